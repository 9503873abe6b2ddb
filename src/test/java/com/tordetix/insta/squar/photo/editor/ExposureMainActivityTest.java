/*
 * Robolectric tests that drive ExposureMainActivity through its buttons and galleries. setUp
 * starts it with the intent from Photos.editorIntent and records the square's side, and the
 * helpers read the photo layer back so pixel checks can use a 200-pixel picture's coordinates. The
 * cases cover the gradient mask, the template background and dragging it, the pick-and-crop flow
 * for a background picture, save and share, and a save that cannot write its file.
 */
package com.tordetix.insta.squar.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tordetix.insta.squar.photo.editor.util.ShareActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExposureMainActivityTest {

    private ExposureMainActivity exposure;
    private int side;

    @Before
    public void setUp() throws Exception {
        Intent start = Photos.editorIntent(RuntimeEnvironment.getApplication(), ExposureMainActivity.class);
        // setup() takes the activity through create, start and resume and makes it visible; idling
        // the main looper then runs posted work, so mainLayout has been laid out before its width
        // is read.
        exposure = Robolectric.buildActivity(ExposureMainActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        side = exposure.findViewById(R.id.mainLayout).getWidth();
    }

    private Bitmap photoLayer() {
        // The masked photo is read from the image view's background, not from its drawable.
        return ((BitmapDrawable) exposure.findViewById(R.id.image).getBackground()).getBitmap();
    }

    /** A point at (x, y) of a 200-pixel gradient picture, on the square. */
    private int photoPixel(int x, int y) {
        // Multiplying before dividing keeps the integer scaling close: with side 480, (35, 35)
        // maps to 35 * 480 / 200 = 84.
        return photoLayer().getPixel(x * side / 200, y * side / 200);
    }

    @Test
    public void photoIsMaskedByGradientThreeAndGradientTapReblends() {
        assertEquals(side, photoLayer().getWidth());
        // gradient 3 is a diamond about the centre: the centre keeps the photo, a corner is clear
        assertTrue(Photos.near(Photos.COLOR, photoPixel(100, 100)));
        // Shifting the ARGB pixel right by 24 leaves only its alpha, and 0 means fully
        // transparent.
        assertEquals(0, photoPixel(35, 35) >>> 24);

        exposure.findViewById(R.id.btn_gradient).performClick();
        assertEquals(View.VISIBLE, exposure.findViewById(R.id.gradientLayout).getVisibility());
        Gallery gradients = exposure.findViewById(R.id.gradientGallery);
        // Positions are zero-based, so position 1 is the second gradient.
        gradients.performItemClick(null, 1, 1);
        // gradient 2 is a square that reaches (35, 35)
        assertTrue(Photos.near(Photos.COLOR, photoPixel(35, 35)));
    }

    @Test
    public void templateTapSetsThatBackgroundDragMovesItAndBackCloses() {
        exposure.findViewById(R.id.btn_templet).performClick();
        Gallery templates = exposure.findViewById(R.id.imageGallery);
        // Position 4 is the fifth template, hence bg_5.
        templates.performItemClick(null, 4, 4);
        ImageView imageBg = exposure.findViewById(R.id.imageBg);
        assertEquals(R.drawable.bg_5, shadowOf(imageBg.getDrawable()).getCreatedFromResId());

        long now = SystemClock.uptimeMillis();
        // A drag from (100, 100) to (130, 90) must move the background 30 right and 10 up, which
        // is read back from the image matrix's translation.
        imageBg.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        imageBg.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 130, 90, 0));
        imageBg.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 130, 90, 0));
        float[] values = new float[9];
        imageBg.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(-10f, values[Matrix.MTRANS_Y], 0.01f);

        exposure.findViewById(R.id.btn_back).performClick();
        assertTrue(exposure.isFinishing());
    }

    @Test
    public void pickedPictureIsCroppedSquareIntoTheBackground() {
        exposure.findViewById(R.id.btn_bg_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(exposure).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(90, 50, Bitmap.Config.ARGB_8888);
        // A non-square 90 by 50 picture in one flat colour, served as JPEG under a registered
        // content Uri.
        picture.eraseColor(0xFFC03030);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        Uri uri = Uri.parse("content://media/external/images/media/9");
        shadowOf(exposure.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        // Returning the picked Uri must make the activity start the crop screen next, with request
        // code 3.
        shadowOf(exposure).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        ShadowActivity.IntentForResult crop = shadowOf(exposure).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        // The crop activity is only created; its result code and intent are then fed back as
        // onActivityResult would receive them.
        CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).create().get();
        shadowOf(exposure).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(),
                shadowOf(cropScreen).getResultIntent());

        Bitmap background = ((BitmapDrawable) ((ImageView) exposure.findViewById(R.id.imageBg)).getDrawable()).getBitmap();
        assertEquals(side, background.getWidth());
        assertEquals(side, background.getHeight());
        // JPEG encoding shifts colours slightly, so the centre is checked with Photos.near rather
        // than for equality.
        assertTrue(Photos.near(0xFFC03030, background.getPixel(side / 2, side / 2)));
    }

    @Test
    public void saveWritesThePictureAndShareSendsIt() {
        exposure.findViewById(R.id.btn_save).performClick();
        Intent started = shadowOf(exposure).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        String saved = started.getStringExtra("ImageUri");
        // The extra handed to ShareActivity must be the very file that save wrote.
        assertEquals(exposure.savedFile.getAbsolutePath(), saved);
        Bitmap picture = BitmapFactory.decodeFile(saved);
        assertEquals(side, picture.getWidth());
        assertTrue(exposure.isFinishing());

        // The share screen is started with the same intent that save produced.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(exposure.savedFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveThatCannotWriteTheFileOpensNoShareScreen() throws Exception {
        // Mounted storage sends save down the app-folder path instead of the internal files
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a plain file stands where the app's folder goes
        File folder = new File(Environment.getExternalStorageDirectory(), exposure.getString(R.string.app_name));
        // File.delete removes only empty directories, so the known child goes first. A plain file
        // then takes the folder's name, mkdir fails, and opening the JPEG there throws.
        new File(folder, "temp").delete();
        folder.delete();
        folder.createNewFile();
        exposure.findViewById(R.id.btn_save).performClick();
        // The failure path returns before starting ShareActivity and before finishing.
        assertNull(shadowOf(exposure).getNextStartedActivity());
        assertFalse(exposure.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save"));
    }
}

/*
 * Tests Welcome through Robolectric: its buttons, the camera permission request, the image pick
 * and the hand-off to each editor, plus InternalStorageContentProvider. pick runs one ACTION_PICK
 * round and answers with a registered content URI, after which Welcome must hold a byte copy in
 * tempImageFile. The exposure tests continue from there through CropImage with request code 3.
 * setUp builds the screen and a small JPEG for every test, and keeps controller so that one test
 * can recreate the activity.
 */
package com.tordetix.insta.squar.photo.editor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Button;

import com.tordetix.insta.squar.photo.editor.ExposureMainActivity;
import com.tordetix.insta.squar.photo.editor.PIPMainActivity;
import com.tordetix.insta.squar.photo.editor.R;
import com.tordetix.insta.squar.photo.editor.SnapMainActivity;
import com.tordetix.insta.squar.photo.editor.SquareMainActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * Kept so the recreation test can rebuild the activity as the system would.
     */
    private ActivityController<Welcome> controller;
    private Welcome welcome;
    /**
     * JPEG bytes of a 120 by 60 photo; comparing against them proves Welcome copies the picked
     * bytes unchanged.
     */
    private byte[] picked;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Welcome.class).setup();
        welcome = controller.get();
        Bitmap photo = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        picked = jpeg.toByteArray();
    }

    @Test
    public void opensWithFourWordedButtonsAndAsksForPermissions() {
        int[] ids = { R.id.btn_pip, R.id.btn_square, R.id.btn_snap, R.id.btn_exposure };
        String[] words = { "PIP", "Square", "Snap", "Exposure" };
        for (int i = 0; i < ids.length; i++) {
            assertEquals(words[i], ((Button) welcome.findViewById(ids[i])).getText().toString());
        }
        ShadowActivity.PermissionsRequest last = shadowOf(welcome).getLastRequestedPermission();
        // Request code 113 with a CAMERA-only array, so any added permission fails
        // assertArrayEquals.
        assertEquals(113, last.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.CAMERA }, last.requestedPermissions);
    }

    /** Taps the button, checks the picker request and answers it with a registered content URI. */
    private void pick(int buttonId) throws Exception {
        welcome.findViewById(buttonId).performClick();
        // Pops the for-result intent that the tap started; if the tap started none, the next line
        // fails on null.
        ShadowActivity.IntentForResult request = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // Request code 1 marks the gallery pick when the result comes back.
        assertEquals(1, request.requestCode);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves these bytes for the URI, so Welcome's copy can only come from
        // this stream.
        shadowOf(welcome.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picked));
        shadowOf(welcome).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // For every button the copy is named Image_1.jpg.
        assertEquals("Image_1.jpg", welcome.tempImageFile.getName());
        assertArrayEquals(picked, Files.readAllBytes(welcome.tempImageFile.toPath()));
    }

    @Test
    public void pipSquareAndSnapOpenTheirEditorWithThePickedCopy() throws Exception {
        int[] ids = { R.id.btn_pip, R.id.btn_square, R.id.btn_snap };
        Class<?>[] editors = { PIPMainActivity.class, SquareMainActivity.class, SnapMainActivity.class };
        for (int i = 0; i < ids.length; i++) {
            pick(ids[i]);
            Intent started = shadowOf(welcome).getNextStartedActivity();
            assertEquals(editors[i].getName(), started.getComponent().getClassName());
            // The editor receives the copy's absolute path, not the content URI.
            assertEquals(welcome.tempImageFile.getAbsolutePath(), started.getStringExtra("ImageUri"));
        }
    }

    @Test
    public void exposureCropsThePickedCopySquareThenOpensTheEditor() throws Exception {
        pick(R.id.btn_exposure);
        ShadowActivity.IntentForResult crop = shadowOf(welcome).getNextStartedActivityForResult();
        // After an exposure pick, Welcome starts CropImage for a result instead of an editor.
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(3, crop.requestCode);
        // The crop screen receives the copy's path under image-path.
        assertEquals(welcome.tempImageFile.getPath(), crop.intent.getStringExtra("image-path"));

        // create() alone runs onCreate, which crops, sets the result and finishes at once.
        CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        Bitmap square = BitmapFactory.decodeFile(cropped.getStringExtra("image-path"));
        // With aspect 1:1, the width 120 first gives a height of 120, which exceeds the 60 rows.
        // The height therefore drops to 60 and the width to 60, cut from x offset 30.
        assertEquals(60, square.getWidth());
        assertEquals(60, square.getHeight());

        // receiveResult matches crop.intent to its recorded request, so Welcome sees request code
        // 3.
        shadowOf(welcome).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ExposureMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(welcome.tempImageFile.getAbsolutePath(), started.getStringExtra("ImageUri"));
    }

    @Test
    public void cropResultAfterTheSystemRecreatesTheScreenStillOpensExposure() throws Exception {
        pick(R.id.btn_exposure);
        ShadowActivity.IntentForResult crop = shadowOf(welcome).getNextStartedActivityForResult();
        String path = welcome.tempImageFile.getAbsolutePath();
        // The new instance is given only a result intent carrying the path, so the launch of the
        // editor must not rely on fields set before recreation.
        welcome = controller.recreate().get();
        // Called directly with code 3 because the recreated instance has no recorded request for
        // receiveResult to match.
        welcome.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("image-path", path));
        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ExposureMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(path, started.getStringExtra("ImageUri"));
    }

    @Test
    public void providerServesImage1WithTypeByExtension() throws Exception {
        // Writes the file under the same name that Welcome gives picked copies.
        Files.write(new java.io.File(welcome.getFilesDir(), "Image_1.jpg").toPath(), picked);
        Uri image = Uri.withAppendedPath(InternalStorageContentProvider.baseUri, "Image_1.jpg");
        assertArrayEquals(picked, welcome.getContentResolver().openInputStream(image).readAllBytes());
        // The type follows the lower-case .jpg extension, and the same name ending in .JPG gives
        // null, so the match is case-sensitive.
        assertEquals("image/jpeg", welcome.getContentResolver().getType(image));
        assertEquals(null, welcome.getContentResolver().getType(
                Uri.withAppendedPath(InternalStorageContentProvider.baseUri, "Image_1.JPG")));
    }
}

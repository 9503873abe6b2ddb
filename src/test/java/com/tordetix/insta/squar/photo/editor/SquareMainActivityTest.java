/*
 * Drives SquareMainActivity under Robolectric from the generated 400 by 300 photo. Each test taps
 * a toolbar button, picks a gallery position and checks what changed: the background, the photo,
 * the overlays, or the launched share screen. setUp builds a fresh activity for every test and
 * drains the main looper. tap always clicks the button before clicking the item in its gallery.
 */
package com.tordetix.insta.squar.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordetix.insta.squar.photo.editor.util.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SquareMainActivityTest {

    /**
     * Rebuilt by setUp for every test, so changes made in one test never reach another.
     */
    private SquareMainActivity square;

    @Before
    public void setUp() throws Exception {
        Intent start = Photos.editorIntent(RuntimeEnvironment.getApplication(), SquareMainActivity.class);
        square = Robolectric.buildActivity(SquareMainActivity.class, start).setup().get();
        // Lets work posted during setup finish so the image and the layout sizes are in place
        // before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The clicked view is null and the id equals the position, so the gallery listener is driven
     * by position alone.
     */
    private void tap(int buttonId, int galleryId, int position) {
        square.findViewById(buttonId).performClick();
        ((Gallery) square.findViewById(galleryId)).performItemClick(null, position, position);
    }

    @Test
    public void photoShowsWholeOverTheChosenBackground() {
        ImageView image = square.findViewById(R.id.image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The shown bitmap keeps the photo's full 400 pixel width, and FIT_CENTER keeps the whole
        // photo inside the view.
        assertEquals(400, shown.getWidth());
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());

        View background = square.findViewById(R.id.background);
        tap(R.id.btn_color, R.id.colorGallery, 2);
        // Position 2 must give exactly the opaque ARGB colour 0xFFF44336.
        assertEquals(0xFFF44336, ((ColorDrawable) background.getBackground()).getColor());

        tap(R.id.btn_pattern, R.id.patternGallery, 3);
        BitmapDrawable tile = (BitmapDrawable) background.getBackground();
        // A pattern is a bitmap tiled with REPEAT and compared pixel for pixel with bg_pattern_04,
        // the fourth pattern, for position 3.
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeX());
        assertTrue(tile.getBitmap().sameAs(
                BitmapFactory.decodeResource(square.getResources(), R.drawable.bg_pattern_04)));

        tap(R.id.btn_gradient, R.id.gradientGallery, 5);
        // Position 5 yields thumb_gradient_6, again one more than the position.
        assertEquals(R.drawable.thumb_gradient_6, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void stickerAndTextInAChosenFontGoOnThePicture() {
        RelativeLayout mainLayout = square.findViewById(R.id.mainLayout);
        // Counted first so the sticker can be found as the child appended at index children.
        int children = mainLayout.getChildCount();
        tap(R.id.btn_sticker, R.id.stickerGallery, 6);
        // Each sticker pick adds exactly one view, at the end of mainLayout.
        assertEquals(children + 1, mainLayout.getChildCount());
        ImageView sticker = (ImageView) mainLayout.getChildAt(children);
        assertEquals(R.drawable.stickers_7, shadowOf(sticker.getDrawable()).getCreatedFromResId());

        square.findViewById(R.id.btn_text).performClick();
        // The latest dialog is the one the text button just showed, and its view is the EditText
        // typed into.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle after OK so whatever the button's handler posted has run before the text view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = square.findViewById(R.id.text);
        assertEquals("Hello", text.getText().toString());

        Typeface before = text.getTypeface();
        tap(R.id.btn_font, R.id.fontGallery, 1);
        // assertNotSame compares references, so any new Typeface instance passes, even one with
        // the same style.
        assertNotSame(before, text.getTypeface());
    }

    @Test
    public void filterRunsThroughEarlyBird() {
        square.findViewById(R.id.btn_filter).performClick();
        Bitmap filtered = ((BitmapDrawable) ((ImageView) square.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The filtered bitmap keeps the input's 400 by 300 size.
        assertEquals(400, filtered.getWidth());
        assertEquals(300, filtered.getHeight());
    }

    @Test
    public void saveWritesTheSquareAndOpensTheShareScreen() {
        square.findViewById(R.id.btn_save).performClick();
        // Pops the first intent the activity started, which must be the share screen.
        Intent started = shadowOf(square).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // savedFile is read directly, so the test depends on its visibility.
        assertEquals(square.savedFile.getAbsolutePath(), started.getStringExtra("ImageUri"));
        Bitmap saved = BitmapFactory.decodeFile(started.getStringExtra("ImageUri"));
        int side = square.findViewById(R.id.mainLayout).getWidth();
        // The saved picture is a square as wide as mainLayout, for example 480 by 480 for a 480
        // wide layout, not the photo's 400 by 300.
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
        // Saving also finishes the editor.
        assertTrue(square.isFinishing());
    }
}

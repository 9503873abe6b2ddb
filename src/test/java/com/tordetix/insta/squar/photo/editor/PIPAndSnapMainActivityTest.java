/*
 * Starts the PIP and Snap editors under Robolectric on the photo that Photos writes, and drives
 * them by taps. Each test checks layout geometry or which drawable a gallery pick puts on screen.
 * Every test builds its own activity through start, so no state passes between tests.
 */
package com.tordetix.insta.squar.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PIPAndSnapMainActivityTest {

    /**
     * Builds the editor through its whole lifecycle with the intent from Photos. It then drains
     * the main looper so anything posted during setup has run before the test reads view sizes.
     */
    private Activity start(Class<? extends Activity> editor) throws Exception {
        Activity activity = Robolectric.buildActivity(editor,
                Photos.editorIntent(RuntimeEnvironment.getApplication(), editor)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pipShowsTheTappedFrameWithTheSmallPhotoInItsCentreAndBackCloses() throws Exception {
        Activity pip = start(PIPMainActivity.class);
        int side = pip.findViewById(R.id.mainLayout).getWidth();
        ImageView small = pip.findViewById(R.id.pipImage);
        // With a main layout 400 wide, the inset photo must be 200 wide and sit 100 in from the
        // left and the top, since (400 - 200) / 2 = 100 centres it.
        assertEquals(side / 2, small.getWidth());
        assertEquals(side / 4, small.getLeft());
        assertEquals(side / 4, small.getTop());

        pip.findViewById(R.id.btn_frame).performClick();
        ((Gallery) pip.findViewById(R.id.frameGallery)).performItemClick(null, 8, 8);
        ImageView frame = pip.findViewById(R.id.frame);
        assertEquals(R.drawable.giddy_9, shadowOf(frame.getDrawable()).getCreatedFromResId());

        pip.findViewById(R.id.btn_back).performClick();
        // isFinishing turns true once finish() has been called, and that is all this step checks
        // about the back button.
        assertTrue(pip.isFinishing());
    }

    @Test
    public void snapShowsTheTappedOverlayOverThePhoto() throws Exception {
        Activity snap = start(SnapMainActivity.class);
        snap.findViewById(R.id.btn_overlay).performClick();
        ((Gallery) snap.findViewById(R.id.overlayGallery)).performItemClick(null, 15, 15);
        ImageView overlay = snap.findViewById(R.id.overlay);
        assertEquals(R.drawable.snap_16, shadowOf(overlay.getDrawable()).getCreatedFromResId());
    }
}

/*
 * Shared by the editor tests. editorIntent gives each test the same 400 by 300 input, and near
 * lets a test compare a pixel with COLOR despite lossy encoding.
 */
package com.tordetix.insta.squar.photo.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a one-colour JPEG photo and the intent with which Welcome starts an editor on it. */
final class Photos {

    /**
     * An opaque fill, with the alpha byte FF.
     */
    static final int COLOR = 0xFF2060A0;

    static Intent editorIntent(Context context, Class<?> editor) throws IOException {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(COLOR);
        // The name is fixed, so each call overwrites the previous photo in the files directory.
        File file = new File(context.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The extra holds a plain file path under the key ImageUri, not a content URI.
        return new Intent(context, editor).putExtra("ImageUri", file.getAbsolutePath());
    }

    /** True when two colours differ by a few steps of JPEG rounding at most in each channel. */
    static boolean near(int expected, int actual) {
        // Walks the four bytes: shift 0 is blue, 8 green, 16 red and 24 alpha. Against 0xFF2366A0,
        // COLOR differs by 3 in red and 6 in green, so the result is true; a difference of 7 in
        // any channel gives false.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) > 6) {
                return false;
            }
        }
        return true;
    }

    private Photos() {
    }
}

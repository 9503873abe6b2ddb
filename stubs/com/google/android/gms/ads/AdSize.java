// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: an ad's size, which no view
// of the stand-in uses.
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * Size is dropped here; the SDK's AdSize keeps it for getWidth and getHeight.
     */
    public AdSize(int width, int height) {
    }
}

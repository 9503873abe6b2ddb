// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: an interstitial that never
// loads, so show() puts nothing on screen.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped, and loadAd does not need it, unlike the SDK's.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}

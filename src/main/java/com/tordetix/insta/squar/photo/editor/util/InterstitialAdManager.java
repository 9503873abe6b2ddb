/*
 * Wraps one interstitial ad: the constructor sets the unit id from resources and starts a load,
 * and each showAd call shows the loaded ad and starts loading the next one.
 */
package com.tordetix.insta.squar.photo.editor.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tordetix.insta.squar.photo.editor.R;

public final class InterstitialAdManager {
	private InterstitialAd interstitialAd;
	/**
	 * One request object is built once and reused for every load.
	 */
	AdRequest adRequest = new AdRequest.Builder().build();

	public InterstitialAdManager(Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
		interstitialAd.loadAd(adRequest);
	}

	public final void showAd() {
		interstitialAd.show();
		interstitialAd.loadAd(adRequest);
	}
}

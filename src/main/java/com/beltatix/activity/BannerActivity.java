/*
 * Finds an ad banner view by id in the current content layout and requests an ad for it, so loadAd
 * must run after setContentView.
 */
package com.beltatix.activity;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * A screen with an ad banner.
 */
public class BannerActivity extends Activity {

	protected AdView adView;

	public void loadAd(int bannerViewId) {
		adView = (AdView) findViewById(bannerViewId);
		adView.loadAd(new AdRequest.Builder().build());
	}
}

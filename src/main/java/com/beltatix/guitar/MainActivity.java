/*
 * Start screen that opens each guitar mode and promotes other apps. Three modes are started for a
 * result with SHOW_ADS_ON_RETURN, and returning from them shows the interstitial ad if one has
 * loaded. The ad listener loads a new ad whenever one is closed, so one is ready for the next
 * return. The chord builder is started without a result and so never triggers an ad.
 */
package com.beltatix.guitar;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.beltatix.activity.v2.DashboardActivity;
import com.beltatix.app.ActivityUtils;
import com.beltatix.app.AppUtils;

public class MainActivity extends DashboardActivity {

	/**
	 * Request code shared by every mode that should show an ad when the user comes back.
	 */
	private static final int SHOW_ADS_ON_RETURN = 0;

	@Override
	protected int layoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected String interstitialId() {
		return "ca-app-pub-0000000000000000/0000000000";
	}

	public void onChordModeClicked(View v) {
		ActivityUtils.startActivityForResult(MainActivity.this, QuickChordModeActivity.class, SHOW_ADS_ON_RETURN);
	}

	public void onSoloModeClicked(View v) {
		ActivityUtils.startActivityForResult(MainActivity.this, GuitarSoloActivity.class, SHOW_ADS_ON_RETURN);
	}

	public void onChordBuilderClick(View v) {
		ActivityUtils.startActivity(MainActivity.this, ChordBuilderActivity.class);
	}

	public void onChordSwitchClicked(View v) {
		ActivityUtils.startActivityForResult(MainActivity.this, ChordModeActivity.class, SHOW_ADS_ON_RETURN);
	}

	@Override
	protected View moreAppsButton() {
		return findViewById(R.id.moreApps);
	}

	public void onUpdatesClicked(View v) {
		ActivityUtils.goToUrl(this, "http://vendor.example?from=guitar");
	}

	public void onShareClicked(View v) {
		ActivityUtils.goToUrl(this, "https://www.facebook.com/example.page");
	}

	@Override
	protected TextView moreAppsCountTextView() {
		return (TextView) findViewById(R.id.apps_count);
	}

	@Override
	protected View updateMessageView() {
		return findViewById(R.id.update_message);
	}

	public void onPromoBtnClicked(View v) {
		// Each promo button maps to an app package with the same referral tag; ids not listed are
		// ignored.
		switch (v.getId()) {
		case R.id.promo_drumset:
			AppUtils.launchOrDownloadApp(this, "com.beltatix.drumset", "guitar-direct");
			break;
		case R.id.promo_drumkit2:
			AppUtils.launchOrDownloadApp(this, "com.beltatix.drumkit2", "guitar-direct");
			break;
		case R.id.promo_piano:
			AppUtils.launchOrDownloadApp(this, "com.beltatix.piano", "guitar-direct");
			break;
		case R.id.promo_traffic_racer:
			AppUtils.launchOrDownloadApp(this, "com.beltatix.racer", "guitar-direct");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs an app activation with the analytics library on every resume.
		AppEventsLogger.activateApp(MainActivity.this, "000000000000000");
	}

	private AdListener adListener = new AdListener() {

		@Override
		public void onAdClosed() {
			// Reloads right after closing, so the next return from a mode finds an ad ready.
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	};

	@Override
	protected void loadInterstitial() {
		// Ad setup is skipped when interstitialId gives null.
		if (interstitialId() != null) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(interstitialId());
			interstitial.setAdListener(adListener);
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SHOW_ADS_ON_RETURN) {
			// Nothing is shown if the ad is still loading or failed to load.
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity directly instead of passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

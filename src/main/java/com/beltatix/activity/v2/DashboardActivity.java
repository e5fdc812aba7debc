/*
 * Sets up a main menu screen whose layout, interstitial and views come from subclasses, wires the
 * more-apps button to open a fixed address and runs one update check each time the screen is
 * created. onCreate sets the layout first, then loads the interstitial, wires the button and
 * starts the check, in that order. The check reads the installed version code and fetches a JSON
 * reply on a background thread. It then shows the update message and the apps count on the main
 * thread.
 */
package com.beltatix.activity.v2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltatix.app.ActivityUtils;
import com.beltatix.guitar.Constants;
import com.google.android.gms.ads.InterstitialAd;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The main menu: its layout, an interstitial, the More apps button, and the update check that
 * shows the update message and the publisher's apps count.
 */
public abstract class DashboardActivity extends Activity {

	protected InterstitialAd interstitial;

	protected abstract int layoutId();

	protected abstract String interstitialId();

	protected abstract View moreAppsButton();

	protected abstract TextView moreAppsCountTextView();

	protected abstract View updateMessageView();

	protected abstract void loadInterstitial();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		loadInterstitial();
		moreAppsButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.goToUrl(DashboardActivity.this, Constants.URL_DEFAULT_MORE_APPS);
			}
		});
		// Started last, after the layout is set, because onPostExecute reaches views through the
		// abstract getters.
		checkForUpdates();
	}

	/**
	 * Reads the newest version code and the apps count from the update check, in the background.
	 */
	private void checkForUpdates() {
		new AsyncTask<Void, Void, Void>() {
			// Set on the background thread and read in onPostExecute on the main thread; it stays
			// null when the request or the parse fails.
			JSONObject update;
			int installedVersion;

			@Override
			protected Void doInBackground(Void... params) {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					installedVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					String response = EntityUtils.toString(httpClient.execute(
							new HttpGet(Constants.URL_UPDATE_CHECK)).getEntity());
					update = new JSONObject(response);
				} catch (Exception e) {
					// Any failure leaves the update message and the count hidden.
				}
				// Outside the try, so the connection manager is shut down whether or not the
				// request succeeded.
				httpClient.getConnectionManager().shutdown();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (update == null) {
					return;
				}
				// optInt gives 0 for a missing key, so such a reply never shows the message;
				// versionCode 5 over an installed 4 shows it, while 4 over 4 does not.
				if (update.optInt("versionCode") > installedVersion) {
					updateMessageView().setVisibility(View.VISIBLE);
				}
				// Shown whenever the reply parsed, even without appsCount, in which case it reads
				// 0.
				moreAppsCountTextView().setText(String.valueOf(update.optInt("appsCount")));
				moreAppsCountTextView().setVisibility(View.VISIBLE);
			}
		}.execute();
	}
}

/*
 * Chooses between starting another installed app and opening its store listing, using the package
 * manager's launch intent as the test for installation.
 */
package com.beltatix.app;

import android.app.Activity;
import android.content.Intent;

public class AppUtils {

	/**
	 * Launches the app when it is installed, else opens its store page with the source as referrer.
	 */
	public static void launchOrDownloadApp(Activity activity, String packageName, String source) {
		Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			activity.startActivity(launchIntent);
		} else {
			// The source is appended as it stands; source guitar-direct gives
			// referrer=utm_source%3Dguitar-direct.
			ActivityUtils.goToUrl(activity, "market://details?id=" + packageName + "&referrer=utm_source%3D" + source);
		}
	}
}

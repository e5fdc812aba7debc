/*
 * Static helpers that build an explicit intent for an activity class, optionally with a request
 * code for a result, or a view intent that opens a URL in whatever app handles it.
 */
package com.beltatix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActivityUtils {

	public static void startActivity(Activity activity, Class<?> activityClass) {
		activity.startActivity(new Intent(activity, activityClass));
	}

	public static void startActivityForResult(Activity activity, Class<?> activityClass, int requestCode) {
		activity.startActivityForResult(new Intent(activity, activityClass), requestCode);
	}

	public static void goToUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

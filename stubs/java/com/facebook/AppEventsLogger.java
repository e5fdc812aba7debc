// Stand-in for Facebook's app-events logger (ad analytics that can't be had here): activation is
// accepted and nothing is reported.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
	}
}

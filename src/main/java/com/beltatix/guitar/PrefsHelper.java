/*
 * Wraps one private preferences file holding the sound choice, the rating dialog flag and
 * per-activity open counts. A single editor made in the constructor is reused, and every setter
 * commits at once, so the value is written before the call returns.
 */
package com.beltatix.guitar;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	private static final String KEY_SOUND_TYPE = "sound_type";
	private static final String KEY_RATINGS_DIALOG_SHOWED = "ratings_showed";

	/**
	 * A single preferences file for the app, private to it.
	 */
	private static final String GUITAR_CONFIG = "com.beltatix.guitar.app";

	private SharedPreferences appConfig;
	private SharedPreferences.Editor appConfigEditor;

	public PrefsHelper(Context context) {
		appConfig = context.getSharedPreferences(GUITAR_CONFIG, Context.MODE_PRIVATE);
		appConfigEditor = appConfig.edit();
	}

	public void putSoundId(int which) {
		appConfigEditor.putInt(KEY_SOUND_TYPE, which);
		appConfigEditor.commit();
	}

	public int getSoundId(int defaultId) {
		// Returns defaultId until putSoundId has stored a value.
		return appConfig.getInt(KEY_SOUND_TYPE, defaultId);
	}
	
	public void setRatingDialogShowed(boolean status) {
		appConfigEditor.putBoolean(KEY_RATINGS_DIALOG_SHOWED, status);
		appConfigEditor.commit();
	}
	
	public boolean getRatingsDialogShowed() {
		return appConfig.getBoolean(KEY_RATINGS_DIALOG_SHOWED, false);
	}

	public void updateOpeningsCount(String activityName, int count) {
		// The key is the activity name plus _opened, so each name keeps its own count;
		// getOpeningsCount gives 0 for a name never stored.
		appConfigEditor.putInt(activityName + "_opened", count);
		appConfigEditor.commit();
	}
	
	public int getOpeningsCount(String activityName) {
		return appConfig.getInt(activityName + "_opened", 0);
	}
}

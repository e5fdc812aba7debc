/*
 * Test helpers shared by the screen tests: starting activities from the launch intent or from the
 * intent a click recorded, finding a view by its shown text, sending touch events in view
 * coordinates and reading the sound pool of a screen's player. Activities are built by Robolectric
 * from the recorded intent itself, so each screen gets what the app put in it.
 */
package com.beltatix.guitar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Starts screens the way the app does and finds what a user sees on them. */
public class Screens {

	/** The manifest's launcher activity, started from its launcher intent. */
	public static Activity startLauncher() throws ClassNotFoundException {
		// Takes the package manager's launch intent, so the activity the manifest marks as
		// launcher is started.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(launch);
	}

	/** Clicks the view labelled with the string and starts the activity that the click asks for. */
	public static Activity open(Activity from, int labelId) throws ClassNotFoundException {
		withText(from, from.getString(labelId)).performClick();
		// getNextStartedActivity takes the recorded intent off the queue, so a later call sees the
		// next one.
		return start(shadowOf(from).getNextStartedActivity());
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The activity class comes from the intent's explicit component.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// A device gives the shown window focus; Robolectric does it when asked.
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	public static View withText(Activity activity, CharSequence text) {
		// Searches the whole window from the decor view, depth first.
		View view = find(activity.getWindow().getDecorView(), text);
		assertTrue("no view shows " + text, view != null);
		return view;
	}

	private static View find(View view, CharSequence text) {
		// Buttons are TextViews, so labelled buttons match too; the text must be equal in full.
		if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Sends one touch event to the view, at x and y in the view. */
	public static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at the current uptime, with x and y relative to the view that
		// receives it.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Touches and lifts at the crossing of a fret column and a string, on the touch view. */
	public static void tap(Activity screen, int fretId, int stringId) {
		View touchView = screen.findViewById(R.id.touch_view);
		int x = centerX(screen, fretId), y = centerY(screen, stringId);
		touch(touchView, MotionEvent.ACTION_DOWN, x, y);
		touch(touchView, MotionEvent.ACTION_UP, x, y);
	}

	/** The middle of a view that lies in its parent the way the parent lies in the touch view. */
	public static int centerX(Activity activity, int id) {
		View view = activity.findViewById(id);
		// For example, a fret at left 120 and width 80 gives x 160.
		return view.getLeft() + view.getWidth() / 2;
	}

	public static int centerY(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view.getTop() + view.getHeight() / 2;
	}

	/** What the screen's sound player has played so far. */
	public static ShadowSoundPool sounds(Object screen) {
		// Reads the private soundPlayer field and, inside it, soundPool by reflection, so both
		// names must exist.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "soundPlayer"), "soundPool");
		return shadowOf(pool);
	}

	/** Runs the main looper until the condition holds, for work that ends on a background thread. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about 10 s, each followed by running the main looper so
		// posted callbacks such as onPostExecute can run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(condition.getAsBoolean());
	}
}

/*
 * Robolectric tests of chord mode, which has sixteen chord toggles, a switcher that steps through
 * them, long press to replace a toggle's chord and a touch area strummed across six strings. Each
 * strum returns one rate per string from low E. The test compares these with the rates that
 * GuitarString.Tuner.SCALE gives for the chord's frets.
 */
package com.beltatix.guitar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChordModeTest {

	/**
	 * The background colour an active toggle shows; in these tests an inactive one shows
	 * 0xff542B00.
	 */
	private static final int ACTIVE = 0xAAF25916;

	private Activity screen;

	@Before
	public void openFromMenu() throws Exception {
		screen = Screens.open(Screens.startLauncher(), R.string.btn_chord_mode);
	}

	private int colour(int id) {
		// Assumes the view's background is a ColorDrawable, as the cast requires.
		return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
	}

	private void press(int toggleId) {
		// A touch down alone selects a toggle; no up event is sent.
		Screens.touch(screen.findViewById(toggleId), MotionEvent.ACTION_DOWN, 1, 1);
	}

	/** Strums from the low E string to the high one and returns the rate each string sounded at. */
	private float[] strum() {
		View area = screen.findViewById(R.id.touch_area);
		int[] strings = { R.id.s6, R.id.s5, R.id.s4, R.id.s3, R.id.s2, R.id.s1 };
		int[] sounds = { R.raw.acoustic_e, R.raw.acoustic_a, R.raw.acoustic_d, R.raw.acoustic_g, R.raw.acoustic_h, R.raw.acoustic_eh };
		int y = area.getHeight() / 2;
		Screens.touch(area, MotionEvent.ACTION_DOWN, Screens.centerX(screen, strings[0]), y);
		// At mid-height, each string is crossed with two moves 2 px to either side of its centre,
		// so every string is passed over once.
		for (int i = 1; i < strings.length; i++) {
			Screens.touch(area, MotionEvent.ACTION_MOVE, Screens.centerX(screen, strings[i]) - 2, y);
			Screens.touch(area, MotionEvent.ACTION_MOVE, Screens.centerX(screen, strings[i]) + 2, y);
		}
		Screens.touch(area, MotionEvent.ACTION_UP, Screens.centerX(screen, strings[5]), y);
		float[] rates = new float[6];
		for (int i = 0; i < 6; i++) {
			// Every string must sound exactly once per strum.
			assertEquals(1, Screens.sounds(screen).getResourcePlaybacks(sounds[i]).size());
			rates[i] = Screens.sounds(screen).getResourcePlaybacks(sounds[i]).get(0).rate;
		}
		// Cleared so that in the next strum get(0) is that strum's note.
		Screens.sounds(screen).clearPlayed();
		return rates;
	}

	private float[] rates(int... frets) {
		float[] rates = new float[frets.length];
		for (int i = 0; i < frets.length; i++) {
			// Each fret indexes SCALE, so rates(2, 2, 4, 4, 4, 2) gives the six rates expected for
			// B.
			rates[i] = GuitarString.Tuner.SCALE[frets[i]];
		}
		return rates;
	}

	@Test
	public void touchingAToggleMakesItsChordTheOneStrummed() {
		assertEquals("B", ((Button) screen.findViewById(R.id.type3)).getText().toString());
		press(R.id.type3);
		assertEquals(ACTIVE, colour(R.id.type3));
		// B is 224442, each string once.
		assertEquals(Arrays.toString(rates(2, 2, 4, 4, 4, 2)), Arrays.toString(strum()));

		press(R.id.type1);
		assertEquals(ACTIVE, colour(R.id.type1));
		assertEquals(0xff542B00, colour(R.id.type3));
		assertEquals(Arrays.toString(rates(0, 2, 2, 1, 0, 0)), Arrays.toString(strum()));
	}

	@Test
	public void theSwitcherStepsToTheNextChordAndWrapsAtTheSongsChordCount() {
		// After sixteen clicks type16 is active, and one more wraps round to type1.
		for (int i = 0; i < 16; i++) {
			screen.findViewById(R.id.chord_switcher).performClick();
		}
		assertEquals(ACTIVE, colour(R.id.type16));
		screen.findViewById(R.id.chord_switcher).performClick();
		assertEquals(ACTIVE, colour(R.id.type1));
		assertEquals(0xff542B00, colour(R.id.type16));
	}

	@Test
	public void longPressPicksAChordThatReplacesTheToggleAndBecomesActive() {
		screen.findViewById(R.id.type2).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The index comes from the reader's key order, which is the order the dialog lists.
		String[] keys = ChordsReader.getInstance(screen).getChordKeys();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(keys).indexOf("Gm"));
		assertEquals("Gm", ((Button) screen.findViewById(R.id.type2)).getText().toString());
		assertEquals(ACTIVE, colour(R.id.type2));
		assertEquals(Arrays.toString(rates(3, 5, 5, 3, 3, 3)), Arrays.toString(strum()));
	}
}

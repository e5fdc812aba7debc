/*
 * Robolectric tests of quick chord mode, where each fret column of the touch view holds a chord
 * button's chord. Touching a string plays it at that chord's fret for the string. The tests cover
 * the touch mark, sliding, chord buttons that play all six strings, changing the key, long-press
 * chord picks and the sound type. Chord shapes in the comments list frets from low E to high E.
 */
package com.beltatix.guitar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickChordModeTest {

	private Activity screen;
	/**
	 * The view that receives finger events, looked up once the screen has started.
	 */
	private View touchView;

	@Before
	public void openFromMenu() throws Exception {
		screen = Screens.open(Screens.startLauncher(), R.string.label_fast_chord);
		touchView = screen.findViewById(R.id.touch_view);
	}

	private List<ShadowSoundPool.Playback> plays(int sound) {
		return Screens.sounds(screen).getResourcePlaybacks(sound);
	}


	private void pick(int item) {
		// Clicks an item in the dialog that opened last.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void touchingAStringPlaysItAtTheColumnChordsFretAndShowsAMark() {
		assertEquals("C", ((Button) screen.findViewById(R.id.chord1)).getText().toString());
		// C is 032010, low E first: the A string (s5) sounds at fret 3.
		Screens.tap(screen, R.id.fret1, R.id.s5);
		assertEquals(1, plays(R.raw.acoustic_a).size());
		assertEquals(GuitarString.Tuner.SCALE[3], plays(R.raw.acoustic_a).get(0).rate, 0f);
		// s5's mark is touch_mark_5, shown on the touch and hidden again after 200 ms of
		// main-looper time.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.touch_mark_5).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.touch_mark_5).getVisibility());
	}

	@Test
	public void slidingWithinOneCellPlaysOnceAndIntoTheNextStringPlaysAgain() {
		int x = Screens.centerX(screen, R.id.fret2), y = Screens.centerY(screen, R.id.s1);
		Screens.touch(touchView, MotionEvent.ACTION_DOWN, x, y);
		// Moves of a few pixels stay in the same cell, so no new note plays.
		Screens.touch(touchView, MotionEvent.ACTION_MOVE, x + 3, y + 2);
		Screens.touch(touchView, MotionEvent.ACTION_MOVE, x - 3, y - 2);
		assertEquals(1, plays(R.raw.acoustic_eh).size());
		// Moving onto s2 in the same column plays the B string once.
		Screens.touch(touchView, MotionEvent.ACTION_MOVE, x, Screens.centerY(screen, R.id.s2));
		assertEquals(1, plays(R.raw.acoustic_h).size());
		// F is 133211: the high E string at fret 1, the B string at fret 1.
		assertEquals(GuitarString.Tuner.SCALE[1], plays(R.raw.acoustic_eh).get(0).rate, 0f);
	}

	@Test
	public void aChordButtonPlaysAllSixStringsOfItsChord() {
		screen.findViewById(R.id.chord3).performClick();
		// The button sounds its strings over time, so 100 ms of looper time passes before the
		// rates are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// G is 320003.
		int[] sounds = { R.raw.acoustic_e, R.raw.acoustic_a, R.raw.acoustic_d, R.raw.acoustic_g, R.raw.acoustic_h, R.raw.acoustic_eh };
		int[] frets = { 3, 2, 0, 0, 0, 3 };
		for (int i = 0; i < 6; i++) {
			assertEquals(GuitarString.Tuner.SCALE[frets[i]], plays(sounds[i]).get(0).rate, 0f);
		}
	}

	@Test
	public void changingTheKeyRelabelsTheButtonsAndRechordsTheColumns() {
		screen.findViewById(R.id.current_chord).performClick();
		// Item 1 of the key dialog is KeyConfigurator.keys[1], and in that key the first button
		// holds D.
		pick(1);
		assertEquals(KeyConfigurator.keys[1], ((Button) screen.findViewById(R.id.current_chord)).getText().toString());
		assertEquals("D", ((Button) screen.findViewById(R.id.chord1)).getText().toString());
		// D is 000232: the high E string at fret 2.
		Screens.tap(screen, R.id.fret1, R.id.s1);
		assertEquals(GuitarString.Tuner.SCALE[2], plays(R.raw.acoustic_eh).get(0).rate, 0f);
	}

	@Test
	public void longPressPicksAStandardChordForThatButton() {
		screen.findViewById(R.id.chord1).performLongClick();
		pick(0);
		// Item 0 opens the standard chord list, which follows the order of getChordKeys.
		String[] keys = ChordsReader.getInstance(screen).getChordKeys();
		pick(Arrays.asList(keys).indexOf("Em"));
		assertEquals("Em", ((Button) screen.findViewById(R.id.chord1)).getText().toString());
		// Em is 022000: the D string at fret 2.
		Screens.tap(screen, R.id.fret1, R.id.s4);
		assertEquals(GuitarString.Tuner.SCALE[2], plays(R.raw.acoustic_d).get(0).rate, 0f);
	}

	@Test
	public void soundTypeReloadsTheStringsSounds() {
		Screens.withText(screen, screen.getString(R.string.change_sound)).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the sound dialog is Drive.
		assertEquals("Drive", shadowOf(dialog).getItems()[2].toString());
		pick(2);
		Screens.tap(screen, R.id.fret1, R.id.s5);
		assertEquals(GuitarString.Tuner.SCALE[3], plays(R.raw.drive_a).get(0).rate, 0f);
		// After the switch the tap plays drive_a and no acoustic_a at all.
		assertEquals(0, plays(R.raw.acoustic_a).size());
	}
}

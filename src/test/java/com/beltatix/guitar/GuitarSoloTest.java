/*
 * Robolectric tests of solo mode, a fret board with seven visible fret columns over six strings,
 * scrolled by arrows. A tap plays the string's sample at a rate from GuitarString.Tuner.SCALE, and
 * positions from twelve up use separate twelve samples. Fret dots, level markers and the arrows
 * change visibility as the board scrolls. The last test wraps the screen's sound player to count
 * pauses once the ring option is off, including for a second finger.
 */
package com.beltatix.guitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuitarSoloTest {

	private Activity screen;

	@Before
	public void openFromMenu() throws Exception {
		screen = Screens.open(Screens.startLauncher(), R.string.label_solo);
	}


	private ShadowSoundPool.Playback lastPlay(int sound) {
		List<ShadowSoundPool.Playback> plays = Screens.sounds(screen).getResourcePlaybacks(sound);
		// Takes the latest playback, since earlier taps in the same test may have played the same
		// sample.
		return plays.get(plays.size() - 1);
	}

	private void click(int id, int times) {
		for (int i = 0; i < times; i++) {
			screen.findViewById(id).performClick();
		}
	}

	private int visibility(int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void touchingAStringAtAFretPlaysThatNote() {
		Screens.tap(screen, R.id.fret3, R.id.s5);
		// At the start the first column is position 0, so fret3 plays at SCALE[2].
		assertEquals(GuitarString.Tuner.SCALE[2], lastPlay(R.raw.acoustic_a).rate, 0f);
	}

	@Test
	public void positionsFromTwelveUpUseTheTwelveSamples() {
		// Ten clicks make the first column position 10.
		click(R.id.arrowRight, 10);
		// The fifth visible fret is now position 14: the "12" sample two semitones up.
		Screens.tap(screen, R.id.fret5, R.id.s5);
		assertEquals(GuitarString.Tuner.SCALE[2], lastPlay(R.raw.acoustic_a12).rate, 0f);
		// fret2 is position 11, still under twelve, so it uses the plain sample at SCALE[11].
		Screens.tap(screen, R.id.fret2, R.id.s5);
		assertEquals(GuitarString.Tuner.SCALE[11], lastPlay(R.raw.acoustic_a).rate, 0f);
	}

	@Test
	public void arrowsScrollSevenFretsOverTwentyFourAndStopAtBothEnds() {
		// At the start the left arrow is hidden, the fourth column shows a single dot and level_0
		// is shown.
		assertEquals(View.INVISIBLE, visibility(R.id.arrowLeft));
		assertEquals(View.VISIBLE, visibility(R.id.fret_dot4));
		assertEquals(View.VISIBLE, visibility(R.id.level_0));

		// After nine clicks the fourth column is position 12 and shows a double dot.
		click(R.id.arrowRight, 9);
		assertEquals(View.VISIBLE, visibility(R.id.fret_double_dot4));
		assertEquals(View.INVISIBLE, visibility(R.id.level_0));
		assertEquals(View.VISIBLE, visibility(R.id.arrowLeft));

		// Twenty more clicks run past the end, so the last column stops at position 23, and fret7
		// on low E plays the twelve sample at SCALE[11].
		click(R.id.arrowRight, 20);
		assertEquals(View.INVISIBLE, visibility(R.id.arrowRight));
		Screens.tap(screen, R.id.fret7, R.id.s6);
		assertEquals(GuitarString.Tuner.SCALE[11], lastPlay(R.raw.acoustic_e12).rate, 0f);

		// Thirty clicks back overshoot the start, so the first column is position 0 again.
		click(R.id.arrowLeft, 30);
		assertEquals(View.INVISIBLE, visibility(R.id.arrowLeft));
		assertEquals(View.VISIBLE, visibility(R.id.arrowRight));
		Screens.tap(screen, R.id.fret1, R.id.s6);
		assertEquals(GuitarString.Tuner.SCALE[0], lastPlay(R.raw.acoustic_e).rate, 0f);
	}

	@Test
	public void withRingOffLiftingTheFingerPausesTheNote() {
		final List<Integer> paused = new ArrayList<Integer>();
		// The screen's private soundPlayer field is swapped by reflection for a subclass that
		// records each paused stream and passes it on to the first player.
		SoundPlayer player = ReflectionHelpers.getField(screen, "soundPlayer");
		ReflectionHelpers.setField(screen, "soundPlayer", new SoundPlayer(screen) {
			@Override
			public void pause(int streamId) {
				paused.add(streamId);
				player.pause(streamId);
			}
		});
		Screens.tap(screen, R.id.fret2, R.id.s3);
		assertTrue("ring is on by default", paused.isEmpty());

		View ring = screen.findViewById(R.id.option_ring);
		// Ring starts pressed, which is why the first tap paused nothing; a down and an up turn it
		// off.
		assertTrue(ring.isPressed());
		Screens.touch(ring, MotionEvent.ACTION_DOWN, 1, 1);
		Screens.touch(ring, MotionEvent.ACTION_UP, 1, 1);
		assertTrue(!ring.isPressed());
		Screens.tap(screen, R.id.fret2, R.id.s3);
		assertEquals(1, paused.size());

		// Lifting a second finger pauses its own note only, not the one still held.
		View touchView = screen.findViewById(R.id.touch_view);
		int x0 = Screens.centerX(screen, R.id.fret2), y0 = Screens.centerY(screen, R.id.s3);
		int x1 = Screens.centerX(screen, R.id.fret4), y1 = Screens.centerY(screen, R.id.s1);
		Screens.touch(touchView, MotionEvent.ACTION_DOWN, x0, y0);
		twoFingers(touchView, MotionEvent.ACTION_POINTER_DOWN, x0, y0, x1, y1);
		twoFingers(touchView, MotionEvent.ACTION_POINTER_UP, x0, y0, x1, y1);
		assertEquals(2, paused.size());
	}

	/** Sends an event of two fingers, the second one going down or up. */
	private static void twoFingers(View view, int action, int x0, int y0, int x1, int y1) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// The second pointer needs its own id, while the first keeps the default 0.
		fingers[1].id = 1;
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		long now = SystemClock.uptimeMillis();
		// Pointer index 1 is shifted into the action, so the down or up applies to the second of
		// the two pointers; both precisions are 1.
		MotionEvent event = MotionEvent.obtain(now, now, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}

/*
 * Solo mode shows a window of seven frets that slides along a 24-position neck, and each string at
 * a fret plays that fret's absolute position. onMoveUp and onMoveDown shift visibilityIndex, then
 * redraw the fret dot markers, the chords bound to each visible fret and the arrows. play records
 * each stream id per string and position so that, with the ring option off, processUp can pause
 * the note when the finger lifts.
 */
package com.beltatix.guitar;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class GuitarSoloActivity extends QuickChordModeActivity {

	protected static final String TAG = "GuitarSoloActivity";

	private ImageView[] fretDots;
	private ImageView[] fretDots12;
	private Button btnUp;
	private Button btnDown;
	private Button btnRing;

	/**
	 * One entry per neck position: 1 shows the single dot, 2 the double dot, 0 neither;
	 * updateFrets reads entries visibilityIndex through visibilityIndex + 6.
	 */
	private static final char[] DOTS_POSITIONS = new char[] { 0, 0, 0, 1, 0, 1,
			0, 1, 0, 1, 0, 0, 2, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0 };

	/**
	 * Ranges from 0 to DOTS_POSITIONS.length - frets.length, that is 24 - 7 = 17.
	 */
	private int visibilityIndex = 0;
	protected int[][] playedStreamIds;

	private boolean shouldToneRing = true;

	private View levelView;

	@Override
	protected void initialize() {
		btnUp = (Button) findViewById(R.id.arrowRight);
		btnDown = (Button) findViewById(R.id.arrowLeft);
		btnRing = (Button) findViewById(R.id.option_ring);

		// initFrets must come before updateFrets, because it looks up levelView and the dot views
		// that updateFrets changes.
		initFrets();
		updateFrets();
		updateChordsOnFrets();
		updateNavigationButtons();
		initTouchMarks();
		initRingButton();
		updateRingButton();
		// 24 columns cover the highest reachable position, 17 + 6 = 23.
		playedStreamIds = new int[strings.length][24];
	}

	private void initRingButton() {
		btnRing.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				// Down is consumed only so that the up event arrives; the toggle happens once per
				// tap, on up.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					handled = true;
					shouldToneRing = !shouldToneRing;
					updateRingButton();
				}
				return handled;
			}
		});
	}

	private void updateRingButton() {
		if (shouldToneRing) {
			btnRing.setPressed(true);
		} else {
			btnRing.setPressed(false);
		}
	}

	private void updateFrets() {
		if (visibilityIndex == 0) {
			levelView.setVisibility(View.VISIBLE);
		} else {
			levelView.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < frets.length; i++) {
			char dot = DOTS_POSITIONS[visibilityIndex + i];
			if (dot == 1) {
				fretDots[i].setVisibility(View.VISIBLE);
			} else if (dot == 2) {
				fretDots12[i].setVisibility(View.VISIBLE);
			} else {
				fretDots[i].setVisibility(View.INVISIBLE);
				fretDots12[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void initFrets() {
		frets = new GuitarFret[7];
		fretDots = new ImageView[frets.length];
		fretDots12 = new ImageView[frets.length];
		for (int i = 0; i < frets.length; i++) {
			int fretDotId = getResources().getIdentifier("fret_dot" + (i + 1),
					"id", getPackageName());
			int fretDot12Id = getResources().getIdentifier(
					"fret_double_dot" + (i + 1), "id", getPackageName());

			fretDots[i] = (ImageView) findViewById(fretDotId);
			fretDots12[i] = (ImageView) findViewById(fretDot12Id);

			frets[i] = new GuitarFret();
		}
		levelView = findViewById(R.id.level_0);
	}

	private void updateChordsOnFrets() {
		for (int i = 0; i < frets.length; i++) {
			int scale = i + visibilityIndex;
			// Each visible fret gets all six strings at its absolute position; at visibilityIndex
			// 3, fret 2 plays position 5 on every string.
			frets[i].setChord(Chord.createInstance(new int[] { scale, scale, scale,
					scale, scale, scale }));
		}
	}

	public void onMoveUp(View v) {
		incrementVisibilityIndex();
		updateFrets();
		updateNavigationButtons();
	}

	public void onMoveDown(View v) {
		decrementVisibilityIndex();
		updateFrets();
		updateNavigationButtons();

	}

	private void incrementVisibilityIndex() {
		if (visibilityIndex != DOTS_POSITIONS.length - frets.length) {
			visibilityIndex++;
		}

	}

	private void decrementVisibilityIndex() {
		if (visibilityIndex != 0) {
			visibilityIndex--;
		}
	}

	private void updateNavigationButtons() {
		// Chords are refreshed first, so every move keeps them in step with visibilityIndex.
		updateChordsOnFrets();
		if (visibilityIndex == DOTS_POSITIONS.length - frets.length) {
			btnUp.setVisibility(View.INVISIBLE);
			btnDown.setVisibility(View.VISIBLE);
		} else if (visibilityIndex == 0) {
			btnUp.setVisibility(View.VISIBLE);
			btnDown.setVisibility(View.INVISIBLE);
		} else {
			btnUp.setVisibility(View.VISIBLE);
			btnDown.setVisibility(View.VISIBLE);
		}
	}

	public void onChangeSoundClicked(View v) {
		showDialog(DIALOG_SOUND_SELECT);
	}

	@Override
	public void onStopClicked(View v) {
		soundPlayer.pauseAll();
	}

	/**
	 * Overridden as a no-op, so calls to stopAllSounds do nothing in this mode; onStopClicked
	 * pauses sounds instead.
	 */
	@Override
	protected void stopAllSounds() {
	}

	@Override
	public int touchViewId() {
		return R.id.touch_view;
	}

	@Override
	public int layoutId() {
		return R.layout.activity_guitar_solo;
	}

	@Override
	protected void processUp(int i, int X, int Y) {
		// With ringing on, lifting a finger leaves the note sounding.
		if (!shouldToneRing) {
			int whichFret = whichFret(X);
			int whichString = whichString(Y);
			if (whichString != -1 && whichFret != -1) {
				stop(whichString, frets[whichFret].getChord().getCode()[whichString]);
			}
		}
		super.processUp(i, X, Y);
	}

	@Override
	protected void play(int whichString, int whichField) {
		// Positions 0 to 11 use the strings bank with SCALE[position]; from 12 up the strings12
		// bank is used with the position modulo 12, so position 15 plays strings12 with SCALE[3].
		if (whichField < TWELFTH_FIELD) {
			playedStreamIds[whichString][whichField] = soundPlayer.playSound(
					strings[whichString].getSoundpoolId(), GuitarString.Tuner.SCALE[whichField]);
		} else {
			playedStreamIds[whichString][whichField] = soundPlayer.playSound(
					strings12[whichString].getSoundpoolId(), GuitarString.Tuner.SCALE[whichField % TWELFTH_FIELD]);
		}
	}

	protected void stop(int whichString, int whichField) {
		// Pauses the last stream recorded for that string and position; a slot never played still
		// holds 0.
		soundPlayer.pause(playedStreamIds[whichString][whichField]);
	}
}

/*
 * Base screen for the guitar modes. onCreate builds the layout, sound player, chord reader, string
 * and fret models and the touch listener, then calls the subclass hook initialize. View positions
 * are only known after layout, so the first window focus change reads string and fret bounds and
 * registers the default sounds. Every touch event is split per pointer into processTouchHistory,
 * processDown and processUp, which subclasses implement using whichString, whichFret and play.
 * Dialogs pass the user's choice to onChordSelected or loadSounds.
 */
package com.beltatix.guitar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beltatix.activity.BannerActivity;

public abstract class GuitarActivity extends BannerActivity {

	protected ChordsReader chordsReader;
	protected SoundPlayer soundPlayer;
	/**
	 * Parallel to strings by index; this second bank is filled by loadSounds from the upper half
	 * of the sound id array.
	 */
	protected GuitarString[] strings;
	protected GuitarString[] strings12;
	protected GuitarFret[] frets;

	protected static final int STRINGS_COUNT = 6;
	protected static final int TWELFTH_FIELD = 12;
	protected static final int DIALOG_SELECT_CHORD = 1;
	protected static final int DIALOG_CHORD_TYPE = 2;
	protected static final int DIALOG_SELECT_CUSTOM_CHORD = 3;
	protected static final int DIALOG_SOUND_SELECT = 4;
	/**
	 * Makes measuring and sound registration happen on the first focus change only, not every time
	 * focus returns.
	 */
	private boolean isInitialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		soundPlayer = new SoundPlayer(this);
		chordsReader = ChordsReader.getInstance(this);

		initStrings();
		initFrets();
		RelativeLayout touchLayout = (RelativeLayout) findViewById(touchViewId());
		touchLayout.setOnTouchListener(touchLayoutListener);
		// Runs after strings and frets exist but before anything is measured, so subclasses can
		// look up views here but cannot use their positions yet.
		initialize();
		loadAd(R.id.adView);
	}

	protected void initStrings() {
		strings = new GuitarString[STRINGS_COUNT];
		strings12 = new GuitarString[STRINGS_COUNT];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = new GuitarString();
			strings12[i] = new GuitarString();
		}
	}

	protected void initFrets() {
		frets = new GuitarFret[fretCount()];
		for (int i = 0; i < frets.length; i++) {
			frets[i] = new GuitarFret();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// getTop, getLeft and the like return 0 before layout, so measuring waits until the window
		// first gets focus and the views have been laid out.
		if (!isInitialized) {
			measureStrings();
			loadSounds(SoundConfigurator.getSoundConfig().get(SoundConfigurator.DEFAULT_SOUNDS_ID));
			measureFrets();
			isInitialized = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Measuring guitar view to know where the strings are.
	 */
	protected void measureStrings() {
		for (int i = 0; i < strings.length; i++) {
			// Matched in reverse: with STRINGS_COUNT 6, index 0 gets view s6 and index 5 gets s1.
			int id = getResources().getIdentifier("s" + (strings.length - i),
					"id", getPackageName());
			strings[i].setHorizontalStringView((ImageView) findViewById(id));
		}
	}

	protected void loadSounds(SoundConfigurator.SoundConfig config) {
		// The config must supply at least twice STRINGS_COUNT ids: id i feeds strings[i] and id 6
		// + i feeds strings12[i], so i = 2 reads ids 2 and 8.
		int[] soundIds = config.getSounds();
		for (int i = 0; i < strings.length; i++) {
			strings[i].setSoundpoolId(soundPlayer.registerSound(soundIds[i]));
			strings12[i].setSoundpoolId(soundPlayer.registerSound(soundIds[strings.length
					+ i]));
		}
	}

	/**
	 * Measuring guitar view to know where the frets are.
	 */
	protected void measureFrets() {
		for (int i = 0; i < frets.length; i++) {
			int fretId = getResources().getIdentifier("fret" + (i + 1), "id",
					getPackageName());
			RelativeLayout fretLayout = (RelativeLayout) findViewById(fretId);
			frets[i].setLeft(fretLayout.getLeft());
			frets[i].setRight(fretLayout.getRight());
		}
	}

	private View.OnTouchListener touchLayoutListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			batchEventProcess(event);
			// Returning true consumes ACTION_DOWN, which is what keeps the layout receiving the
			// later move and up events of the gesture.
			return true;
		}
	};

	private void batchEventProcess(MotionEvent ev) {
		final int action = ev.getAction();
		final int eventaction = action & MotionEvent.ACTION_MASK;

		int historySize = ev.getHistorySize();
		int pointerCount = ev.getPointerCount();

		// Batched historical samples are replayed first, oldest first, so subclasses see the
		// in-between positions before the current one.
		for (int h = 0; h < historySize; h++) {
			for (int p = 0; p < pointerCount; p++) {
				processTouchHistory(p, (int) ev.getHistoricalX(p, h),
						(int) ev.getHistoricalY(p, h));
			}
		}

		// For example, with two fingers down and the second lifting, ACTION_POINTER_UP with action
		// index 1 sends pointer 1 to processUp and pointer 0 to processDown.
		for (int p = 0; p < pointerCount; p++) {
			int X = (int) ev.getX(p);
			int Y = (int) ev.getY(p);
			// Only the pointer being lifted goes to processUp; the others stay down.
			if ((eventaction == MotionEvent.ACTION_POINTER_UP && p == ev.getActionIndex())
					|| eventaction == MotionEvent.ACTION_UP) {
				processUp(p, X, Y);
			} else {
				processDown(p, X, Y);
			}
		}
	}

	protected void stopAllSounds() {
		soundPlayer.pauseAll();
	}

	/**
	 * Uses the plain strings bank only; whichField indexes Tuner.SCALE, so it must be between 0
	 * and 12.
	 */
	protected void play(int whichString, int whichField) {
		soundPlayer.playSound(strings[whichString].getSoundpoolId(),
				GuitarString.Tuner.SCALE[whichField]);
	}

	/**
	 * Returns the first string whose band strictly contains the coordinate, or -1; strings are
	 * measured by top and bottom, so callers pass Y.
	 */
	protected int whichString(int x) {
		for (int i = 0; i < strings.length; i++) {
			if (strings[i].isTouched(x)) {
				return i;
			}
		}
		return -1;
	}

	protected int whichFret(int x) {
		for (int i = 0; i < frets.length; i++) {
			if (frets[i].isTouched(x)) {
				return i;
			}
		}
		return -1;
	}

	protected abstract void processTouchHistory(int i, int X, int Y);

	protected abstract void processDown(int i, int X, int Y);

	protected abstract void processUp(int i, int X, int Y);

	protected abstract void initialize();

	public abstract int layoutId();

	public abstract int touchViewId();

	public abstract int fretCount();

	DialogInterface.OnClickListener chordTypeSelectListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Item 0 of the chord_types array opens the preset chord list and item 1 the custom
			// list; any other position does nothing.
			switch (which) {
			case 0:
				showDialog(DIALOG_SELECT_CHORD);
				break;
			case 1:
				showDialog(DIALOG_SELECT_CUSTOM_CHORD);
				break;
			}
		}
	};

	private DialogInterface.OnClickListener chordSelectListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is a position in the list built from getChordKeys, so this relies on the keys
			// keeping the same order between building the dialog and the click.
			String key = chordsReader.getChordKeys()[which];
			Chord chord = chordsReader.getChordMap().get(key);
			onChordSelected(chord);
		}
	};

	private DialogInterface.OnClickListener customChordSelectListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String key = chordsReader.getCustomChordKeys()[which];
			Chord chord = chordsReader.getCustomChordMap().get(key);
			onChordSelected(chord);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_SELECT_CHORD:
			AlertDialog.Builder chordSelectBuilder = new AlertDialog.Builder(
					this);
			chordSelectBuilder.setTitle(R.string.pick_the_chord);
			chordSelectBuilder.setItems(chordsReader.getChordKeys(),
					chordSelectListener);
			dialog = chordSelectBuilder.create();
			break;
		case DIALOG_CHORD_TYPE:
			AlertDialog.Builder chordTypeSelectBuilder = new AlertDialog.Builder(
					this);
			chordTypeSelectBuilder.setTitle(R.string.select_chord_type);
			chordTypeSelectBuilder.setItems(R.array.chord_types,
					chordTypeSelectListener);
			dialog = chordTypeSelectBuilder.create();
			break;
		case DIALOG_SELECT_CUSTOM_CHORD:
			AlertDialog.Builder customChordSelectBuilder = new AlertDialog.Builder(
					this);
			customChordSelectBuilder.setTitle(R.string.pick_the_chord);

			customChordSelectBuilder.setItems(chordsReader.getCustomChordKeys(),
					customChordSelectListener);
			dialog = customChordSelectBuilder.create();
			break;
		case DIALOG_SOUND_SELECT:
			AlertDialog.Builder sndSelectBuilder = new AlertDialog.Builder(this);
			sndSelectBuilder.setTitle(R.string.change_sound).setItems(
					R.array.sound_labels, soundSelectListener);
			dialog = sndSelectBuilder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Empty hook that subclasses override to apply a chord picked from either chord list.
	 */
	protected void onChordSelected(Chord chord) {
	}

	DialogInterface.OnClickListener soundSelectListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is a position in the sound_labels array and is used as is to look up the sound
			// config.
			SoundConfigurator.SoundConfig config = SoundConfigurator.getSoundConfig().get(which);
			loadSounds(config);
		}
	};

	@Override
	public void onDestroy() {
		soundPlayer.release();
		super.onDestroy();
	}

}

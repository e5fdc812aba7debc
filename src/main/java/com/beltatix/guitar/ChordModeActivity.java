/*
 * Runs a simplified guitar where sixteen toggle buttons each hold a chord, and touching one of six
 * strings plays it at the fret the active chord gives that string. Pressing a toggle makes it
 * active; a long press records its index in chordChangeIndex and opens the chord picker, whose
 * result comes back through onChordSelected, and the switcher steps to the next toggle. Loading a
 * song fills the first togglers with its chords and limits the switcher's cycle to them. Touch
 * events arrive from the superclass, and playedStrings keeps the last string each finger touched
 * so sliding within one string plays it once.
 */
package com.beltatix.guitar;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.beltatix.app.ActivityUtils;
import com.beltatix.guitar.songbook.Song;
import com.beltatix.guitar.songbook.SongbookActivity;

/**
 * The activity shows custom simple guitar. You can press chords, change chords. The chords of a song can be loaded as
 * well. Default chords are loaded.
 * 
 */
public class ChordModeActivity extends GuitarActivity {

	private static final int CHORD_COUNT = 16;

	/**
	 * Static, so its value is shared across instances and outlives the activity; only setSong
	 * changes it.
	 */
	private static int SWITCH_CHORD_COUNT = 16;

	/**
	 * ARGB colours: song chords, the active toggle, and any other toggle.
	 */
	private static int COLOR_SONG_CHORD = 0xff542B00;

	private static int COLOR_REGULAR_CHORD = 0xAAF25916;

	private static final int COLOR_NOT_PRESSED = 0xff2E1700;

	/**
	 * -1 means no toggle has been active yet; the switcher then moves to (-1 + 1) % n = 0.
	 */
	private int activeChordToggleIndex = -1;

	private Chord[] chords;

	private Button[] chordTogglers;

	private Chord activeChord;

	private ChordsReader chordsReader;

	private boolean isSongLoaded = false;

	private int chordChangeIndex;

	private View.OnTouchListener chordTogglerTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				Button chordToggle = (Button) v;
				resetChordTogglers();
				setActiveChord((Integer) chordToggle.getTag());
				break;
			}
			// Returning false leaves the event to the button itself, so its long click can still
			// fire.
			return false;
		}
	};

	private View.OnLongClickListener chordChangeListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			chordChangeIndex = (Integer) v.getTag();
			showDialog(DIALOG_CHORD_TYPE);
			return false;
		}

	};
	/**
	 * One entry per pointer index 0 to 9, holding the last string that finger touched or -1 for
	 * none.
	 */
	private short[] playedStrings = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	@Override
	protected void initStrings() {
		strings = new GuitarString[6];

		for (int i = 0; i < strings.length; i++) {
			strings[i] = new GuitarString();
		}
	}

	@Override
	protected void initFrets() {
		// do nothing for custom guitar
	}

	@Override
	protected void measureStrings() {
		for (int i = 0; i < strings.length; i++) {
			// The order is reversed: index 0 is bound to view s6 and index 5 to s1.
			int id = getResources().getIdentifier("s" + (strings.length - i), "id", getPackageName());
			strings[i].setVerticalStringView((ImageView) findViewById(id));
		}
	}

	@Override
	protected void measureFrets() {
		// do nothing for custom guitar
	}

	@Override
	protected void loadSounds(SoundConfigurator.SoundConfig config) {
		int[] soundIds = config.getSounds();
		for (int i = 0; i < strings.length; i++) {
			strings[i].setSoundpoolId(soundPlayer.registerSound(soundIds[i]));
		}
	}

	public void onLoadSong(View v) {
		ActivityUtils.startActivityForResult(this, SongbookActivity.class, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The chosen song is read from a static field of SongbookActivity, not from the
			// Intent.
			setSong(SongbookActivity.selectedSong);
		}
	}

	private void setSong(Song song) {
		if (song != null) {
			chordsReader = ChordsReader.getInstance(this);
			Chord[] songChords = song.getChords(chordsReader);
			// The switcher then cycles only through the song's chords, at most all the togglers;
			// with 4 chords the index goes 3 to 0, and with none it cycles through all of them.
			SWITCH_CHORD_COUNT = songChords.length == 0 ? CHORD_COUNT : Math.min(songChords.length, CHORD_COUNT);

			// Togglers past the song's chords keep their earlier chord and label but are painted
			// as not pressed.
			for (int i = 0; i < chordTogglers.length; i++) {
				if (i < songChords.length) {
					chordTogglers[i].setText(songChords[i].getName());
					chordTogglers[i].setBackgroundColor(COLOR_SONG_CHORD);
					chords[i] = songChords[i];
				} else {
					chordTogglers[i].setBackgroundColor(COLOR_NOT_PRESSED);
				}
			}
			isSongLoaded = true;
		}
	}

	@Override
	public int touchViewId() {
		return R.id.touch_area;
	}

	@Override
	public int layoutId() {
		return R.layout.activity_chord_mode;
	}

	@Override
	protected void initialize() {
		chordsReader = ChordsReader.getInstance(this);
		activeChord = Chord.createDefaultInstance();
		// clicking sound off
		findViewById(R.id.chord_switcher).setSoundEffectsEnabled(false);
		initChordTogglers();
		setSong(Song.getDefaultInstance());
	}

	private void initChordTogglers() {
		chordTogglers = new Button[CHORD_COUNT];
		chords = new Chord[CHORD_COUNT];
		for (int i = 0; i < chordTogglers.length; i++) {
			int id = getResources().getIdentifier("type" + (i + 1), "id", getPackageName());
			chordTogglers[i] = (Button) findViewById(id);
			chordTogglers[i].setTag(i);
			chordTogglers[i].setOnTouchListener(chordTogglerTouchListener);
			chordTogglers[i].setOnLongClickListener(chordChangeListener);
			// clicking effect off
			chordTogglers[i].setSoundEffectsEnabled(false);
			// Each toggler's first chord is looked up in the default chord map by its label, so a
			// label not found among the asset's names leaves a null chord.
			chords[i] = chordsReader.getChordMap().get(chordTogglers[i].getText());
		}
	}

	private void resetChordTogglers() {
		if (activeChordToggleIndex != -1) {
			// Restores the previous active toggle's colour: song colour if it lies within the
			// song's chords and a song is loaded, else not pressed.
			if (activeChordToggleIndex < SWITCH_CHORD_COUNT && isSongLoaded) {
				chordTogglers[activeChordToggleIndex].setBackgroundColor(COLOR_SONG_CHORD);
			} else {
				chordTogglers[activeChordToggleIndex].setBackgroundColor(COLOR_NOT_PRESSED);
			}
		}
	}

	@Override
	protected void onChordSelected(Chord chord) {
		chordTogglers[chordChangeIndex].setText(chord.getName());
		chords[chordChangeIndex] = chord;
		// Must run before setActiveChord, which overwrites the index that this call recolours.
		resetChordTogglers();
		setActiveChord(chordChangeIndex);
	}

	protected void setActiveChord(int chordToggleIndex) {
		activeChord = chords[chordToggleIndex];
		activeChordToggleIndex = chordToggleIndex;
		chordTogglers[activeChordToggleIndex].setBackgroundColor(COLOR_REGULAR_CHORD);
	}

	public void onSwitcherClicked(View v) {
		resetChordTogglers();
		// With SWITCH_CHORD_COUNT 4, index 3 goes to 0 and index 10, reached by touching a toggle
		// past the song, goes to (10 + 1) % 4 = 3.
		setActiveChord((activeChordToggleIndex + 1) % SWITCH_CHORD_COUNT);
	}

	@Override
	protected void processDown(int pointerIndex, int X, int Y) {
		int whichString = whichString(X);
		playString(pointerIndex, whichString);
	}

	@Override
	protected void processTouchHistory(int pointerIndex, int historicalX, int historicalY) {
		int whichString = whichString(historicalX);
		playString(pointerIndex, whichString);
	}

	@Override
	protected void processUp(int pointerIndex, int X, int Y) {
		playedStrings[pointerIndex] = -1;
	}

	private void playString(int pointerIndex, int whichString) {
		// A string sounds only when the finger reaches a different string than last recorded; -1
		// is outside the touch area and is recorded but silent, so coming back to a string plays
		// it again.
		boolean wasStringPlayed = playedStrings[pointerIndex] == whichString;
		boolean notInTouchArea = whichString == -1;

		playedStrings[pointerIndex] = (short) whichString;
		if (!wasStringPlayed && !notInTouchArea) {
			play(whichString, activeChord.getCode()[whichString]);
		}
	}

	@Override
	public int fretCount() {
		// No frets are drawn here, since the active chord supplies the fret for every string.
		return 0;
	}

	@Override
	public void loadAd(int bannerViewId) {
		adView = (AdView) findViewById(bannerViewId);
		// Colour 0 makes the banner's background transparent.
		adView.setBackgroundColor(0);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
}

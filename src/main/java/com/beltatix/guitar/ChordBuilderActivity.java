/*
 * Lets the user build a six-string chord by picking a fret from 0 to 9 for each string in a list
 * dialog, replay it, and append it under a name to the custom chord file. onCreate sizes playCode,
 * strings and stringButtons to six and must run before any listener, because every listener
 * indexes these arrays by string index. A string button's tag carries its index, which
 * stringBtnClickListener stores in selectedButtonIndex before showing the field dialog;
 * fieldSelectListener then writes the chosen item into playCode at that index. Replay posts one
 * message per string to the Timer, whose listener plays playCode for the string named by msg.what.
 */
package com.beltatix.guitar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class ChordBuilderActivity extends Activity {

	/**
	 * Milliseconds passed to sendEmptyMessageDelayed; every replay message is posted with this
	 * same delay.
	 */
	private static final long AUTO_CHORD_DELAY = 100;
	private static final int DIALOG_CHORD_SAVE = 0;
	private static final int DIALOG_FIELD_SELECT = 2;

	private Button[] stringButtons;
	protected SoundPlayer soundPlayer;
	/**
	 * Sound ids returned by SoundPlayer.registerSound, one per string, indexed the same way as
	 * playCode.
	 */
	private int[] strings;
	/**
	 * Fret chosen for each string, 0 by default and after clearing; index 0 to 5 matches the
	 * stringButtons tags.
	 */
	private int[] playCode;
	Timer timer;
	EditText chordName;
	/**
	 * Set from the tapped button's tag before DIALOG_FIELD_SELECT is shown, so the later dialog
	 * callback knows which string to change.
	 */
	int selectedButtonIndex;

	private View.OnClickListener stringBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectedButtonIndex = (Integer) v.getTag();
			showDialog(DIALOG_FIELD_SELECT);
		}
	};

	View.OnClickListener touchMarkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Coord c = (Coord) v.getTag();
			ImageView img = (ImageView) v;
			// clearString zeroes every entry of playCode, so after the next line only string c.y
			// can hold a non-zero fret.
			clearString(c.y);
			playCode[c.y] = c.x;
			img.setImageResource(R.drawable.touch_mark);
		}
	};

	Timer.TimerListener timerListener = new Timer.TimerListener() {
		@Override
		public void onTimeExpired(Message msg) {
			// msg.what is the string index that onReplayClicked posted, so the fret is read from
			// playCode when the message is handled, not when it is posted.
			play(msg.what, playCode[msg.what]);
		}
	};

	private DialogInterface.OnClickListener fieldSelectListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the item's position, and because the items are "0" to "9" in order it
			// equals the fret; picking "3" for string 2 stores playCode[2] = 3.
			playCode[selectedButtonIndex] = which;
			stringButtons[selectedButtonIndex].setText("" + which);
		}
	};

	DialogInterface.OnClickListener saveDialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				saveChord();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chord_builder);
		playCode = new int[6];
		strings = new int[6];
		stringButtons = new Button[6];
		timer = new Timer();
		timer.setTimerListener(timerListener);

		soundPlayer = new SoundPlayer(this);
		// initSounds reads the first six ids of the config, so getSounds must return at least six.
		initSounds(SoundConfigurator.getSoundConfig().get(SoundConfigurator.DEFAULT_SOUNDS_ID));
		initButtons();
	}

	private void initButtons() {
		for (int i = 0; i < stringButtons.length; i++) {
			// Buttons are looked up by the names string_1 to string_6, so the layout must define
			// all six; the tag is the zero-based index.
			int stringBtnId = getResources().getIdentifier("string_" + (i + 1), "id", getPackageName());
			stringButtons[i] = (Button) findViewById(stringBtnId);
			stringButtons[i].setTag(i);
			stringButtons[i].setOnClickListener(stringBtnClickListener);
		}

	}

	private void initSounds(SoundConfigurator.SoundConfig config) {
		int[] soundIds = config.getSounds();
		for (int i = 0; i < strings.length; i++) {
			strings[i] = soundPlayer.registerSound(soundIds[i]);
		}
	}

	private void clearString(int stringIndex) {

		// resets all strings, whatever the index
		for (int i = 0; i < stringButtons.length; i++) {
			stringButtons[i].setText(R.string.select);
			playCode[i] = 0;
		}
	}

	public void onSaveClicked(View v) {
		showDialog(DIALOG_CHORD_SAVE);
	}

	public void onClearClicked(View v) {
		for (int i = 0; i < strings.length; i++) {
			clearString(i);
			playCode[i] = 0;
		}
	}

	public void onReplayClicked(View v) {
		for (int i = 0; i < playCode.length; i++) {
			timer.sendEmptyMessageDelayed(i, AUTO_CHORD_DELAY);
		}
	}

	private void play(int whichString, int whichField) {
		// whichField indexes GuitarString.Tuner.SCALE, so that array needs at least ten entries to
		// cover the dialog's 0 to 9 choices.
		soundPlayer.playSound(strings[whichString], GuitarString.Tuner.SCALE[whichField]);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case DIALOG_CHORD_SAVE:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View v = getLayoutInflater().inflate(R.layout.chord_entry_dialog, null);
			chordName = (EditText) v.findViewById(R.id.chord_name);
			builder.setView(v);
			// Both buttons share saveDialogListener, which tells them apart by the which argument.
			builder.setPositiveButton(getString(R.string.save), saveDialogListener);
			builder.setNegativeButton(getString(R.string.cancel), saveDialogListener);
			dialog = builder.create();
			break;
		case DIALOG_FIELD_SELECT:
			AlertDialog.Builder fieldBuilder = new AlertDialog.Builder(this);
			final String items[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
			fieldBuilder.setItems(items, fieldSelectListener);
			dialog = fieldBuilder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * A name of 1 to 6 characters is appended with playCode; any other length only shows a toast
	 * and leaves the activity open.
	 */
	protected void saveChord() {
		String chord = chordName.getText().toString();
		if (chord == null) {
			Toast.makeText(this, R.string.toast_chord_name_empty, Toast.LENGTH_LONG).show();
		} else if (chord.length() < 1) {
			Toast.makeText(this, R.string.toast_chord_name_empty, Toast.LENGTH_LONG).show();
		} else if (chord.length() > 6) {
			Toast.makeText(this, R.string.toast_chord_name_exceeds_limit, Toast.LENGTH_LONG).show();
		} else {
			ChordsReader chordReader = ChordsReader.getInstance(this);
			int status = chordReader.saveCustomChord(this, chordName.getText().toString(), playCode);
			// Re-parsing the file into the shared ChordsReader makes the new chord visible to
			// every screen that uses the same instance.
			chordReader.reloadCustomChords(this);
			// status is a string resource id, either the saved message or the error message from
			// saveCustomChord.
			Toast.makeText(this, status, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	public void onClearChordsClicked(View v) {
		ChordsReader chordReader = ChordsReader.getInstance(this);
		int msg = chordReader.clearCustomChords(this);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// soundPlayer is null if onCreate stopped before creating it.
		if (soundPlayer != null) {
			soundPlayer.release();
		}
		super.onDestroy();
	}

	private class Coord {
		int x;
		int y;

		@Override
		public String toString() {
			return "Coord [x=" + x + ", y=" + y + "]";
		}
	}

}

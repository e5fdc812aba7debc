/*
 * Loads chords into two name-keyed maps held by one shared instance: default chords from the
 * chords asset and user chords from the private custom_chords file, each line written as a name, a
 * pipe and one digit per string. getInstance builds and fills the instance on the first call only,
 * so later callers get the same maps and their Context is not used. saveCustomChord appends a line
 * in that format, reloadCustomChords parses the file again, and clearCustomChords deletes the file
 * and empties the custom map.
 */
package com.beltatix.guitar;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * A helper reader class that reads default chords from assets as well as custom chords from the {@link Context}
 * filesystem.
 * 
 */
public class ChordsReader {

	private static final String CHORDS_FILE = "chords";

	private static final String CUSTOM_CHORDS_FILE = "custom_chords";

	/**
	 * Escaped because String.split takes a regular expression, where a bare | would match the
	 * empty string at every position.
	 */
	public static final String CONFIG_DELIM = "\\|";

	private static ChordsReader instance;

	/**
	 * Hold all chords key - chord name, value - {@link Chord}.
	 */
	private Map<String, Chord> chordMap = new HashMap<String, Chord>();

	/**
	 * Hold all custom chords key - chord name, value - {@link Chord}.
	 */
	private Map<String, Chord> customChordMap = new HashMap<String, Chord>();

	public Map<String, Chord> getChordMap() {
		return chordMap;
	}

	public Map<String, Chord> getCustomChordMap() {
		return customChordMap;
	}

	private ChordsReader() {
	}

	public static ChordsReader getInstance(Context context) {
		if (instance == null) {
			instance = new ChordsReader();
			instance.loadChords(context);
			instance.loadCustomChords(context);
			return instance;
		} else {
			return instance;
		}
	}

	private void loadChords(Context context) {
		InputStream inputStream;
		try {
			inputStream = getInputStream(context);
			if (inputStream != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 8192);
				String configLine;
				while ((configLine = reader.readLine()) != null) {
					parseChordLine(configLine);
				}
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadCustomChords(Context context) {
		InputStream inputStream;
		try {
			inputStream = getCustomChordInputStream(context);
			if (inputStream != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 8192);
				String configLine;
				while ((configLine = reader.readLine()) != null) {
					parseCustomChordLine(configLine);
				}
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The map is not cleared first, so entries are re-put over the existing ones, and for a name
	 * saved twice the later line's code wins.
	 */
	public void reloadCustomChords(Context context) {
		loadCustomChords(context);
	}

	/**
	 * Appends given chord with given name to the custom chords file in the Context filesystem.
	 * 
	 * @return toast info message.
	 */
	public int saveCustomChord(Context context, String chordName, int[] playCode) {
		// Starts as the error message id and becomes the success id only after the write finishes,
		// so an IOException returns the error id.
		int msgSaved = R.string.err_chord_note_saved;
		try {
			FileOutputStream fos = context.openFileOutput(CUSTOM_CHORDS_FILE, Context.MODE_APPEND);
			OutputStreamWriter writer = new OutputStreamWriter(fos);
			BufferedWriter bwriter = new BufferedWriter(writer);
			StringBuilder line = new StringBuilder();
			// Name "Am" with playCode {0,1,2,2,0,0} gives "Am|012200"; each fret is appended as
			// its decimal digits with no separator.
			line.append(chordName).append("|");
			for (int i = 0; i < playCode.length; i++) {
				line.append(playCode[i]);
			}
			bwriter.append(line.toString());
			bwriter.newLine();
			bwriter.flush();
			writer.close();
			msgSaved = R.string.msg_chord_saved;
		} catch (IOException e) {
		}
		return msgSaved;
	}

	public int clearCustomChords(Context context) {
		context.deleteFile(CUSTOM_CHORDS_FILE);
		customChordMap.clear();
		return R.string.chords_deleted;
	}

	private void parseChordLine(String configLine) {
		String[] tokens = configLine.split(CONFIG_DELIM);
		// tokens[1] is read one digit per string by Chord.Builder.code; a line with no pipe has no
		// tokens[1] and throws ArrayIndexOutOfBoundsException, which the IOException handler does
		// not catch.
		Chord chord = new Chord.Builder().name(tokens[0]).code(tokens[1]).create();
		// A repeated name replaces the earlier chord in the map.
		chordMap.put(chord.getName(), chord);
	}

	private void parseCustomChordLine(String configLine) {
		String[] tokens = configLine.split(CONFIG_DELIM);
		Chord chord = new Chord.Builder().name(tokens[0]).code(tokens[1]).create();
		customChordMap.put(chord.getName(), chord);
	}

	public String[] getChordKeys() {
		return chordMap.keySet().toArray(new String[chordMap.size()]);
	}

	public String[] getCustomChordKeys() {
		return customChordMap.keySet().toArray(new String[customChordMap.size()]);
	}

	private InputStream getInputStream(Context context) throws IOException {
		return context.getAssets().open(CHORDS_FILE);
	}

	private InputStream getCustomChordInputStream(Context context) throws IOException {
		File file = context.getFileStreamPath(CUSTOM_CHORDS_FILE);
		// With no file the custom map stays empty and no error is reported.
		if (!file.exists()) {
			return null; // if we have no file, we have no chords
		}
		return context.openFileInput(CUSTOM_CHORDS_FILE);
	}
}

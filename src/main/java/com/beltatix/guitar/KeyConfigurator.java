/*
 * Holds a fixed table from six key labels to a ChordSetup of seven chord names each, built once
 * when the class loads. Callers list labels through the keys array or getKeys and fetch a setup by
 * label; a ChordSetup hands out chord names by slot position.
 */
package com.beltatix.guitar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class KeyConfigurator {
	/**
	 * This array keeps the label order, while getKeys returns the HashMap's key set, whose order
	 * is unspecified.
	 */
	public static final String[] keys = new String[] { "C/Am", "D/Bm",
			"E/C#m", "F/Dm", "G/Em", "A/F#m" };

	private static HashMap<String, ChordSetup> setupMap = init();

	private KeyConfigurator() {
	}

	private static HashMap<String, ChordSetup> init() {
		HashMap<String, ChordSetup> setupMap = new HashMap<String, ChordSetup>();
		ChordSetup cSetup = new ChordSetup();
		cSetup.addChord("C");
		cSetup.addChord("F");
		cSetup.addChord("G");
		cSetup.addChord("Am");
		cSetup.addChord("Dm");
		cSetup.addChord("E");
		cSetup.addChord("B");
		// Each setup lists its key's chords in a fixed slot order, which getChord indexes by
		// position.
		setupMap.put(keys[0], cSetup);

		ChordSetup dSetup = new ChordSetup();
		dSetup.addChord("D");
		dSetup.addChord("G");
		dSetup.addChord("A");
		dSetup.addChord("Bm");
		dSetup.addChord("Em");
		dSetup.addChord("F#");
		dSetup.addChord("C");
		setupMap.put(keys[1], dSetup);

		ChordSetup eSetup = new ChordSetup();
		eSetup.addChord("E");
		eSetup.addChord("A");
		eSetup.addChord("B");
		eSetup.addChord("C#m");
		eSetup.addChord("F#m");
		eSetup.addChord("G#");
		eSetup.addChord("D#");
		setupMap.put(keys[2], eSetup);

		ChordSetup fSetup = new ChordSetup();
		fSetup.addChord("F");
		fSetup.addChord("A#");
		fSetup.addChord("C");
		fSetup.addChord("Dm");
		fSetup.addChord("Gm");
		fSetup.addChord("A");
		fSetup.addChord("E");
		setupMap.put(keys[3], fSetup);

		ChordSetup gSetup = new ChordSetup();
		gSetup.addChord("G");
		gSetup.addChord("C");
		gSetup.addChord("D");
		gSetup.addChord("Em");
		gSetup.addChord("Am");
		gSetup.addChord("B");
		gSetup.addChord("F#");
		setupMap.put(keys[4], gSetup);

		ChordSetup aSetup = new ChordSetup();
		aSetup.addChord("A");
		aSetup.addChord("D");
		aSetup.addChord("E");
		aSetup.addChord("F#m");
		aSetup.addChord("Bm");
		aSetup.addChord("C#");
		aSetup.addChord("G#");
		setupMap.put(keys[5], aSetup);

		return setupMap;
	}

	public static Set<String> getKeys() {
		// The key set is a live view backed by the map, not a copy.
		return setupMap.keySet();
	}

	public static ChordSetup getChordSetup(String key) {
		// Returns null for any label not in keys.
		return setupMap.get(key);
	}

	public static class ChordSetup {
		List<String> chords = new ArrayList<String>();

		public void addChord(String chord) {
			chords.add(chord);
		}

		public String getChord(int position) {
			// Every setup here has positions 0 to 6; any other position throws
			// IndexOutOfBoundsException.
			return chords.get(position);
		}

		/**
		 * Fills all seven slots with A, so getChord works for every position a key setup supports.
		 */
		public static ChordSetup createDefaultInstance() {
			ChordSetup setup = new ChordSetup();
			setup.addChord("A");
			setup.addChord("A");
			setup.addChord("A");
			setup.addChord("A");
			setup.addChord("A");
			setup.addChord("A");
			setup.addChord("A");
			return setup;
		}
	}
}

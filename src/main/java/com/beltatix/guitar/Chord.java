package com.beltatix.guitar;

import java.util.Arrays;

/**
 * The chord has a name and its guitar note sequence.
 */
public class Chord {

	private String name;
	private int[] code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Six open strings, every fret 0, under the name "free".
	 */
	public static Chord createDefaultInstance() {
		Chord chord = new Chord();
		chord.setName("free");
		chord.setCode(new int[6]);
		return chord;
	}

	/**
	 * Keeps a reference to config, so later changes to that array show in the chord.
	 */
	public static Chord createInstance(int[] config) {
		Chord chord = new Chord();
		chord.setName("def");
		chord.setCode(config);
		return chord;
	}

	public int[] getCode() {
		return code;
	}

	public void setCode(int[] config) {
		this.code = config;
	}

	private Chord() {
	}

	@Override
	public String toString() {
		return "Chord [name=" + name + ", code=" + Arrays.toString(code) + "]";
	}

	public static class Builder {

		private String name;
		private int[] code;

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		/**
		 * The code is given as a string of digits, one digit per string.
		 */
		public Builder code(String code) {
			char[] chars = code.toCharArray();
			this.code = new int[6];
			for (int i = 0; i < chars.length; i++) {
				// Subtracting 48 (the char '0') turns each digit into its fret, so "032010" gives
				// {0,3,2,0,1,0}. At most six characters fit; a shorter string leaves the remaining
				// strings at 0.
				this.code[i] = chars[i] - 48; // encode back from char
			}
			return this;
		}

		public Chord create() {
			Chord chord = new Chord();
			chord.name = name;
			chord.code = code;
			return chord;
		}
	}
}

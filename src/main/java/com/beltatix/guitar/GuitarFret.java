/*
 * A plain holder that pairs a chord with a horizontal pixel band, where isTouched tests a touch
 * coordinate against that band.
 */
package com.beltatix.guitar;

/**
 * Holds one fret's chord and the pixel band that counts as touching it.
 */
public class GuitarFret {
	private int left;
	private int right;
	private Chord chord;

	public void setLeft(int left) {
		this.left = left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	/**
	 * With left 100 and right 200, positions 101 to 199 count; with both bounds left at 0, nothing
	 * does.
	 */
	public boolean isTouched(int position) {
		// Both bounds are exclusive, as for GuitarString.
		return position < right && position > left;
	}

	public Chord getChord() {
		return chord;
	}

	public void setChord(Chord chord) {
		this.chord = chord;
	}
}

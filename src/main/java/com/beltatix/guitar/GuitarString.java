/*
 * Models one string: its registered sound id, its view and the pixel band of that view that counts
 * as a touch, plus the multipliers that play passes with each sound.
 */
package com.beltatix.guitar;

import android.widget.ImageView;

public class GuitarString {
	private int soundpoolId;
	private ImageView stringView;

	private int TouchAreaMin;
	private int TouchAreaMax;

	public int getSoundpoolId() {
		return soundpoolId;
	}

	public void setSoundpoolId(int soundpoolId) {
		this.soundpoolId = soundpoolId;
	}

	public ImageView getStringView() {
		return stringView;
	}

	/**
	 * Both setters read the view's current bounds, so they must run after layout.
	 */
	public void setVerticalStringView(ImageView stringView) {
		this.stringView = stringView;
		this.TouchAreaMin = stringView.getLeft();
		this.TouchAreaMax = stringView.getRight();
	}

	public void setHorizontalStringView(ImageView stringView) {
		this.stringView = stringView;
		this.TouchAreaMin = stringView.getTop();
		this.TouchAreaMax = stringView.getBottom();
	}

	public boolean isTouched(int position) {
		// Both bounds are exclusive, so a touch exactly on an edge pixel matches no string.
		return position < TouchAreaMax && position > TouchAreaMin;
	}

	@Override
	public String toString() {
		return "GuitarString [soundpoolId=" + soundpoolId + ", stringView=" + stringView + ", left=" + TouchAreaMin
				+ ", right=" + TouchAreaMax + "]";
	}

    public static class Tuner {
        /**
         * Thirteen multipliers rising from 1 to 2; index 12 is exactly 2.
         */
        public static final float[] SCALE = { 1, 1.0595f, 1.1225f, 1.1892f,
                1.2599f, 1.3348f, 1.4142f, 1.4983f, 1.5874f, 1.6818f, 1.7818f,
                1.8877f,2f };
    }
}

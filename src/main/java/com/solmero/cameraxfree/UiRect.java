package com.solmero.cameraxfree;

import android.graphics.RectF;

/**
 * Integer rectangle of the overlay's own controls.
 */
public class UiRect {
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;

	public UiRect() {}

	public UiRect(int x, int y, int width, int height) {
		setRect(x, y, width, height);
	}

	public void setRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * A new RectF on each call, so callers may shift it.
	 */
	public RectF getRectF() {
		return new RectF(x, y, x + width, y + height);
	}

	public boolean contains(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}

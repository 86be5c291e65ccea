/*
 * Reads the screen size in pixels from the context's display metrics and returns it as an
 * immutable Size.
 */
package com.jalvora.id_686005614127613024.application.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Units {
	/** @return the screen's width (x) and height (y) in pixels */
	public static Size getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Size(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * The constructor is package-private, so code elsewhere gets a Size only from getScreenSize.
	 */
	public static class Size {
		private final int x, y;

		Size(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getX() { return x; }

		public int getY() { return y; }
	}
}

/*
 * Converts dp and sp to pixels using the display metrics of the given context.
 */
package com.Player.MP3.util;

import android.content.Context;

public final class DensityUtil {
	private DensityUtil() {
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel; for example, 3 dp at density 1.5
		// gives 4.5 + 0.5, which is 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float spToPx(Context context, float sp) {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}

/*
 * There is one shared start time, so only one timing can run at a time. A later start() overwrites
 * it.
 */
package com.Player.MP3.util;

import android.util.Log;

import java.util.Locale;

/**
 * Logs how long a piece of work took, and formats durations and sizes for display.
 */
public final class Profiler {
	private static long startTime;

	private Profiler() {
	}

	public static void start() {
		startTime = System.currentTimeMillis();
	}

	public static void end(String tag) {
		Log.i("Profiler", tag + ": " + (System.currentTimeMillis() - startTime) + " ms");
	}

	/**
	 * Milliseconds as mm:ss, e.g. 185000 gives 03:05.
	 */
	public static String formatDuration(long ms) {
		long seconds = ms / 1000;
		// Leftover milliseconds are truncated, and minutes are not capped at 60; for example,
		// 3725000 ms gives 62:05.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Bytes in MB with two decimals, e.g. 3670016 gives 3.50MB.
	 */
	public static String formatSize(long bytes) {
		// Locale.US keeps the dot as the decimal separator whatever the device language is.
		return String.format(Locale.US, "%.2fMB", bytes / 1048576.0);
	}
}

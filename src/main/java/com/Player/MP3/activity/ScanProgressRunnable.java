/*
 * Copies the activity's scanProgress value onto its progressBar each time it runs.
 */
package com.Player.MP3.activity;

/**
 * 扫描进度条Runnable
 */
final class ScanProgressRunnable implements Runnable {

	final ScanActivity activity;

	ScanProgressRunnable(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.progressBar.setProgress(activity.scanProgress);
	}

}

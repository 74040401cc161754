/*
 * Reads the current music-stream volume from AudioManager, keeps it in currentVolume and moves
 * volumeSeekBar to that value.
 */
package com.Player.MP3.activity;

import android.media.AudioManager;

/**
 * 音量同步进度条Runnable
 *
 */
final class VolumeSyncRunnable implements Runnable {

	final PlayActivity activity;

	VolumeSyncRunnable(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.currentVolume = activity.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		activity.volumeSeekBar.setProgress(activity.currentVolume);
	}
}

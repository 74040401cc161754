package com.Player.MP3.activity;

import android.media.AudioManager;
import android.util.Log;
import android.widget.SeekBar;

import com.Player.MP3.model.equalizer.EqualizerManager;

/**
 * 均衡器波段拖动监听器
 */
final class EqualizerBandSeekListener implements
		SeekBar.OnSeekBarChangeListener {

	final PlayActivity activity;
	private int band;
	private int lastProgress;

	/**
	 * 构造
	 *  @param activity 播放界面Activity
	 * @param band 通道，10表示音量
	 */
	public EqualizerBandSeekListener(PlayActivity activity, int band) {
		this.activity = activity;
		this.band = band;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (band == 10) {
			// Progress is used directly as the stream volume index; flag 0 shows no system UI.
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					progress, 0);
		} else if (activity.controlsEnabled && seekBar.isPressed()) {
			// Only a drag (the bar is pressed) sets a band; a preset shown on the bars does not.
			// Saved for onStopTrackingTouch, which updates the label from the last value seen
			// here.
			lastProgress = progress;
			EqualizerManager.getInstance().setBandLevel(
					(short) band,
					(short) (progress - activity.bandLevelRange));
			// Any manual band change moves the preset spinner back to position 0.
			if (activity.presetSpinner.getSelectedItemPosition() != 0) {
				// The levels set now become the custom preset that position 0 shows and applies.
				EqualizerManager.getInstance().applyBands();
				activity.presetSpinner.setSelection(0);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.i("EQUtils", "onStopTrackingTouch " + " " + activity.controlsEnabled);
		if (band != 10 && activity.controlsEnabled) {
			// Label is (progress minus range) times 15 over range with integer division, e.g.
			// range 1500 and progress 2250 give 7.
			activity.bandLabels[band]
					.setText(""
							+ (lastProgress - activity.bandLevelRange)
							* 15
							/ activity.bandLevelRange);
			EqualizerManager.getInstance().applyBands();
		}
	}

};

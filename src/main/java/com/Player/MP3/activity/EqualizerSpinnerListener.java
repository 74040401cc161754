package com.Player.MP3.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.Player.MP3.model.equalizer.EqualizerManager;
import com.mp3.music.player1.R;

/**
 * 均衡器预设选择器监听器
 */
final class EqualizerSpinnerListener implements
		AdapterView.OnItemSelectedListener {

	final PlayActivity activity;
	private int spinnerType;

	/**
	 * 构造方法
	 *  @param activity 播放界面Activity
	 * @param spinnerType Spinner的类型，0:均衡器，1:混响
	 */
	public EqualizerSpinnerListener(PlayActivity activity, int spinnerType) {
		this.activity = activity;
		this.spinnerType = spinnerType;
	}

	@Override
	public final void onItemSelected(AdapterView<?> av, View v, int position,
			long id) {
		// spinnerType:0，均衡器。1，混响
		switch (spinnerType) {
		case 0:
			// The position is stored and kept in the settings whether or not the equalizer is
			// on.
			activity.selectedPreset = position;

			EqualizerManager.getInstance().settings.setPreset(position);
			// The bars and labels show the stored preset (a drag rewrites position 0), on or off;
			// EqualizerBandSeekListener takes this redraw for no drag.
			PlayActivity.applyPreset(activity, activity.presetStore.getPresets().get(position));
			if (activity.equalizerToggle.isChecked()) {
				// The preset is applied whenever the toggle is checked.
				EqualizerManager.getInstance().applyPreset(position);
			}
			((TextView) v).setTextColor(activity.getResources().getColor(
					R.color.music_list_item_text_selected));
			
			break;
		case 1:
			// Positions past the end of REVERB_PRESETS are ignored, and their text color is left
			// unchanged.
			if(position<EqualizerManager.REVERB_PRESETS.length){
				Log.i("changle-position", position+"");
				EqualizerManager.getInstance().settings.setReverb(position);
				EqualizerManager.getInstance().applyReverb(position);
				((TextView) v).setTextColor(activity
						.getResources()
						.getColor(R.color.music_list_item_text_selected));
			}
			break;

		}

	};

	@Override
	public void onNothingSelected(AdapterView<?> av) {
	}
};

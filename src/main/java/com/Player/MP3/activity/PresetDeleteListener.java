/*
 * On click, dismisses the dialog, deletes the held preset from presetStore, reloads the adapter
 * from the store's list so the entry disappears, and shows a success toast. No result of
 * deletePreset is checked before the toast.
 */
package com.Player.MP3.activity;

import android.app.AlertDialog;
import android.view.View;

import com.Player.MP3.bean.EqualizerEffect;
import com.mp3.music.player1.R;

/**
 * 删除预设监听器
 */
final class PresetDeleteListener implements View.OnClickListener {

	final PlayActivity activity;
	private final AlertDialog dialog;
	private final EqualizerEffect effect;

	PresetDeleteListener(PlayActivity activity, AlertDialog dialog,
			EqualizerEffect effect) {
		this.activity = activity;
		this.dialog = dialog;
		this.effect = effect;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.presetStore.deletePreset(effect);
		activity.presetAdapter
				.setPresets(activity.presetStore.getPresets());
		PlayActivity.showToast(activity, R.string.equize_edit_delete_success);
	}

}

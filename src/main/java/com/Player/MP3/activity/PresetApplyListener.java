/*
 * On click, dismisses the held dialog first and then opens the activity's rename dialog for the
 * same EqualizerEffect.
 */
package com.Player.MP3.activity;

import android.app.AlertDialog;
import android.view.View;

import com.Player.MP3.bean.EqualizerEffect;

/**
 * 预编辑方式监听器
 */
final class PresetApplyListener implements View.OnClickListener {

	final PlayActivity activity;
	private final AlertDialog dialog;
	private final EqualizerEffect effect;

	PresetApplyListener(PlayActivity activity, AlertDialog dialog,
			EqualizerEffect effect) {
		this.activity = activity;
		this.dialog = dialog;
		this.effect = effect;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.showRenameDialog(effect);
	}

}

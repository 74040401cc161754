/*
 * Saves the current equalizer bar positions as a new named preset when the save dialog's button is
 * clicked. The name goes through the same trim, duplicate and empty checks as in
 * PresetRenameListener, with mShowing set to false on failure so the dialog stays open. On success
 * the preset is stored, the list is reloaded, the last entry is selected and its index is saved in
 * the equalizer settings.
 */
package com.Player.MP3.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.Player.MP3.bean.EqualizerEffect;
import com.Player.MP3.model.equalizer.EqualizerManager;
import com.mp3.music.player1.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 保存预设监听器
 */
final class SavePresetListener implements DialogInterface.OnClickListener {

	final PlayActivity activity;
	private final EditText nameText;

	SavePresetListener(PlayActivity activity, EditText nameText) {
		this.activity = activity;
		this.nameText = nameText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String name = nameText.getText().toString().trim();
		List<EqualizerEffect> presets = activity.presetStore.getPresets();
		// Breaks on the first equal name, so duplicates ends as 0 or 1; the match is exact and
		// case-sensitive.
		int duplicates = 0;
		for (int i = 0; i < presets.size(); i++) {
			EqualizerEffect p = presets.get(i);
			if (p.name.equals(name)) {
				duplicates++;
				break;
			}
		}
		if ("".equals(name)) {
			PlayActivity.showToast(activity, R.string.equize_edit_input_error);
			// 验证失败则保持Dialog不关闭
			try {
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 验证重名
		} else if (duplicates > 0) {
			PlayActivity.showToast(activity, R.string.name_already_exists);
			// 验证失败则保持Dialog不关闭
			try {
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 验证成功，进行保存和应用
		} else {
			EqualizerEffect preset = new EqualizerEffect();
			preset.name = name;
			// Each band level is the bar progress minus bandLevelRange; with a range of 1500,
			// progress 2000 saves 500 and progress 0 saves -1500.
			preset.band1 = activity.bandSeekBars[0].getProgress()
					- activity.bandLevelRange;
			preset.band2 = activity.bandSeekBars[1].getProgress()
					- activity.bandLevelRange;
			preset.band3 = activity.bandSeekBars[2].getProgress()
					- activity.bandLevelRange;
			preset.band4 = activity.bandSeekBars[3].getProgress()
					- activity.bandLevelRange;
			preset.band5 = activity.bandSeekBars[4].getProgress()
					- activity.bandLevelRange;

			activity.presetStore.savePreset(preset);

			activity.presetAdapter
					.setPresets(activity.presetStore.getPresets());
			// Selects the final adapter position after reloading, for example index 22 when the
			// list now holds 23 presets, and writes the same index to the settings.
			activity.presetSpinner.setSelection(activity.presetAdapter
					.getCount() - 1);
			EqualizerManager.getInstance().settings.setPreset(activity.presetAdapter
					.getCount() - 1);
			PlayActivity.showToast(activity, R.string.equize_save_success);
			try {
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}

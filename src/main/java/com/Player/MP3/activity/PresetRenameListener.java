/*
 * Validates and applies a new preset name when the rename dialog's button is clicked. Invalid
 * input gets a toast and mShowing set to false so the dialog stays open, while valid input is
 * saved and the list refreshed.
 */
package com.Player.MP3.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.Player.MP3.bean.EqualizerEffect;
import com.mp3.music.player1.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 预设重命名监听器
 */
final class PresetRenameListener implements DialogInterface.OnClickListener {

	final PlayActivity activity;
	private final EditText nameText;
	private final EqualizerEffect effect;

	PresetRenameListener(PlayActivity activity, EditText nameText,
			EqualizerEffect effect) {
		this.activity = activity;
		this.nameText = nameText;
		this.effect = effect;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String newName = nameText.getText().toString().trim();
		List<EqualizerEffect> presets = activity.presetStore.getPresets();
		int duplicates = 0;
		// Stops at the first match, so duplicates is only ever 0 or 1; the held preset is in the
		// list too, so its current name counts as taken.
		for (int i = 0; i < presets.size(); i++) {
			EqualizerEffect p = presets.get(i);
			if (p.name.equals(newName)) {
				duplicates++;
				break;
			}
		}
		// Checked after the scan, so whitespace-only input such as "   " trims to empty and gets
		// the input error, not the duplicate one.
		if ("".equals(newName)) {
			PlayActivity.showToast(activity, R.string.equize_edit_input_error);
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
			// The passed effect object is changed in place before updatePreset stores it.
			effect.name = newName;

			activity.presetStore.updatePreset(effect);
			activity.presetAdapter
					.setPresets(activity.presetStore.getPresets());
			PlayActivity.showToast(activity, R.string.equize_edit_rename_success);
			try {
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				// This also resets a false left on the same dialog by an earlier failed attempt.
				field.set(dialog, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

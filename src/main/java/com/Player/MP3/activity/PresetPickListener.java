/*
 * Dismisses the picker dialog and opens the edit dialog for the preset at the tapped position.
 */
package com.Player.MP3.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.Player.MP3.adapter.EqPresetAdapter;

/**
 * Dialog预设拾取监听器
 */
final class PresetPickListener implements AdapterView.OnItemClickListener {

	final PlayActivity activity;
	private final AlertDialog dialog;
	private final EqPresetAdapter adapter;

	PresetPickListener(PlayActivity activity, AlertDialog dialog,
			EqPresetAdapter adapter) {
		this.activity = activity;
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int i, long l) {
		dialog.dismiss();
		// Positions 22 and above pass true as the second argument and lower positions pass false;
		// for example, position 21 passes false.
		activity.showEditDialog(adapter.getPreset(i), i >= 22);
	}
}

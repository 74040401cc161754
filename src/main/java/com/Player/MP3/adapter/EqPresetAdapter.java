/*
 * Shows the equalizer presets by name. setPresets swaps the whole list and notifies, so a caller
 * must go through it, not change the list behind the adapter.
 */
package com.Player.MP3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Player.MP3.bean.EqualizerEffect;
import com.mp3.music.player1.R;

import java.util.List;

/**
 * Equalizer presets by name; each row is a TextView.
 */
public class EqPresetAdapter extends BaseAdapter {
	private final Context context;
	private List<EqualizerEffect> presets;

	public EqPresetAdapter(Context context, List<EqualizerEffect> presets) {
		this.context = context;
		this.presets = presets;
	}

	/**
	 * Reads the current list, so after setPresets positions refer to the new presets.
	 */
	public EqualizerEffect getPreset(int position) {
		return presets.get(position);
	}

	public void setPresets(List<EqualizerEffect> presets) {
		this.presets = presets;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return presets.size();
	}

	@Override
	public Object getItem(int position) {
		return getPreset(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated with the parent but not attached, so the row keeps the layout parameters of
			// its XML.
			view = LayoutInflater.from(context).inflate(R.layout.equalizer_preset_item, parent,
					false);
		}
		((TextView) view).setText(getPreset(position).name);
		// The preset layout's root must be a TextView, or the cast above throws.
		return view;
	}
}

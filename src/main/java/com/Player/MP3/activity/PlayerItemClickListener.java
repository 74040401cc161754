/*
 * On a row click, fetches the skin at the clicked position from skinAdapter and passes it with the
 * activity to PlayerActivity.selectSkin.
 */
package com.Player.MP3.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * 皮肤列表点击监听器
 *
 */
final class PlayerItemClickListener implements AdapterView.OnItemClickListener {
	final PlayerActivity activity;

	PlayerItemClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		PlayerActivity.selectSkin(activity, activity.skinAdapter.getSkin(i));
	}
}

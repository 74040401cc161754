/*
 * Builds the long-press menu for a skin row: Open (id 0) and Cancel (id 2) always, and Delete (id
 * 1) only when that row's skin has type 1.
 */
package com.Player.MP3.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.mp3.music.player1.R;

/**
 * 皮肤列表长按监听器
 *
 */
final class PlayerContextMenuListener implements
		View.OnCreateContextMenuListener {

	final PlayerActivity activity;

	PlayerContextMenuListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextmenu, View view,
			ContextMenu.ContextMenuInfo contextmenuinfo) {
		// The menu info is cast to AdapterContextMenuInfo, so this listener must be registered on
		// an AdapterView.
		int position = ((AdapterView.AdapterContextMenuInfo) contextmenuinfo).position;
		contextmenu.setHeaderTitle(R.string.opration);
		contextmenu.add(0, 0, 0, R.string.skin_open);
		if (activity.skinAdapter.getSkin(position).type == 1)
			contextmenu.add(0, 1, 0, R.string.skin_delete);
		contextmenu.add(0, 2, 0, R.string.skin_cancel);
	}
}

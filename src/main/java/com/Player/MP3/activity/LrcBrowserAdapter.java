/*
 * Shows FreeActivity's files list as rows with an icon and a name, reading the list each time so
 * count and items follow whatever the activity holds. getView recycles rows through a ViewHolder
 * kept in each row's tag, and item ids are simply positions.
 */
package com.Player.MP3.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mp3.music.player1.R;

import java.io.File;

/**
 * 列表填充器
 */
final class LrcBrowserAdapter extends BaseAdapter {

	final FreeActivity activity;

	LrcBrowserAdapter(FreeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获得文件
	 */
	public final File getFile(int i) {
		return (File) activity.files.get(i);
	}

	@Override
	public final int getCount() {
		return activity.files.size();
	}

	@Override
	public final Object getItem(int i) {
		return getFile(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// Only a new row is inflated and has its child views looked up; a recycled row reuses the
		// holder from its tag.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.lrc_browser_list_item, null);
			holder = new ViewHolder(this);
			holder.icon = ((ImageView) view
					.findViewById(R.id.lrc_browser_item_image));
			holder.title = ((TextView) view
					.findViewById(R.id.lrc_browser_item_title));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		File file = getFile(i);
		// Directories get the folder icon, and every other file gets the lyrics icon.
		holder.icon.setImageResource(file.isDirectory() ? R.drawable.main_folder_simple
				: R.drawable.file_lrc);
		holder.title.setText(file.getName());
		return view;
	}

};

/*
 * Caches a lyrics list row's icon and title views; the owner adapter is only stored.
 */
package com.Player.MP3.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * LrcBrowserAdapter使用的ViewHolder
 *
 */
final class ViewHolder {

	ViewHolder(LrcBrowserAdapter adapter) {
		owner = adapter;
	}

	final LrcBrowserAdapter owner;
	ImageView icon;
	TextView title;
}

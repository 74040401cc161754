/*
 * Widget provider for the white 4x1 layout. updateWidget pushes a given track and playing state
 * through WidgetViews. onUpdate redraws from the shared play status.
 */
package com.Player.MP3.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.Player.MP3.bean.Track;
import com.Player.MP3.model.player.PlayStatus;
import com.mp3.music.player1.R;

/**
 * Home screen widget (layout widget_4x1_white): title, artist, play/pause and next.
 */
public class Widget4x1White extends AppWidgetProvider {

	public static void updateWidget(Context context, Track track, boolean playing) {
		WidgetViews.update(context, Widget4x1White.class, R.layout.widget_4x1_white, track, playing);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		// When the system asks for a refresh, for example when a widget is placed, it shows
		// whatever the play status currently holds.
		PlayStatus status = WidgetViews.status(context);
		updateWidget(context, status.getCurrentMusic(), status.isPlaying());
	}
}

/*
 * Each provider passes its own class and layout to update. update fills the same view ids in that
 * layout and wires the play and next buttons to intents for MusicPlayService. status gives the
 * providers the same PlayStatus object the service changes.
 */
package com.Player.MP3.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.player.PlayStatus;
import com.Player.MP3.service.MusicPlayService;
import com.mp3.music.player1.R;

/**
 * What the three widgets share: their layouts have the same ids and differ only in look.
 */
final class WidgetViews {
	private WidgetViews() {
	}

	static PlayStatus status(Context context) {
		// Uses the application context, so it works from a provider's receiver context too.
		return ((MyApplication) context.getApplicationContext()).player.getStatus();
	}

	/** Shows the track and the play state in every widget of the provider; the buttons go to the service. */
	static void update(Context context, Class<?> provider, int layoutId, Track track, boolean playing) {
		RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
		views.setTextViewText(R.id.widget_title, track.getTitle());
		views.setTextViewText(R.id.widget_artist, track.getArtist());
		// Both the label and the background switch with the playing flag, so the button shows the
		// action a tap will take.
		views.setTextViewText(R.id.widget_play, context.getString(playing ? R.string.playback_pause : R.string.playback_play));
		views.setInt(R.id.widget_play, "setBackgroundResource", playing ? R.drawable.playback_pause_bg : R.drawable.playback_play_bg);
		views.setOnClickPendingIntent(R.id.widget_play, action(context, MusicPlayService.ACTION_PLAY_PAUSE));
		views.setOnClickPendingIntent(R.id.widget_next, action(context, MusicPlayService.ACTION_NEXT));
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// All placed instances of that provider get the same views; with none placed, the id array
		// is empty.
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, provider)), views);
	}

	private static PendingIntent action(Context context, String action) {
		Intent intent = new Intent(context, MusicPlayService.class).setAction(action);
		// Both buttons use request code 0 but different actions, so their PendingIntents stay
		// distinct. FLAG_UPDATE_CURRENT reuses an existing one for the same action.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}
}

/*
 * Runs playback as a started service. Static helpers build intents, and onStartCommand hands them
 * to load, step, clear or direct MediaPlayer calls; those paths end in setPlaying and changed. The
 * queue, current track, set, play mode and playing flag live in the PlayStatus of the
 * application's MusicPlayer, which the service changes in place. The MediaPlayer, the prepared
 * flag and the sleep end time are static, so the getters can read them without binding; prepared
 * guards every call that needs a loaded track. The service posts itself to its own handler as the
 * lyric ticker, and completion feeds back into step.
 */
package com.Player.MP3.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.data.ModelInitializer;
import com.Player.MP3.model.equalizer.EqualizerManager;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.model.player.MusicPlayer;
import com.Player.MP3.model.player.PlayMode;
import com.Player.MP3.model.player.PlayStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the queue of the player's play status with one MediaPlayer. Every request arrives through
 * startService: an action, an int extra "value", and for play the set and the track. After each
 * change it tells the player's listeners and the widgets; while playing it posts the position to
 * the lyric listeners.
 */
public class MusicPlayService extends Service implements MediaPlayer.OnCompletionListener, Runnable {
	public static final String ACTION_PLAY = "music_action_play";
	public static final String ACTION_CLEAR = "music_action_clear";
	/**
	 * Rebuilds the queue from the current set without restarting the playing track; if that track
	 * has left the set, everything is cleared.
	 */
	public static final String ACTION_UPDATE_QUEUE = "opraton_action_update_music_queue";
	public static final String ACTION_PLAY_PAUSE = "music_action_play_pause";
	public static final String ACTION_NEXT = "music_action_next";
	public static final String ACTION_PREVIOUS = "music_action_previous";
	/**
	 * The "value" extra is the target position in milliseconds.
	 */
	public static final String ACTION_SEEK = "music_action_seek";
	/**
	 * The "value" extra is the number of minutes; 0 or a missing extra cancels the timer.
	 */
	public static final String ACTION_SLEEP = "music_action_sleep";
	public static final String ACTION_LRC_CHANGED = "music_action_lrc_changed";

	/** The service's player while it lives, for the seek bar; prepared while a track is loaded. */
	private static MediaPlayer mediaPlayer;
	/**
	 * True only after a successful prepare and start, until the next reset, failed load or
	 * destroy. getPosition, getDuration, seek and the lyric ticker query the player only while it
	 * is true.
	 */
	private static boolean prepared;
	/** SystemClock.elapsedRealtime() at which the sleep timer stops the service; 0 when off. */
	private static long sleepEndTime;

	/**
	 * Created in onCreate, so it uses the looper of the thread the service runs on. It carries
	 * both the lyric ticks and the sleep task.
	 */
	private final Handler handler = new Handler();
	private final Random random = new Random();
	/**
	 * Kept so that a later ACTION_SLEEP can remove the pending task.
	 */
	private StopServiceTask stopTask;
	private MusicPlayer player;
	private PlayStatus status;

	/** Plays the track from the set's tracks; null or a track not in it plays the first (random in random mode). */
	public static void play(Context context, Playlist set, Track track) {
		Intent intent = new Intent(context, MusicPlayService.class).setAction(ACTION_PLAY);
		intent.putExtra("set", set);
		intent.putExtra("track", track);
		context.startService(intent);
	}

	public static void sendAction(Context context, String action) {
		context.startService(new Intent(context, MusicPlayService.class).setAction(action));
	}

	public static void sendIntAction(Context context, String action, int value) {
		context.startService(new Intent(context, MusicPlayService.class).setAction(action).putExtra("value", value));
	}

	public static int getPosition() {
		// Returns 0 while no track is loaded, including after onDestroy has nulled the player.
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public static int getDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	/** Whole minutes, rounded up, until the sleep timer stops playback; 0 when it is off. */
	public static int getSleepMinutes() {
		// Adding 59999 before the division rounds up. For example, 90001 ms left gives 150000 /
		// 60000 = 2, and 1 ms left gives 1.
		return sleepEndTime == 0 ? 0 : (int) ((sleepEndTime - SystemClock.elapsedRealtime() + 59999) / 60000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; all requests go through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The shared MusicPlayer and its status object are the state the activities and widgets
		// read.
		player = ((MyApplication) getApplication()).player;
		status = player.getStatus();
		// A widget button may start the service in a process the splash has not initialised.
		ModelInitializer.initialize(this);
		// One player for each service instance. Its completion callback is onCompletion below, and
		// the equalizer is attached to its audio session.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		EqualizerManager.getInstance().attach(mediaPlayer.getAudioSessionId());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Intents without an action are ignored. START_NOT_STICKY means the system does not
		// recreate the service with a null intent after killing it.
		if (intent == null || intent.getAction() == null) {
			return START_NOT_STICKY;
		}
		// The value defaults to 0, so a seek without the extra goes to the start and a sleep
		// without it only cancels.
		int value = intent.getIntExtra("value", 0);
		switch (intent.getAction()) {
		case ACTION_PLAY:
			load((Playlist) intent.getSerializableExtra("set"), (Track) intent.getSerializableExtra("track"), true);
			break;
		case ACTION_UPDATE_QUEUE:
			load(status.getCurrentPlaylist(), status.getCurrentMusic(), false);
			break;
		case ACTION_CLEAR:
			clear();
			break;
		case ACTION_PLAY_PAUSE:
			// There are three cases: pause a playing track, resume a loaded one, or reload the
			// remembered track when nothing is prepared.
			if (prepared && status.isPlaying()) {
				mediaPlayer.pause();
				setPlaying(false);
			} else if (prepared) {
				mediaPlayer.start();
				setPlaying(true);
			} else if (status.getCurrentMusic().getTrackId() > 0) {
				// A new service after the sleep timer stopped the last one: the track loads again.
				playTrack(status.getCurrentMusic());
			}
			// This runs even when nothing changed, so the widgets always redraw the current state.
			changed();
			break;
		case ACTION_NEXT:
			step(1);
			break;
		case ACTION_PREVIOUS:
			step(-1);
			break;
		case ACTION_SEEK:
			if (prepared) {
				mediaPlayer.seekTo(value);
				// The lyrics are told at once instead of waiting up to 200 ms for the next tick.
				player.notifyLrcProgress(value);
			}
			break;
		case ACTION_SLEEP:
			// The old task is removed first, so a repeated request replaces the timer instead of
			// adding a second one.
			handler.removeCallbacks(stopTask);
			sleepEndTime = 0;
			if (value > 0) {
				stopTask = new StopServiceTask(this);
				// The L keeps the product in long arithmetic; for example, 30 minutes gives
				// 1800000 ms.
				handler.postDelayed(stopTask, value * 60000L);
				sleepEndTime = SystemClock.elapsedRealtime() + value * 60000L;
			}
			break;
		case ACTION_LRC_CHANGED:
			player.notifyLrcUpdate(0);
			break;
		}
		return START_NOT_STICKY;
	}

	/**
	 * Makes the set's tracks the queue. With play the track is played (see play()); otherwise the
	 * current track stays if it is still in the set, and playback is cleared if not.
	 */
	private void load(Playlist set, Track track, boolean play) {
		List<Track> queue = MusicLibrary.getInstance().getPlaylistMusic(set);
		// Uses Track.equals, so a null track or one not in the set gives -1.
		int index = queue.indexOf(track);
		// An empty set always clears. Without play, the set also clears when the current track is
		// not in it.
		if (queue.isEmpty() || (!play && index < 0)) {
			clear();
			return;
		}
		// The comparison runs before setQueue, so notifyQueueChanged fires only when the contents
		// really differ.
		boolean queueChanged = !queue.equals(status.getQueue());
		status.setQueue(queue);
		status.setCurrentPlaylist(set);
		if (!play) {
			// The library's copy, so edited tags show.
			status.setCurrentMusic(queue.get(index));
		} else if (index >= 0) {
			playTrack(queue.get(index));
		} else {
			// With 5 tracks, random mode picks an index from 0 to 4; any other mode starts at 0.
			playTrack(queue.get(status.getPlayMode().isRandom() ? random.nextInt(queue.size()) : 0));
		}
		if (queueChanged) {
			player.notifyQueueChanged();
		}
		changed();
	}

	/** Next (1) or previous (-1): wraps at the ends; random mode picks another track at random. */
	private void step(int delta) {
		List<Track> queue = status.getQueue();
		if (queue.isEmpty()) {
			return;
		}
		// The current track may be missing from the queue (-1). Sequential mode then starts at 0,
		// and random mode accepts the first pick.
		int index = queue.indexOf(status.getCurrentMusic());
		// The size check prevents an endless loop: with one track, the only index always equals
		// the current one.
		if (status.getPlayMode().isRandom() && queue.size() > 1) {
			int other;
			do {
				other = random.nextInt(queue.size());
			} while (other == index);
			index = other;
		} else {
			// Adding the size keeps the operand non-negative for -1. With 5 tracks, index 4 with
			// +1 gives (4+1+5)%5 = 0, and index 0 with -1 gives 4.
			index = index < 0 ? 0 : (index + delta + queue.size()) % queue.size();
		}
		playTrack(queue.get(index));
		changed();
	}

	private void playTrack(Track track) {
		// Set before loading, so a track that fails to load is still shown as the current one.
		status.setCurrentMusic(track);
		// Cleared before reset, so the getters do not query the player between reset and a
		// successful start.
		prepared = false;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(track.getPath());
			// prepare() is synchronous and blocks the service's thread until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			prepared = true;
			// Only tracks that actually started are added to the recent list.
			MusicLibrary.getInstance().addRecentPlay(track);
		} catch (Exception e) {
			Log.e("MusicPlayService", "cannot play " + track.getPath(), e);
		}
		setPlaying(prepared);
	}

	private void clear() {
		mediaPlayer.reset();
		prepared = false;
		status.setQueue(new ArrayList<Track>());
		status.setCurrentMusic(null);
		setPlaying(false);
		player.notifyQueueChanged();
		changed();
	}

	private void setPlaying(boolean playing) {
		status.setPlaying(playing);
		// Any pending tick is removed first, so at most one ticker chain is ever queued; playing
		// starts a new one at once.
		handler.removeCallbacks(this);
		if (playing) {
			handler.post(this);
		}
	}

	private void changed() {
		player.notifyMusicChanged();
		// The listeners hear first. The widgets get the track and playing flag as they are at this
		// moment.
		new WidgetUpdateThread(this, status.getCurrentMusic(), status.isPlaying()).start();
	}

	/** The lyric progress, every 200 ms while playing. */
	@Override
	public void run() {
		// The chain stops itself once playback pauses or the track is unloaded; setPlaying(true)
		// starts it again.
		if (prepared && status.isPlaying()) {
			player.notifyLrcProgress(mediaPlayer.getCurrentPosition());
			handler.postDelayed(this, 200L);
		}
	}

	/** Repeat-one plays the track again; the other modes go on to the next. */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (status.getPlayMode().getMode() == PlayMode.REPEAT_ONE) {
			// playTrack resets and reloads the file rather than seeking, so the track counts as a
			// new play in the recent list.
			playTrack(status.getCurrentMusic());
			changed();
		} else {
			// step(1) wraps around, so sequential modes go from the last track back to the first
			// instead of stopping.
			step(1);
		}
	}

	@Override
	public void onDestroy() {
		// Removes the lyric ticks and the sleep task, so neither runs against the released player.
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
		// With the player nulled and prepared false, the static getters return 0 instead of
		// touching a released player.
		mediaPlayer = null;
		prepared = false;
		sleepEndTime = 0;
		status.setPlaying(false);
		// Listeners and widgets show a stopped state after the sleep timer or the system ends the
		// service.
		changed();
		super.onDestroy();
	}
}

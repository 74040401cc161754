/*
 * Launch screen. On the first start in the process, onCreate marks the app initialized, optionally
 * starts DeskLrcService and runs SplashInitThread. Later starts post message 0 to SplashHandler
 * after 2.5 seconds. launchHome plays any file URI or shortcut extras from the launch intent,
 * opens HomeActivity with a zoom animation and finishes.
 */
package com.Player.MP3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.Player.MP3.activity.base.BaseActivity;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.service.DeskLrcService;
import com.Player.MP3.service.MusicPlayService;
import com.Player.MP3.util.Preferences;
import com.ijoysoft.ad.AdManager;
import com.mp3.music.player1.R;

public class SplashActivity extends BaseActivity {
	/**
	 * Handles the delayed message posted by onCreate.
	 */
	Handler handler = new SplashHandler(this);

	// Plays a file or shortcut target passed in the launch intent, then opens the home screen.
	static void launchHome(SplashActivity activity) {
		Intent intent = activity.getIntent();
		// A view intent's URI path, such as an opened audio file, is played only if the library
		// knows it.
		if (intent != null && intent.getData() != null) {
			String path = intent.getData().getPath();
			if (path != null) {
				activity.playPathIfScanned(path);
			}
		}
		Intent launchIntent = activity.getIntent();
		// Extras come from SelectActivity's shortcuts. A song sets launch source 0, and a playlist
		// sets 2.
		if (launchIntent.hasExtra("extra_type")) {
			String type = launchIntent.getStringExtra("extra_type");
			String data = launchIntent.getStringExtra("extra_data");
			if ("music".equals(type)) {
				activity.playPathIfScanned(data);
				activity.app.player.getStatus().setLaunchSource(0);
			} else if ("music_set".equals(type)) {
				Playlist playlist = Playlist.fromJson(data);
				Log.i("WelcomeActivity", "set:" + playlist);
				// fromJson can return null, in which case playback is skipped but the launch
				// source is still set.
				if (playlist != null) {
					MusicPlayService.play(activity, playlist, null);
				}
				activity.app.player.getStatus().setLaunchSource(2);
			}
		}
		activity.startActivity(new Intent(activity, HomeActivity.class));
		// Zoom-in entrance with no exit animation for this screen.
		activity.overridePendingTransition(R.anim.zoom_in, 0);
		activity.finish();
	}

	private void playPathIfScanned(String path) {
		Log.i("WelcomeActivity", "path:" + path);
		int songId = MusicLibrary.getInstance().getSongId(path);
		// Only a positive id counts as a scanned song; any other value shows the not-scanned
		// toast.
		if (songId > 0) {
			MusicPlayService.play(this, new Playlist(-1), new Track(songId));
		} else {
			Toast.makeText(this, R.string.music_not_scanned, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected final boolean useSkinBackground() {
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		// The ad manager is initialized on every create, before the first-start check.
		AdManager.getInstance().init(this);
		if (!app.initialized) {
			app.initialized = true;
			if (new Preferences(getApplicationContext()).isDeskLrcEnabled()) {
				Intent intent = new Intent(getApplicationContext(),
						DeskLrcService.class);
				startService(intent);
			}
			new SplashInitThread(this).start();
		} else {
			// The app is already initialized, so only a 2.5-second delay is posted, with no init
			// thread.
			this.handler.sendEmptyMessageDelayed(0, 2500L);
		}
	}
}

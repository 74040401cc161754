/*
 * Runs itself as a Runnable on a main-thread Handler. onCreate adds the overlay TextView and posts
 * the first run. Each run reloads the lyrics when needed, moves the hidden LrcView to
 * MusicPlayService's position, copies its current line into the overlay and posts itself again.
 * onDestroy removes the callback before the window, so no run touches a removed view.
 */
package com.Player.MP3.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.lrc.LrcLoader;
import com.Player.MP3.model.lrc.LrcView;
import com.Player.MP3.util.Preferences;
import com.mp3.music.player1.R;

/**
 * Desktop lyrics: the playing track's current line in an overlay window at the top of the screen.
 * Every 300 ms it reads the play position; the lines come from an off-screen LrcView, reloaded
 * when the track or its picked .lrc changes. Started while Preferences.isDeskLrcEnabled().
 */
public class DeskLrcService extends Service implements Runnable {
	/**
	 * Created with the service on the main thread, so each run happens on that looper and may
	 * touch views.
	 */
	private final Handler handler = new Handler();
	private WindowManager windowManager;
	private TextView lineView;
	private LrcView lrcView;
	private Track track;
	private String lrcPath;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Inflated with no parent because the window manager, not a view tree, holds it.
		lineView = (TextView) LayoutInflater.from(this).inflate(R.layout.desk_lrc_layout, null);
		// Wraps its text, never takes focus and lets touches outside it reach the apps below. The
		// overlay type needs the draw-over-apps permission.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		windowManager.addView(lineView, params);
		// Never attached to a window; it only holds the lines and picks the current index.
		lrcView = new LrcView(this, null);
		handler.post(this);
	}

	@Override
	public void run() {
		Track current = ((MyApplication) getApplication()).player.getStatus().getCurrentMusic();
		String picked = new Preferences(this).getLrcPath(current.getTrackId());
		// Reloads when the track differs or the stored .lrc path has changed, e.g. after a new
		// pick; otherwise only the time moves.
		if (!current.equals(track) || !TextUtils.equals(picked, lrcPath)) {
			track = current;
			lrcPath = picked;
			LrcLoader.load(track, lrcView);
		}
		lrcView.updateTime(MusicPlayService.getPosition());
		// The text is empty before the first line and lrc_none when the track has no lyrics.
		lineView.setText(lrcView.getCurrentLine());
		handler.postDelayed(this, 300);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(this);
		windowManager.removeView(lineView);
		super.onDestroy();
	}
}

/*
 * Shows the now-playing screen and keeps its controls in step with the shared player. Buttons send
 * actions to MusicPlayService; the play mode is changed in place on the player's status and both
 * this screen and the fragment redraw it. The activity is its own Runnable: onResume starts it,
 * each run reschedules itself after 500 ms, and onPause or the start of a drag removes it, so the
 * seek bar polls only while shown and not while the user holds it.
 */
package com.Player.MP3.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Player.MP3.activity.base.ActivityCallback;
import com.Player.MP3.activity.base.BaseActivity;
import com.Player.MP3.activity.fragment.MusicPlayerFragment;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.player.PlayStatus;
import com.Player.MP3.service.MusicPlayService;
import com.mp3.music.player1.R;

/**
 * Now playing: MusicPlayerFragment in a container above the play controls and the seek bar. The
 * seek bar follows the service while the screen is shown.
 */
public class MusicActivity extends BaseActivity implements ActivityCallback, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, Runnable {
	/**
	 * Indexed by the play mode's getMode(), which must stay within 0 to 2; for example mode 1
	 * shows play_mode_repeat_one.
	 */
	private static final int[] MODE_NAMES = { R.string.play_mode_order, R.string.play_mode_repeat_one,
			R.string.play_mode_random };

	private MusicPlayerFragment fragment;
	private TextView playButton, modeButton;
	private SeekBar seekBar;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		// On restore the fragment manager has already re-added the page, so it is looked up
		// instead of adding a second one.
		if (savedInstanceState == null) {
			fragment = new MusicPlayerFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.music_fragment_container, fragment).commit();
		} else {
			fragment = (MusicPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.music_fragment_container);
		}
		playButton = (TextView) findViewById(R.id.music_play_pause);
		modeButton = (TextView) findViewById(R.id.music_play_mode);
		seekBar = (SeekBar) findViewById(R.id.music_seek_bar);
		seekBar.setOnSeekBarChangeListener(this);
		playButton.setOnClickListener(this);
		modeButton.setOnClickListener(this);
		findViewById(R.id.music_previous).setOnClickListener(this);
		findViewById(R.id.music_next).setOnClickListener(this);
		findViewById(R.id.music_back).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshControls();
		// Starts the polling loop at once; run reschedules itself.
		handler.post(this);
	}

	@Override
	protected void onPause() {
		// Without this removal the loop would keep the activity and its views busy after it leaves
		// the screen.
		handler.removeCallbacks(this);
		super.onPause();
	}

	private void refreshControls() {
		// Reads the shared status directly rather than asking the service, so it also works before
		// any track plays.
		PlayStatus status = app.player.getStatus();
		playButton.setSelected(status.isPlaying());
		playButton.setText(status.isPlaying() ? R.string.playback_pause : R.string.playback_play);
		modeButton.setText(MODE_NAMES[status.getPlayMode().getMode()]);
	}

	@Override
	public void onTrackChanged(Track track) {
		refreshControls();
	}

	/** Moves the seek bar to the service's position, twice a second. */
	@Override
	public void run() {
		seekBar.setMax(MusicPlayService.getDuration());
		seekBar.setProgress(MusicPlayService.getPosition());
		handler.postDelayed(this, 500L);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_previous:
			MusicPlayService.sendAction(this, MusicPlayService.ACTION_PREVIOUS);
			break;
		case R.id.music_play_pause:
			MusicPlayService.sendAction(this, MusicPlayService.ACTION_PLAY_PAUSE);
			break;
		case R.id.music_next:
			MusicPlayService.sendAction(this, MusicPlayService.ACTION_NEXT);
			break;
		case R.id.music_play_mode:
			// The mode lives in the play status, which the service reads when it picks a track.
			app.player.getStatus().getPlayMode().next();
			// The fragment shows the mode too, so both views are redrawn after next() changes the
			// shared status.
			fragment.refreshPlayMode();
			refreshControls();
			break;
		case R.id.music_back:
			finish();
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/** The bar stops following the service while the user drags it. */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(this);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The new position is sent once; polling resumes half a second later rather than at once.
		MusicPlayService.sendIntAction(this, MusicPlayService.ACTION_SEEK, seekBar.getProgress());
		handler.postDelayed(this, 500L);
	}
}

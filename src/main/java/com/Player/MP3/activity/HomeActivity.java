/*
 * Builds the home screen: it wires the entries to the scan, equalizer, skin, sleep timer and
 * now-playing screens, mirrors the desktop lyrics preference in a switch, and hosts the page
 * container. The first page is added once in onCreate; every later page goes through showFragment,
 * which puts it on the back stack. goBack and onBackPressed share that stack: while it has entries
 * they pop one, and at the bottom the activity finishes or hands over to LaunchHelper. The showAd
 * flag is static, so it is shared by every instance and screen in the process.
 */
package com.Player.MP3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ViewSwitcher;

import com.Player.MP3.activity.base.BaseActivity;
import com.Player.MP3.activity.fragment.PlaylistFragment;
import com.Player.MP3.activity.fragment.SleepTimerFragment;
import com.Player.MP3.model.equalizer.EqualizerManager;
import com.Player.MP3.service.DeskLrcService;
import com.Player.MP3.util.Preferences;
import com.ijoysoft.appwall.AppWallView;
import com.ijoysoft.core.LaunchHelper;
import com.mp3.music.player1.R;

/**
 * Home screen: the playlists page in a container, the entries to the other screens and the
 * desktop lyrics switch. Pages opened from it go on the back stack.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	// Armed by ScanActivity and PlayActivity; the next of them to open with an ad ready shows it.
	private static boolean showAd;

	/** Set by AddToPlaylistFragment while its add-music title bar shows. */
	public boolean addMusicMode;
	/** Child 0 the main title, child 1 the add-music bar. */
	public ViewSwitcher titleSwitcher;
	/**
	 * Package-private so the animation listener and delay task can reach it; play() starts the
	 * zoom on the now-playing entry.
	 */
	HomeTransition homeTransition;
	/**
	 * Created on the thread that builds the activity, so posted tasks run on the UI thread.
	 */
	private final Handler handler = new Handler();

	/**
	 * Only reads the flag; setShowAd arms or clears it.
	 */
	public static boolean shouldShowAd() {
		return showAd;
	}

	public static void setShowAd(boolean show) {
		showAd = show;
	}

	/**
	 * An animation on one view of the home screen; its listener acts when it ends.
	 */
	static final class HomeTransition {
		private final View view;
		private final Animation animation;

		HomeTransition(View view, Animation animation) {
			this.view = view;
			this.animation = animation;
		}

		void play() {
			view.startAnimation(animation);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the playlists page is created: it writes into main_title.
		setContentView(R.layout.activity_home);
		titleSwitcher = (ViewSwitcher) findViewById(R.id.main_title_switcher);

		View nowPlaying = findViewById(R.id.main_now_playing);
		nowPlaying.setOnClickListener(this);
		// The listener is set before the transition is built, so every play() ends in the same
		// listener call.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		animation.setAnimationListener(new StartMusicAnimationListener(this));
		homeTransition = new HomeTransition(nowPlaying, animation);
		findViewById(R.id.main_scan).setOnClickListener(this);
		findViewById(R.id.main_equalizer).setOnClickListener(this);
		findViewById(R.id.main_skin).setOnClickListener(this);
		findViewById(R.id.main_sleep).setOnClickListener(this);

		CompoundButton deskLrc = (CompoundButton) findViewById(R.id.main_desk_lrc);
		// The saved state is applied before the listener is attached, so setting it does not call
		// onCheckedChanged and restart or stop the service.
		deskLrc.setChecked(new Preferences(this).isDeskLrcEnabled());
		deskLrc.setOnCheckedChangeListener(this);

		AppWallView wallView = (AppWallView) findViewById(R.id.main_app_wall);
		AppWallView.load(this, new AppWallListener(this, wallView));

		// isFromWidget hides the page's own title bar; a restored activity has the page already.
		if (savedInstanceState == null) {
			// requestCode 0 is the normal browse mode of the playlists page, as opposed to select
			// mode 1.
			PlaylistFragment fragment = new PlaylistFragment();
			Bundle args = new Bundle();
			args.putInt("requestCode", 0);
			args.putBoolean("isFromWidget", true);
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fragment_container, fragment).commit();
		}
	}

	/**
	 * replace plus addToBackStack lets back or goBack restore the page shown before this one.
	 */
	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment_container, fragment)
				.addToBackStack(null).commit();
	}

	/**
	 * Leaves add-music mode if on, then goes back one page, or closes when none is left.
	 */
	public void goBack() {
		// The add-music title bar is undone here, before the pop, so the main title and search
		// come back even when the stack is empty and the activity finishes.
		if (addMusicMode) {
			addMusicMode = false;
			titleSwitcher.setDisplayedChild(0);
			findViewById(R.id.main_title_search_layout).setVisibility(View.VISIBLE);
		}
		FragmentManager manager = getSupportFragmentManager();
		// With no stacked pages the home page itself is showing, so there is nothing to pop and
		// the activity ends.
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Only stacked pages go through goBack; at the home page itself the exit runs through
		// LaunchHelper with a FinishRunnable for this activity.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			goBack();
		} else {
			LaunchHelper.getInstance().start(this, new FinishRunnable(this));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_now_playing:
			// The entry zooms first; MusicActivity opens when the animation ends.
			handler.postDelayed(new HomeDelayTask(this), 100L);
			break;
		case R.id.main_scan:
			startActivity(new Intent(this, ScanActivity.class));
			break;
		case R.id.main_equalizer:
			EqualizerManager.getInstance().open(this);
			break;
		case R.id.main_skin:
			startActivity(new Intent(this, PlayerActivity.class));
			break;
		case R.id.main_sleep:
			showFragment(new SleepTimerFragment());
			break;
		}
	}

	/**
	 * The desktop lyrics switch: kept in Preferences, and the service follows it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The preference is written first, so the service sees the new value whether it is being
		// started or stopped.
		new Preferences(this).setDeskLrcEnabled(isChecked);
		Intent intent = new Intent(this, DeskLrcService.class);
		if (isChecked) {
			startService(intent);
		} else {
			stopService(intent);
		}
	}
}

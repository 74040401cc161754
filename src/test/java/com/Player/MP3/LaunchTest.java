/*
 * Checks the app's first moments: the splash screen shows its welcome view and then hands over to
 * the home screen, each home entry opens its screen, and the desktop lyrics setting starts and
 * stops its service. Each test launches the splash activity through Host, which runs the main
 * looper and delivers service starts and stops between steps.
 */
package com.Player.MP3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.Player.MP3.activity.*;
import com.Player.MP3.activity.fragment.PlaylistFragment;
import com.Player.MP3.activity.fragment.SleepTimerFragment;
import com.Player.MP3.service.DeskLrcService;
import com.Player.MP3.util.Preferences;
import com.Player.MP3.view.WelcomeView;
import com.mp3.music.player1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final Host host = new Host();
	private SplashActivity splash;

	/**
	 * Launches the splash and checks its content view, then waits until it starts the next screen;
	 * it must be finishing, with the zoom-in enter animation, and the started activity is
	 * returned.
	 */
	private Activity launch() {
		splash = host.launch(new Intent(Intent.ACTION_MAIN).setClass(host.app, SplashActivity.class));
		assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof WelcomeView);
		Activity[] next = new Activity[1];
		host.waitFor(() -> (next[0] = host.nextActivity()) != null);
		assertTrue(splash.isFinishing());
		assertEquals(R.anim.zoom_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		return next[0];
	}

	@Test
	public void firstLaunchShowsPlaylists() {
		HomeActivity home = (HomeActivity) launch();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof PlaylistFragment);
		assertEquals(View.VISIBLE, home.findViewById(R.id.myplaylist_recently_play).getVisibility());
		// With the setting at its default, the first launch starts no lyrics service.
		assertNull(host.service(DeskLrcService.class));
	}

	@Test
	public void secondLaunchTakesHandlerPath() {
		// Turning desktop lyrics on first means the launch starts the lyrics service.
		new Preferences(host.app).setDeskLrcEnabled(true);
		launch();
		assertNotNull(host.service(DeskLrcService.class));
		// After the service is stopped, the app is launched again to follow the second-launch
		// path.
		host.app.stopService(new Intent(host.app, DeskLrcService.class));
		host.idle();
		splash = host.launch(new Intent(Intent.ACTION_MAIN).setClass(host.app, SplashActivity.class));
		// This launch forwards only once the clock passes 2400 ms and before 2500 ms, and it does
		// not start the lyrics service again.
		host.idleFor(2400);
		assertNull(host.nextActivity());
		host.idleFor(100);
		assertTrue(host.nextActivity() instanceof HomeActivity);
		assertNull(host.service(DeskLrcService.class));
	}

	@Test
	public void homeEntriesOpenTheirScreens() {
		HomeActivity home = (HomeActivity) launch();
		home.findViewById(R.id.main_now_playing).performClick();
		// The now-playing entry starts its screen only after the clock moves on; the three entries
		// below start theirs at once.
		host.idleFor(1000);
		assertEquals(MusicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Class[] screens = { ScanActivity.class, PlayActivity.class, PlayerActivity.class };
		// Pairs by index with screens: the first entry must open the first screen, and so on.
		int[] entries = { R.id.main_scan, R.id.main_equalizer, R.id.main_skin };
		for (int i = 0; i < 3; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		home.findViewById(R.id.main_sleep).performClick();
		// The sleep entry swaps the home fragment instead of starting an activity, so the looper
		// must run before the check.
		host.idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof SleepTimerFragment);
		CompoundButton deskLrc = (CompoundButton) home.findViewById(R.id.main_desk_lrc);
		// Checking the switch saves the preference and starts the service, which exists only after
		// host.idle delivers the start; unchecking stops it the same way.
		deskLrc.setChecked(true);
		host.idle();
		assertTrue(new Preferences(home).isDeskLrcEnabled());
		assertNotNull(host.service(DeskLrcService.class));
		deskLrc.setChecked(false);
		host.idle();
		assertNull(host.service(DeskLrcService.class));
	}
}

/*
 * Drives shortcut creation end to end under Robolectric. A CREATE_SHORTCUT intent opens
 * SelectActivity, a type button is tapped, an item is picked, and the launcher broadcast that
 * results is checked. select() opens the flow and installed() closes it. installed() reads the
 * first broadcast captured by the shadow application, so each test must produce exactly one
 * install broadcast before calling it. The launch intent inside that broadcast carries extra_type
 * and extra_data, which the tests decode back into a playlist or a track path.
 */
package com.Player.MP3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.Player.MP3.activity.SelectActivity;
import com.Player.MP3.activity.SplashActivity;
import com.Player.MP3.activity.fragment.PlaylistFragment;
import com.Player.MP3.activity.fragment.WidgetTypeFragment;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.mp3.music.player1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
	private final Host host = new Host();

	/**
	 * Opens the picker and first asserts the result is still cancelled, so merely opening it never
	 * reports a shortcut. Then it taps the given type button on the first fragment.
	 */
	private SelectActivity select(int type) {
		SelectActivity select = host.launch(new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(host.app, SelectActivity.class));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
		select.findViewById(type).performClick();
		host.idle();
		return select;
	}

	/**
	 * Checks that the activity is finishing and that the first captured broadcast is a launcher
	 * install request. That request must have the expected name, a bitmap icon, and a launch
	 * intent for SplashActivity tagged with type. Returns the launch intent so callers can read
	 * extra_data.
	 */
	private Intent installed(SelectActivity select, String name, String type) {
		assertTrue(select.isFinishing());
		Intent install = shadowOf(host.app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals(name, install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertTrue(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);
		Intent launch = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(type, launch.getStringExtra("extra_type"));
		return launch;
	}

	@Test
	public void playlistShortcut() {
		SelectActivity select = select(R.id.widget_type_playlist);
		assertEquals(View.VISIBLE, select.findViewById(R.id.myplaylist_title_layout).getVisibility());
		// Back returns to the type list without setting a result; tapping the same button again
		// reopens the playlist fragment.
		select.findViewById(R.id.myplaylist_back).performClick();
		host.idle();
		assertTrue(select.getSupportFragmentManager().findFragmentById(R.id.widget_select_type_fragment) instanceof WidgetTypeFragment);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
		select.findViewById(R.id.widget_type_playlist).performClick();
		host.idle();
		assertTrue(select.getSupportFragmentManager().findFragmentById(R.id.widget_select_type_fragment) instanceof PlaylistFragment);
		select.findViewById(R.id.myplaylist_fravourite).performClick();
		// The favourite row yields a "music_set" shortcut named after the favourite string, and
		// its data is playlist JSON. The favourite list is expected to carry id 1.
		Playlist set = Playlist.fromJson(installed(select, select.getString(R.string.favorite), "music_set").getStringExtra("extra_data"));
		assertEquals(1, set.getPlaylistId());
	}

	@Test
	public void songShortcut() {
		Track track = new Track();
		track.setTitle("Song");
		track.setPath("/sdcard/song.mp3");
		// The library is initialised and seeded with one track before the picker opens, so the
		// song list has exactly row 0 to click.
		MusicLibrary.init(host.app);
		MusicLibrary.getInstance().saveScannedMusic(Arrays.asList(track));
		SelectActivity select = select(R.id.widget_type_song);
		ListView list = (ListView) select.findViewById(R.id.song_list_view);
		list.performItemClick(null, 0, 0);
		assertEquals("/sdcard/song.mp3", installed(select, "Song", "music").getStringExtra("extra_data"));
	}
}

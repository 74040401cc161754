/*
 * Plays music through the running app and checks the player status, the now-playing screen,
 * home-screen widgets, outside launches and the sleep timer. setUp starts the app, then saves four
 * tracks T1 to T4 and registers an album-art provider. In the recently added set these tracks run
 * T4, T3, T2, T1, so a row index picks a known track. Each media source lasts 200000 ms, so moving
 * the clock that far ends the current track. Native graphics mode lets art read real pixels from
 * drawn views.
 */
package com.Player.MP3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Player.MP3.activity.MusicActivity;
import com.Player.MP3.activity.SplashActivity;
import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.model.player.PlayStatus;
import com.Player.MP3.service.MusicPlayService;
import com.Player.MP3.widget.Widget2x2Transparent;
import com.Player.MP3.widget.Widget4x1Transparent;
import com.Player.MP3.widget.Widget4x1White;
import com.mp3.music.player1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest {
	Host host;
	Activity home;
	PlayStatus status;

	@Before
	public void setUp() {
		host = new Host();
		home = host.start(new Intent(Intent.ACTION_MAIN).setClass(host.app, SplashActivity.class));
		// Kept for the whole test; it is read after each step to see the live track, queue and
		// mode.
		status = ((MyApplication) host.app).player.getStatus();
		List<Track> tracks = new ArrayList<>();
		for (int i = 1; i <= 4; i++) {
			Track t = new Track();
			t.setTitle("T" + i);
			t.setArtist("A" + i);
			t.setAlbum("B" + i);
			// T1 to T4 last 65000, 125000, 185000 and 245000 ms and take 1 to 4 MiB.
			t.setDuration(60000 * i + 5000);
			t.setFileSize(1048576 * i);
			t.setPath(path(i));
			// Only T3 has album id 7, the one album the provider below has art for.
			t.setAlbumId(i == 3 ? 7 : 0);
			tracks.add(t);
		}
		MusicLibrary.getInstance().saveScannedMusic(tracks);
		// Registered under the "media" authority, so the app's album-art lookups by album id reach
		// this class.
		Robolectric.setupContentProvider(AlbumArt.class, "media");
	}

	/** The media store's album art: album 7 has a red picture, the others none. */
	public static class AlbumArt extends ContentProvider {
		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The id is read from the end of the uri; any album other than 7 reports no file.
			if (ContentUris.parseId(uri) != 7) {
				throw new FileNotFoundException(uri.toString());
			}
			// A 40 by 40 red PNG is written to the cache directory on each call and opened
			// read-only.
			File art = new File(getContext().getCacheDir(), "art.png");
			Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			red.eraseColor(Color.RED);
			try (FileOutputStream out = new FileOutputStream(art)) {
				red.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				throw new FileNotFoundException(e.toString());
			}
			return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	/** The picture on the now-playing page at the position: its centre pixel. */
	int art(MusicActivity music, int position) {
		// The page is found as the view whose id equals its position, and the picture is drawn
		// into a bitmap the size of the view.
		View image = music.findViewById(position).findViewById(R.id.music_play_pager_item_image);
		Bitmap shot = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(shot));
		return shot.getPixel(image.getWidth() / 2, image.getHeight() / 2);
	}

	static String path(int i) {
		return new File(Environment.getExternalStorageDirectory(), "s" + i + ".mp3").getPath();
	}

	/** Home -> recent add (T4, T3, T2, T1) -> a tap on the row plays it. */
	void tapSong(int row) {
		home.findViewById(R.id.myplaylist_recently_add).performClick();
		tapRow(row);
	}

	void tapRow(int row) {
		host.idle();
		ListView list = (ListView) home.findViewById(R.id.song_list_view);
		// The view, position and id passed are all the row index.
		list.performItemClick(list.getChildAt(row), row, row);
		host.idle();
	}

	MusicActivity nowPlaying() {
		home.findViewById(R.id.main_now_playing).performClick();
		// The now-playing screen starts only after the clock moves on, so a second of clock comes
		// before it is read.
		host.idleFor(1000);
		return (MusicActivity) host.nextActivity();
	}

	static List pages(ViewPager pager) {
		try {
			// Reads the adapter's private items field by reflection, giving the tracks behind the
			// pages in page order.
			Field f = pager.getAdapter().getClass().getDeclaredField("items");
			f.setAccessible(true);
			return (List) f.get(pager.getAdapter());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void play() {
		// Row 1 of recently added is T3, which becomes both the current track and, as the only
		// recent play, set -2.
		tapSong(1);
		assertEquals("T3", status.getCurrentMusic().getTitle());
		assertTrue(status.isPlaying());
		assertEquals(status.getQueue().subList(1, 2), MusicLibrary.getInstance().getPlaylistMusic(new Playlist(-2)));
		MusicActivity music = nowPlaying();
		View root = music.getWindow().getDecorView();
		assertEquals("T3A3", text(root, R.id.music_play_title) + text(root, R.id.music_play_title_artist));
		ViewPager pager = (ViewPager) music.findViewById(R.id.music_play_pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The red art loads off the main thread, so this waits for it; page 2 (T2, album 0) shows
		// the default picture's centre pixel.
		host.waitFor(() -> art(music, 1) == Color.RED);
		Bitmap none = ((BitmapDrawable) music.getResources().getDrawable(R.drawable.bg_albumdetail_default)).getBitmap();
		assertEquals(none.getPixel(none.getWidth() / 2, none.getHeight() / 2), art(music, 2));
		// Swiping the pager changes the track, and next moves the pager on to page 3.
		pager.setCurrentItem(2, true);
		host.idleFor(1000);
		assertEquals("T2", status.getCurrentMusic().getTitle());
		music.findViewById(R.id.music_next).performClick();
		host.idle();
		assertEquals("T1", status.getCurrentMusic().getTitle());
		assertEquals(3, pager.getCurrentItem());
		music.findViewById(R.id.music_previous).performClick();
		host.idle();
		assertEquals("T2", status.getCurrentMusic().getTitle());
		music.findViewById(R.id.music_play_pause).performClick();
		host.idle();
		assertFalse(status.isPlaying());
		assertEquals(music.getString(R.string.playback_play), text(root, R.id.music_play_pause));
		music.findViewById(R.id.music_play_pause).performClick();
		host.idle();
		assertTrue(status.isPlaying());
		SeekBar seek = (SeekBar) music.findViewById(R.id.music_seek_bar);
		host.idleFor(600);
		// The maximum is the 200000 ms duration, set only once the progress update has run, hence
		// the 600 ms of clock.
		assertEquals(200000, seek.getMax());
		seek.setProgress(100000);
		// The change listener sees the seek only when tracking stops, so the position is checked
		// within 1000 ms of the target.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		host.idle();
		assertEquals(100000, MusicPlayService.getPosition(), 1000);
		music.findViewById(R.id.music_play_mode).performClick();
		// Two presses of the mode button reach random play; the pages then hold the queue's tracks
		// in another order, with the current track kept at page 2.
		music.findViewById(R.id.music_play_mode).performClick();
		assertTrue(status.getPlayMode().isRandom());
		assertEquals(2, pager.getCurrentItem());
		List pages = pages(pager);
		assertEquals(status.getCurrentMusic(), pages.get(2));
		assertEquals(new HashSet<>(status.getQueue()), new HashSet<>(pages));
	}

	@Test
	public void widgets() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
		int[] ids = { widgets.createWidget(Widget2x2Transparent.class, R.layout.widget_2x2_transparent),
				widgets.createWidget(Widget4x1Transparent.class, R.layout.widget_4x1_transparent),
				widgets.createWidget(Widget4x1White.class, R.layout.widget_4x1_white) };
		tapSong(1);
		String pause = host.app.getString(R.string.playback_pause), play = host.app.getString(R.string.playback_play);
		// Expected title, artist and play-button text after each step: playing T3, paused by
		// widget 0, playing again by widget 1, then T2 after next on widget 2.
		String[] shown = { "T3A3" + pause, "T3A3" + play, "T3A3" + pause, "T2A2" + pause };
		int[] buttons = { R.id.widget_play, R.id.widget_play, R.id.widget_next };
		for (int i = 0; i < 4; i++) {
			for (int id : ids) {
				// Copied into a local so the lambda can use it; every widget must show each step.
				String expected = shown[i];
				host.waitFor(() -> expected.equals(text(widgets.getViewFor(id), R.id.widget_title)
						+ text(widgets.getViewFor(id), R.id.widget_artist) + text(widgets.getViewFor(id), R.id.widget_play)));
			}
			if (i < 3) {
				widgets.getViewFor(ids[i]).findViewById(buttons[i]).performClick();
				host.idle();
			}
		}
	}

	@Test
	public void queueOrderAndEnds() {
		// Row 3 is T1, the last of recently added, so the queue is the whole set in that order.
		tapSong(3);
		assertEquals(MusicLibrary.getInstance().getPlaylistMusic(new Playlist(-3)), status.getQueue());
		MusicActivity music = nowPlaying();
		// Next from the last track wraps to T4 and previous wraps back to T1.
		music.findViewById(R.id.music_next).performClick();
		host.idle();
		assertEquals("T4", status.getCurrentMusic().getTitle());
		music.findViewById(R.id.music_previous).performClick();
		host.idle();
		assertEquals("T1", status.getCurrentMusic().getTitle());
		// After T1's 200000 ms the player goes on to the next track, wrapping to T4.
		host.idleFor(200000);
		assertEquals("T4", status.getCurrentMusic().getTitle());
	}

	@Test
	public void playModes() {
		tapSong(2);
		MusicActivity music = nowPlaying();
		View mode = music.findViewById(R.id.music_play_mode);
		// The first press keeps repeating T2 when it ends; the second turns on random play.
		mode.performClick();
		host.idleFor(200000);
		assertEquals("T2", status.getCurrentMusic().getTitle());
		mode.performClick();
		for (int i = 0; i < 8; i++) {
			Track last = status.getCurrentMusic();
			// Alternating next and previous, every step must give another track from the queue.
			music.findViewById(i % 2 == 0 ? R.id.music_next : R.id.music_previous).performClick();
			host.idle();
			assertNotEquals(last, status.getCurrentMusic());
			assertTrue(status.getQueue().contains(status.getCurrentMusic()));
		}
		// The third press leaves random play, and the pages go back to the queue's order with the
		// current track selected.
		mode.performClick();
		ViewPager pager = (ViewPager) music.findViewById(R.id.music_play_pager);
		assertEquals(status.getQueue(), pages(pager));
		assertEquals(status.getQueue().indexOf(status.getCurrentMusic()), pager.getCurrentItem());
	}

	Activity launch(Intent intent) {
		return home = host.start(intent.setClass(host.app, SplashActivity.class));
	}

	@Test
	public void openFileFromOutside() {
		// Opening s2.mp3 from outside plays T2 with all four tracks queued.
		launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path(2)))));
		assertEquals("T2", status.getCurrentMusic().getTitle());
		assertEquals(4, status.getQueue().size());
		// s9.mp3 was never scanned: a toast shows and the current track stays T2.
		launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path(9)))));
		assertEquals(home.getString(R.string.music_not_scanned), ShadowToast.getTextOfLatestToast());
		assertEquals("T2", status.getCurrentMusic().getTitle());
	}

	@Test
	public void shortcutLaunch() {
		// Extra data that is not valid playlist JSON plays nothing and leaves the queue empty.
		launch(new Intent().putExtra("extra_type", "music_set").putExtra("extra_data", "{id:"));
		assertFalse(status.isPlaying());
		assertEquals(0, status.getQueue().size());
		// A single-track shortcut plays the file at that path with launch source 0.
		launch(new Intent().putExtra("extra_type", "music").putExtra("extra_data", path(3)));
		assertEquals("T3", status.getCurrentMusic().getTitle());
		assertEquals(0, status.getLaunchSource());
		// A set shortcut for recently added plays its first track, T4, with launch source 2.
		launch(new Intent().putExtra("extra_type", "music_set").putExtra("extra_data", new Playlist(-3, "", 0).toJson()));
		assertEquals("T4", status.getCurrentMusic().getTitle());
		assertEquals(-3, status.getCurrentPlaylist().getPlaylistId());
		assertEquals(2, status.getLaunchSource());
	}

	/** Home -> sleep timer -> the dialog: checks the row (custom text if given) and OKs. */
	TextView sleep(int row, String custom) {
		// The sleep page is opened only if it is not already showing.
		if (home.findViewById(R.id.sleep_timer_set) == null) {
			home.findViewById(R.id.main_sleep).performClick();
			host.idle();
		}
		home.findViewById(R.id.sleep_timer_set).performClick();
		host.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		ViewGroup rows = (ViewGroup) d.findViewById(R.id.sleep_item_container);
		// Rows sit at even child indexes, so row n is child 2n.
		rows.getChildAt(row * 2).findViewById(R.id.sleep_item_checkbox).performClick();
		if (custom != null) {
			((TextView) d.findViewById(R.id.sleep_item_edittext)).setText(custom);
		}
		d.findViewById(R.id.dialog_button_ok).performClick();
		host.idle();
		return (TextView) home.findViewById(R.id.sleep_timer_state);
	}

	@Test
	public void sleepTimer() {
		tapSong(0);
		// Row 1 sets 20 minutes.
		TextView state = sleep(1, null);
		assertEquals(home.getString(R.string.sleep_timer_on, 20), state.getText().toString());
		host.idleFor(19 * 60000);
		assertTrue(status.isPlaying());
		// At 20 minutes playback stops, the play service is destroyed and the page shows the timer
		// off.
		host.idleFor(60000);
		assertFalse(status.isPlaying());
		assertNull(host.service(MusicPlayService.class));
		assertEquals(home.getString(R.string.sleep_timer_off), state.getText().toString());
	}

	@Test
	public void sleepTimeChoice() {
		// Row 5 takes its minutes from the text box; "x" gives 10 minutes and "45" gives 45.
		sleep(5, "x");
		assertEquals(10, MusicPlayService.getSleepMinutes());
		sleep(5, "45");
		assertEquals(45, MusicPlayService.getSleepMinutes());
		home.findViewById(R.id.sleep_timer_set).performClick();
		host.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog opens with the last custom value, 45, still filled in.
		assertEquals("45", text(d.getWindow().getDecorView(), R.id.sleep_item_edittext));
		d.findViewById(R.id.dialog_button_cancel).performClick();
		// Row 6 turns the timer off, so 46 minutes later the play service is still running.
		TextView state = sleep(6, null);
		assertEquals(0, MusicPlayService.getSleepMinutes());
		assertEquals(home.getString(R.string.sleep_timer_off), state.getText().toString());
		host.idleFor(46 * 60000);
		assertNotNull(host.service(MusicPlayService.class));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

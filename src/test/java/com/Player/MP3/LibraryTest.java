/*
 * Tests the music library's queries, the scan screen and the playlists page against a small
 * library seeded before the app starts. Scans run on the scan service's own threads, so tests poll
 * MediaScanService.getState through Host.waitFor; UI steps go through fragments inside
 * HomeActivity, and helpers idle the looper before reading views so posted updates have landed.
 * Results are read back both from the screen and from MusicLibrary directly, with titles joining a
 * set's track titles in the order the library returns them.
 */
package com.Player.MP3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.MP3.activity.HomeActivity;
import com.Player.MP3.activity.ScanActivity;
import com.Player.MP3.activity.SplashActivity;
import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.model.player.PlayStatus;
import com.Player.MP3.service.MediaScanService;
import com.Player.MP3.service.MusicPlayService;
import com.mp3.music.player1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private Host host;
	private HomeActivity home;
	private MusicLibrary lib;

	/** Library: Cat (id 1), Ant, Bee; favourite [Ant]; recent play [Cat]; playlists P, Q, R. */
	@Before
	public void setUp() {
		host = new Host();
		// The library is set up and seeded before the app starts, so the first screens already see
		// these tracks and playlists.
		MusicLibrary.init(host.app);
		lib = MusicLibrary.getInstance();
		List<Track> tracks = new ArrayList<Track>();
		// Each entry is title, artist, album, genre and a path stem that gets ".mp3" added.
		for (String s : new String[] { "Cat,Ann,X,Pop,/m/a", "Ant,Bob,X,Rock,/m/b", "Bee,Ann,Y,Rock,/n/c" }) {
			String[] f = s.split(",");
			Track t = new Track();
			t.setTitle(f[0]);
			t.setArtist(f[1]);
			t.setAlbum(f[2]);
			t.setGenres(f[3]);
			t.setPath(f[4] + ".mp3");
			tracks.add(t);
		}
		lib.saveScannedMusic(tracks);
		// Recently added lists Bee, Ant, Cat, so subList(1, 2) puts only Ant into playlist 1.
		lib.addToPlaylist(1, lib.getPlaylistMusic(new Playlist(-3)).subList(1, 2));
		lib.addRecentPlay(new Track(1));
		for (String name : new String[] { "P", "Q", "R" }) {
			lib.createPlaylist(name);
		}
		home = (HomeActivity) host.start(new Intent(Intent.ACTION_MAIN).setClass(host.app, SplashActivity.class));
		// Fetched again once the app is up, so later calls go to the instance the running app
		// holds.
		lib = MusicLibrary.getInstance();
	}

	private String titles(Playlist set) {
		StringBuilder s = new StringBuilder();
		for (Track t : lib.getPlaylistMusic(set)) {
			s.append(t.getTitle()).append(' ');
		}
		// Trailing space trimmed; an empty set gives an empty string.
		return s.toString().trim();
	}

	/**
	 * Makes a sparse file of kb KiB under external storage, creating its folders first, so only
	 * its size and name matter to the scan.
	 */
	private static File file(String name, int kb) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.getParentFile().mkdirs();
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			r.setLength(kb * 1024L);
		}
		return f;
	}

	private ScanActivity openScan() {
		home.findViewById(R.id.main_scan).performClick();
		// The scan entry starts ScanActivity at once, so nextActivity opens it without moving the
		// clock.
		return (ScanActivity) host.nextActivity();
	}

	/** Starts a scan and waits for its end; gives every text the path line showed. */
	private List<String> scan(ScanActivity scan) {
		final List<String> texts = new ArrayList<String>();
		((TextView) scan.findViewById(R.id.scan_path)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void onTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void afterTextChanged(Editable s) {
				texts.add(s.toString());
			}
		});
		scan.findViewById(R.id.scan_start_stop).performClick();
		// State 4 is the value this test waits on as the scan's end.
		host.waitFor(() -> MediaScanService.getState() == 4);
		return texts;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private View page() {
		host.idleFor(100);
		return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getView();
	}

	private View row(ListView list, int i) {
		host.idleFor(100);
		return list.getChildAt(i);
	}

	/**
	 * Hands the list an event at (1, y) in its own frame, with the raw point on the screen, then moves
	 * the clock past the list's animations before running what they posted.
	 */
	private void touch(ListView list, int[] at, int action, int y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + 1, at[1] + y, 0);
		// Shifting the location makes x and y relative to the list while the raw point stays on
		// the screen, as for a real touch.
		event.offsetLocation(-at[0], -at[1]);
		list.dispatchTouchEvent(event);
		// One second of system clock is enough for the list's drag animations to finish, and the
		// idle then runs what they posted.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		host.idle();
	}

	/**
	 * Types the name into the newest dialog and presses OK; the dialog is returned so callers can
	 * check whether it closed.
	 */
	private Dialog name(String name) {
		host.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.new_playlist_edittext)).setText(name);
		d.findViewById(R.id.dialog_button_ok).performClick();
		host.idle();
		return d;
	}

	private PlayStatus status() {
		// Reads the player's live status from the application, so each call shows the current
		// track and queue.
		return ((MyApplication) host.app).player.getStatus();
	}

	@Test
	public void scanShowsFoldersProgressWritingAndCount() throws Exception {
		File song = file("Music/a.mp3", 200);
		// The text file is created to check that the scan skips it and counts only the song.
		file("Music/a.txt", 200);
		ScanActivity scan = openScan();
		List<String> texts = scan(scan);
		// Order matters: the folder appears before parsing reaches 100%, and that comes before the
		// database write.
		int folder = texts.indexOf(song.getParent());
		int parsed = texts.indexOf(scan.getString(R.string.parse_file) + "100%");
		int writing = texts.indexOf(scan.getString(R.string.write_to_database));
		assertTrue(texts.toString(), 0 <= folder && folder < parsed && parsed < writing);
		assertEquals(scan.getString(R.string.scan_result, "1"), texts.get(texts.size() - 1));
		// The scanned track's title comes from its file name, "a".
		assertEquals("a", titles(new Playlist(-1)));
		TextView button = scan.findViewById(R.id.scan_start_stop);
		assertEquals(scan.getString(R.string.scan_end), button.getText().toString());
		// Once the scan has ended, the same button finishes the screen.
		button.performClick();
		assertTrue(scan.isFinishing());
	}

	/** Held, the library keeps the scan writing (state 3) while stop and back are tried; neither write lands. */
	@Test
	public void scanEmptyStopAndBack() throws Exception {
		List<String> texts = scan(openScan());
		// An empty scan ends on a result count of "0".
		assertEquals(home.getString(R.string.scan_result, "0"), texts.get(texts.size() - 1));
		file("a.mp3", 200);
		ScanActivity scan = openScan();
		View button = scan.findViewById(R.id.scan_start_stop);
		// Holding the library's monitor keeps the scan thread from finishing its write while stop
		// and back are tried.
		synchronized (lib) {
			button.performClick();
			host.waitFor(() -> MediaScanService.getState() == 3);
			// Pressing the button while writing stops the scan at once: state goes back to 0 and
			// the button offers a fresh start.
			button.performClick();
			host.idle();
			assertEquals(0, MediaScanService.getState());
			assertEquals(scan.getString(R.string.scan_start), ((TextView) button).getText().toString());
			button.performClick();
			host.waitFor(() -> MediaScanService.getState() == 3);
			// Back during a scan opens a confirm dialog instead of leaving; only its OK finishes
			// the screen.
			scan.onBackPressed();
			host.idle();
			assertFalse(scan.isFinishing());
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
			host.idle();
			assertTrue(scan.isFinishing());
			assertEquals(0, MediaScanService.getState());
		}
		// After the lock is released, this waits until no thread whose class name starts with the
		// scan service's name is still alive, so the final checks see a settled library.
		host.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(MediaScanService.class.getName())));
		assertEquals(0, MediaScanService.getState());
		assertEquals("", titles(new Playlist(-1)));
	}

	@Test
	public void scanFilterSkipsSmallFilesAndIsRemembered() throws Exception {
		file("a.mp3", 200);
		// At 50 KiB this file is under the size filter and is skipped.
		file("b.mp3", 50);
		// Large enough, but its duration of 59000 ms also keeps it out while the filter is on.
		ShadowMediaMetadataRetriever.addMetadata(file("c.mp3", 200).getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "59000");
		ScanActivity scan = openScan();
		scan(scan);
		assertEquals("a", titles(new Playlist(-1)));
		((TextView) scan.findViewById(R.id.scan_checkbox)).performClick();
		scan.finish();
		scan = openScan();
		assertFalse(((CheckBox) scan.findViewById(R.id.scan_checkbox)).isChecked());
		scan(scan);
		// With no filter, all three files are kept and listed by title.
		assertEquals("a b c", titles(new Playlist(-1)));
	}

	@Test
	public void playlistsPageCountsOpensSetsAndReorders() {
		View page = page();
		// Counts from the seed: one recent play, three recently added, one favourite and three
		// playlists.
		assertEquals("1 songs", text(page, R.id.recently_play_extra));
		assertEquals("3 songs", text(page, R.id.recently_add_extra));
		assertEquals("1 songs", text(page, R.id.fravourite_extra));
		assertEquals(" My playlists (3)", text(page, R.id.myplaylist_myplaylist));
		int[] entries = { R.id.myplaylist_recently_play, R.id.myplaylist_recently_add, R.id.myplaylist_fravourite };
		// The first row each set shows: Cat as the only recent play, Bee as the newest addition
		// and Ant as the only favourite.
		String[] shown = { "Cat", "Bee", "Ant" };
		for (int i = 0; i < 3; i++) {
			page().findViewById(entries[i]).performClick();
			assertEquals(shown[i], text(row((ListView) page().findViewById(R.id.song_list_view), 0), R.id.song_item_title));
			home.goBack();
		}
		ListView list = page().findViewById(R.id.myplaylist_listview);
		// Row 1 is playlist Q, whose page the item click opens.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("Q", text(page(), R.id.song_list_title));
		home.goBack();
		list = page().findViewById(R.id.myplaylist_listview);
		int[] at = new int[2];
		list.getLocationOnScreen(at);
		int y = row(list, 0).getTop() + 1;
		int to = row(list, 2).getBottom() - 1;
		// The first event is a down just inside row 0 (P); moves follow in 5 px steps until the
		// finger is just inside the bottom of row 2, then it is lifted there.
		for (int action = MotionEvent.ACTION_DOWN; y <= to; action = MotionEvent.ACTION_MOVE, y += 5) {
			touch(list, at, action, y);
		}
		touch(list, at, MotionEvent.ACTION_UP, to);
		assertEquals("Q", text(row(list, 0), R.id.playlist_item_name));
		StringBuilder order = new StringBuilder();
		for (Playlist p : lib.getPlaylists(false)) {
			order.append(p.getName()).append(p.getSort());
		}
		// Dragging P below R stores a new sort order, Q 1, R 2 and P 3, not just a new screen
		// order.
		assertEquals("Q1R2P3", order.toString());
		lib.createPlaylist("S");
		// The playlist made outside the page shows up only after a pause and resume of home.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		assertEquals(" My playlists (4)", text(page(), R.id.myplaylist_myplaylist));
		assertEquals("S", text(row(list, 3), R.id.playlist_item_name));
	}

	@Test
	public void createRenameAndDeletePlaylist() {
		// The footer view opens the new-playlist dialog; a valid name closes it and adds a fourth
		// row.
		page().findViewById(R.id.myplaylist_foodview).performClick();
		assertFalse(name("Mix").isShowing());
		ListView list = page().findViewById(R.id.myplaylist_listview);
		assertEquals(" My playlists (4)", text(page(), R.id.myplaylist_myplaylist));
		row(list, 3).findViewById(R.id.playlist_item_option).performClick();
		host.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.playlist_opration_rename).performClick();
		host.idle();
		name("Mix2");
		assertEquals("Mix2", text(row(list, 3), R.id.playlist_item_name));
		Playlist mix = lib.getPlaylists(false).get(3);
		// Playlist Mix2 is filled with all music and played, so the delete can be checked against
		// live playback.
		lib.addToPlaylist(mix.getPlaylistId(), lib.getAllMusic());
		MusicPlayService.play(home, mix, null);
		host.idle();
		assertTrue(status().isPlaying());
		row(list, 3).findViewById(R.id.playlist_item_option).performClick();
		host.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.playlist_opration_delete).performClick();
		host.idle();
		assertEquals(" My playlists (3)", text(page(), R.id.myplaylist_myplaylist));
		assertEquals(3, lib.getPlaylists(false).size());
		// Deleting the playing playlist stops playback, resets the current playlist id to -1 and
		// empties the queue.
		assertFalse(status().isPlaying());
		assertEquals(-1, status().getCurrentPlaylist().getPlaylistId());
		assertTrue(status().getQueue().isEmpty());
	}

	@Test
	public void emptyBlankOrTakenNamesKeepTheDialog() {
		// A blank name gives the input-error toast and a taken name gives the create-failed toast;
		// in both cases the dialog stays open.
		String[] names = { "  ", "Q" };
		int[] toasts = { R.string.equize_edit_input_error, R.string.create_playlist_failed };
		page().findViewById(R.id.myplaylist_foodview).performClick();
		for (int i = 0; i < 2; i++) {
			assertTrue(name(names[i]).isShowing());
			assertEquals(home.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(3, lib.getPlaylists(false).size());
	}

	@Test
	public void addSongsToPlaylist() {
		ListView list = page().findViewById(R.id.myplaylist_listview);
		// Row 0 is playlist P, which starts empty.
		list.performItemClick(row(list, 0), 0, 0);
		page().findViewById(R.id.song_list_add).performClick();
		host.idle();
		// The add page swaps the title bar to its add-music header until back is pressed.
		assertEquals(R.id.main_add_music, home.titleSwitcher.getCurrentView().getId());
		ListView rows = page().findViewById(R.id.music_list);
		row(rows, 1).findViewById(R.id.add_music_item_checkbox).performClick();
		home.findViewById(R.id.main_info_save).performClick();
		// Save shows a please-wait progress dialog, and the test waits until it closes before
		// going back.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.please_wait), shadowOf((ProgressDialog) wait).getMessage().toString());
		host.waitFor(() -> !wait.isShowing());
		home.findViewById(R.id.main_info_back).performClick();
		assertEquals(R.id.main_title_layout, home.titleSwitcher.getCurrentView().getId());
		// Only the checked row, Bee, was added.
		assertEquals("Bee", text(row((ListView) page().findViewById(R.id.song_list_view), 0), R.id.song_item_title));
		page().findViewById(R.id.song_list_add).performClick();
		// The select-all box adds every track; Bee is not added twice, so three rows remain.
		page().findViewById(R.id.main_info_checkbox).performClick();
		home.findViewById(R.id.main_info_save).performClick();
		host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		home.findViewById(R.id.main_info_back).performClick();
		assertEquals("Bee Ant Cat", titles(lib.getPlaylists(false).get(0)));
		assertEquals(3, ((ListView) page().findViewById(R.id.song_list_view)).getAdapter().getCount());
	}

	@Test
	public void tapInSetPlaysFromThatSet() {
		page().findViewById(R.id.myplaylist_recently_add).performClick();
		ListView list = page().findViewById(R.id.song_list_view);
		// Row 1 of recently added is Ant; playing it makes the whole set of three the queue.
		list.performItemClick(row(list, 1), 1, 1);
		host.idle();
		assertEquals("Ant", status().getCurrentMusic().getTitle());
		assertEquals(-3, status().getCurrentPlaylist().getPlaylistId());
		assertEquals(3, status().getQueue().size());
		assertTrue(status().isPlaying());
	}

	@Test
	public void setQueries() {
		// The one-second sleep gives the new recent play a later time than Cat's, so it lists
		// first.
		SystemClock.sleep(1000);
		lib.addRecentPlay(new Track(2));
		lib.addToPlaylist(1, lib.getAllMusic());
		// Index 1 of this list is P.
		Playlist p = lib.getPlaylists(true).get(1);
		lib.addToPlaylist(p.getPlaylistId(), lib.getPlaylistMusic(new Playlist(-3)));
		// Set -1 is all music by title; -2 is recent play, newest first; -3 is recently added,
		// newest first.
		assertEquals("Ant Bee Cat", titles(new Playlist(-1)));
		assertEquals("Ant Cat", titles(new Playlist(-2)));
		assertEquals("Bee Ant Cat", titles(new Playlist(-3)));
		// Adding all music to playlist 1, which already held Ant, gives three tracks, not four.
		assertEquals("Ant Bee Cat", titles(new Playlist(1)));
		assertEquals("P Bee Ant Cat", p.getName() + " " + titles(p));
		// Queries by artist Ann, album X, folder /m (Cat at /m/a, Ant at /m/b, not Bee at /n/c)
		// and genre Rock.
		assertEquals("Bee Cat", titles(new Playlist(-4, "Ann", 0)));
		assertEquals("Ant Cat", titles(new Playlist(-5, "X", 0)));
		assertEquals("Ant Cat", titles(new Playlist(-6, "/m", 0)));
		assertEquals("Ant Bee", titles(new Playlist(-8, "Rock", 0)));
	}
}

/*
 * Robolectric tests that drive the lyrics feature through the real screens. start() writes two
 * fake tracks and a.lrc into external storage, launches the splash screen through host, fills the
 * library and plays the first track. nowPlaying() then opens the now-playing screen, where each
 * queued track has a page holding an LrcView. The tests move the clock with host.idleFor and check
 * the current lyric line, the remembered show/hide choice, picking an .lrc file in the file
 * browser and the desktop lyric overlay. lrcRules checks the parser and LrcView directly. start
 * must run first, because nowPlaying clicks a view in home.
 */
package com.Player.MP3.model.lrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.MP3.Host;
import com.Player.MP3.activity.SplashActivity;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.service.DeskLrcService;
import com.Player.MP3.service.MusicPlayService;
import com.Player.MP3.util.Preferences;
import com.mp3.music.player1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyricsTest {
	/**
	 * One Host per test instance. Every activity and service the tests reach comes from it, and
	 * home holds what its start returned.
	 */
	private final Host host = new Host();
	private Activity home;

	/**
	 * Paths are relative to the external storage root. mkdirs lets nested names such as "x/b.lrc"
	 * work. The content only has to exist for the library and the file browser to see the file.
	 */
	private static File write(String name, String text) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** Launch, songs a (with a.lrc beside it) and b in the library, a playing. */
	private void start() throws Exception {
		List<Track> tracks = new ArrayList<Track>();
		for (String name : new String[] { "a", "b" }) {
			Track track = new Track();
			track.setPath(write(name + ".mp3", "x").getPath());
			tracks.add(track);
		}
		// Sits beside a.mp3. The [ar:x] tag line carries no time. The timed lines fall at 1 s and
		// 3 s, which the tests' clock steps are sized against.
		write("a.lrc", "[ar:x]\n[00:01.00]one\n[00:03.00]two\n");
		home = host.start(new Intent(Intent.ACTION_MAIN).setClass(host.app, SplashActivity.class));
		MusicLibrary.getInstance().saveScannedMusic(tracks);
		// get(0) is treated as track a throughout: page 0 shows a's lyrics and page 1 shows b's.
		MusicPlayService.play(home, new Playlist(-1), MusicLibrary.getInstance().getAllMusic().get(0));
		// Runs the posted work so that playback has begun before any clock steps.
		host.idle();
	}

	private Activity nowPlaying() {
		home.findViewById(R.id.main_now_playing).performClick();
		// Advances the clock 2000 ms, so playback is between the 1 s and 3 s lines when the screen
		// is checked.
		host.idleFor(2000);
		return host.nextActivity();
	}

	/** The page views' ids are their queue positions. */
	private static LrcView lrc(Activity music, int page) {
		return (LrcView) music.findViewById(R.id.music_play_pager).findViewById(page).findViewById(R.id.music_play_lrc);
	}

	private static void tap(View view, float y) {
		// DOWN and UP at the same instant and point make a tap. Only y matters to the tests, since
		// it picks the area of the page that is hit.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
	}

	@Test
	public void lyricsFollowPlaybackAndShowButtonIsRemembered() throws Exception {
		start();
		Activity music = nowPlaying();
		LrcView lrc = lrc(music, 0);
		// b has no .lrc file, so its page shows the lrc_none string instead of a line.
		assertEquals("one", lrc.getCurrentLine());
		assertEquals(music.getString(R.string.lrc_none), lrc(music, 1).getCurrentLine());
		// 2000 ms plus 1500 ms passes the 3 s line, so "two" becomes current.
		host.idleFor(1500);
		assertEquals("two", lrc.getCurrentLine());

		View page = (View) lrc.getParent();
		// A tap in the middle of the page leaves the lyrics shown. Taps at y = 1, near the top,
		// toggle them off and on.
		tap(page, page.getHeight() / 2);
		assertEquals(View.VISIBLE, lrc.getVisibility());
		tap(page, 1);
		assertEquals(View.GONE, lrc.getVisibility());
		tap(page, 1);
		assertEquals(View.VISIBLE, lrc.getVisibility());

		// The show button hides the lyrics on every page, together with the row that holds the
		// search button.
		music.findViewById(R.id.music_play_lrc_show).performClick();
		assertEquals(View.GONE, lrc.getVisibility());
		assertEquals(View.GONE, lrc(music, 1).getVisibility());
		assertEquals(View.GONE, ((View) music.findViewById(R.id.music_play_lrc_search).getParent()).getVisibility());
		// Reopening the screen keeps the hidden state, so the choice outlives the activity.
		music = nowPlaying();
		assertEquals(View.GONE, lrc(music, 0).getVisibility());
		assertEquals(View.GONE, ((View) music.findViewById(R.id.music_play_lrc_search).getParent()).getVisibility());
		music.findViewById(R.id.music_play_lrc_show).performClick();
		assertEquals(View.VISIBLE, lrc(music, 0).getVisibility());
		assertEquals(View.VISIBLE, ((View) music.findViewById(R.id.music_play_lrc_search).getParent()).getVisibility());
	}

	@Test
	public void chooseLyricsFromFreeActivity() throws Exception {
		start();
		// Only x/b.lrc should be listable. The hidden file must be skipped, the upper-case
		// extension accepted and the .txt file left out.
		write("x/b.lrc", "[00:00.50]bee\n");
		write("x/.hidden.lrc", "");
		write("c.LRC", "");
		write("d.txt", "");
		Activity music = nowPlaying();
		music.findViewById(R.id.music_play_lrc_search).performClick();
		host.idle();
		// The search dialog is the first child fragment of the fragment in
		// music_fragment_container.
		DialogFragment dialog = (DialogFragment) ((FragmentActivity) music).getSupportFragmentManager()
				.findFragmentById(R.id.music_fragment_container).getChildFragmentManager().getFragments().get(0);
		dialog.getDialog().findViewById(R.id.lrc_search_choose_file).performClick();
		host.idle();
		Activity free = host.nextActivity();
		ListView list = (ListView) free.findViewById(R.id.free_list);
		// The .mp3 files, d.txt and the hidden file are absent. x appears as a folder.
		assertEquals("[a.lrc, c.LRC, x]", names(list));
		// Position 2 is folder x. Opening it lists only b.lrc, because .hidden.lrc is skipped.
		list.performItemClick(null, 2, 2);
		assertEquals("[b.lrc]", names(list));
		// Back goes up to the root listing without finishing the activity: 3 entries again.
		free.onBackPressed();
		assertEquals(3, list.getCount());
		list.performItemClick(null, 2, 2);
		// Choosing b.lrc at position 0 finishes the browser and applies the file to the playing
		// track a.
		list.performItemClick(null, 0, 0);
		host.idle();
		host.idleFor(300);
		assertEquals(true, free.isFinishing());
		// b.lrc's single line is at 0.5 s, which playback has already passed.
		assertEquals("bee", lrc(music, 0).getCurrentLine());
	}

	private static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((File) list.getItemAtPosition(i)).getName());
		}
		return names.toString();
	}

	@Test
	public void desktopLyricsFollowSwitchAndLaunch() throws Exception {
		// Set before start, so the service is already running once the app launches.
		new Preferences(host.app).setDeskLrcEnabled(true);
		start();
		assertNotNull(host.service(DeskLrcService.class));
		View deskSwitch = home.findViewById(R.id.main_desk_lrc);
		deskSwitch.performClick();
		host.idle();
		// Switching off stops the service and leaves no overlay window.
		assertNull(host.service(DeskLrcService.class));
		assertEquals(null, overlay());
		deskSwitch.performClick();
		host.idleFor(1500);
		// The 1500 ms wait puts playback past the 1 s line. The next 2000 ms pass the 3 s line.
		assertEquals("one", overlay().getText().toString());
		host.idleFor(2000);
		assertEquals("two", overlay().getText().toString());
	}

	/**
	 * Returns the first TextView among the views added to the window manager's Robolectric shadow,
	 * or null when there is none.
	 */
	private TextView overlay() {
		ShadowWindowManagerImpl windows = Shadow.extract(host.app.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			if (view instanceof TextView) {
				return (TextView) view;
			}
		}
		return null;
	}

	@Test
	public void lrcRules() throws Exception {
		List<LrcLine> lines = LrcLoader.parse(new BufferedReader(new StringReader(
				"[ti:Song]\nno tag\n[xx:01]bad\n[00:05]five\n[00:01.5][01:02.25]  both \n[00:03.123]ms[00:04]kept\n")));
		StringBuilder got = new StringBuilder();
		for (LrcLine line : lines) {
			got.append(line.time).append('=').append(line.text).append(';');
		}
		// Lines without a time tag, metadata tags and "[xx:01]" are dropped. "[00:05]" without a
		// fraction gives 5000. Fractions are decimal seconds, so .5 gives 500 ms and .25 gives 250
		// ms. Several leading tags share one text, so [01:02.25] gives 62000 + 250 = 62250. Text
		// is trimmed, a tag after text stays in the text, and lines come out sorted by time.
		assertEquals("1500=both;3123=ms[00:04]kept;5000=five;62250=both;", got.toString());
		LrcView view = new LrcView(host.app, null);
		view.setLines(lines);
		view.updateTime(1000);
		// 1000 ms is before the first line at 1500 ms, so the current line is empty.
		assertEquals("", view.getCurrentLine());
		view.updateTime(5000);
		// A line becomes current exactly at its own time.
		assertEquals("five", view.getCurrentLine());
	}
}

/*
 * Covers the now-playing "more" popup actions: add to playlist, details and edit, share, and
 * delete. It reuses PlaybackTest's fixture, so setUp runs that setUp, creates playlist "P" holding
 * the whole library, and then launches the app. play() stores the now-playing activity in music,
 * which more() needs before it can tap the popup. Expected values such as T3, B3 and path(3) come
 * from the library that PlaybackTest seeds.
 */
package com.Player.MP3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.MP3.activity.MusicActivity;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.mp3.music.player1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackActionsTest {
	/**
	 * The fixture is composed rather than inherited; its host, home activity and status are all
	 * reached through p.
	 */
	final PlaybackTest p = new PlaybackTest();
	MusicLibrary lib;
	Playlist list;
	MusicActivity music;

	@Before
	public void setUp() {
		p.setUp();
		lib = MusicLibrary.getInstance();
		// The playlist is created before launch so the home screen lists it. The delete test opens
		// it by tapping row 0.
		list = lib.createPlaylist("P");
		lib.addToPlaylist(list.getPlaylistId(), lib.getAllMusic());
		p.launch(new Intent());
	}

	/** Plays row 1 of recent add (T3) and opens now playing. */
	Track play() {
		p.tapSong(1);
		music = p.nowPlaying();
		return p.status.getCurrentMusic();
	}

	/** The "more" popup's action on now playing; returns the dialog it shows. */
	Dialog more(int action) {
		music.findViewById(R.id.music_play_more).performClick();
		shadowOf(p.host.app).getLatestPopupWindow().getContentView().findViewById(action).performClick();
		p.host.idle();
		return ShadowDialog.getLatestDialog();
	}

	void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		p.host.idle();
	}

	@Test
	public void addToPlaylist() {
		List<Track> t3 = Collections.singletonList(play());
		((ListView) more(R.id.spinner_add_list).findViewById(R.id.add_to_playlist_list)).performItemClick(null, 0, 0);
		p.host.idle();
		assertEquals(t3, lib.getPlaylistMusic(new Playlist(1)));
		((ListView) more(R.id.spinner_add_list).findViewById(R.id.add_to_playlist_list)).performItemClick(null, 2, 2);
		p.host.idle();
		Dialog name = ShadowDialog.getLatestDialog();
		((TextView) name.findViewById(R.id.new_playlist_edittext)).setText("N");
		click(name, R.id.dialog_button_ok);
		Playlist created = lib.getPlaylists(false).get(1);
		assertEquals("N", created.getName());
		assertEquals(t3, lib.getPlaylistMusic(created));
	}

	@Test
	public void details() {
		play();
		Dialog d = more(R.id.spinner_music_info);
		int[] ids = { R.id.tv_music_detail_name, R.id.tv_music_detail_album, R.id.tv_music_detail_artist,
				R.id.tv_music_detail_duration, R.id.tv_music_detail_size, R.id.tv_music_detail_path };
		String shown = "";
		for (int id : ids) {
			shown += PlaybackTest.text(d.getWindow().getDecorView(), id) + "|";
		}
		// Duration 03:05 and size 3.00MB are formatted from the seeded values for track 3.
		assertEquals("T3|B3|A3|03:05|3.00MB|" + PlaybackTest.path(3) + "|", shown);
		click(d, R.id.dialog_button_cancel);
		// Cancel leaves the details dialog as the latest, so no edit dialog opened. OK on details
		// is what opens the edit dialog.
		assertSame(d, ShadowDialog.getLatestDialog());
		click(more(R.id.spinner_music_info), R.id.dialog_button_ok);
		Dialog edit = ShadowDialog.getLatestDialog();
		((TextView) edit.findViewById(R.id.music_edit_title)).setText("X");
		click(edit, R.id.dialog_button_cancel);
		// Index 2 of the full library is T3, and a cancelled edit must leave its title unchanged.
		assertEquals("T3", lib.getAllMusic().get(2).getTitle());
		click(more(R.id.spinner_music_info), R.id.dialog_button_ok);
		edit = ShadowDialog.getLatestDialog();
		((TextView) edit.findViewById(R.id.music_edit_title)).setText("New");
		click(edit, R.id.dialog_button_ok);
		// A saved edit shows both in the now-playing title and in row 1 of the home song list.
		assertEquals("New", PlaybackTest.text(music.getWindow().getDecorView(), R.id.music_play_title));
		ListView songs = (ListView) p.home.findViewById(R.id.song_list_view);
		assertEquals("New", ((Track) songs.getAdapter().getItem(1)).getTitle());
	}

	@Test
	public void share() {
		play();
		more(R.id.spinner_music_share);
		Intent chooser = shadowOf(music).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(music.getString(R.string.slidingmenu_share), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(PlaybackTest.path(3))), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void delete() {
		// Playing from playlist P means delete removes the track from that playlist only, and the
		// track stays in the library. Afterwards the queue and pager follow the playlist, and
		// playback moves on to another track.
		ListView lists = (ListView) p.home.findViewById(R.id.myplaylist_listview);
		lists.performItemClick(null, 0, 0);
		p.tapRow(1);
		music = p.nowPlaying();
		Track t2 = p.status.getCurrentMusic();
		assertEquals(list, p.status.getCurrentPlaylist());
		click(more(R.id.spinner_music_delete), R.id.dialog_button_ok);
		assertFalse(lib.getPlaylistMusic(list).contains(t2));
		assertTrue(lib.getAllMusic().contains(t2));
		ViewPager pager = (ViewPager) music.findViewById(R.id.music_play_pager);
		assertEquals(p.status.getQueue(), PlaybackTest.pages(pager));
		assertEquals(lib.getPlaylistMusic(list), p.status.getQueue());
		assertTrue(p.status.isPlaying() && !t2.equals(p.status.getCurrentMusic()));
		// After closing now playing and going back, play() plays from the recent list again.
		// Deleting there removes T3 from the library, from playlist P and from the queue.
		music.finish();
		p.home.onBackPressed();
		p.host.idle();
		Track t3 = play();
		click(more(R.id.spinner_music_delete), R.id.dialog_button_ok);
		assertFalse(lib.getAllMusic().contains(t3));
		assertFalse(lib.getPlaylistMusic(list).contains(t3));
		assertFalse(p.status.getQueue().contains(t3));
	}
}

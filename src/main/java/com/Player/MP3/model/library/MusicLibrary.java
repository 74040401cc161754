/*
 * SQLiteOpenHelper singleton that owns the library schema and every read and write of tracks,
 * playlists and recent plays. init opens it per application context, and getInstance is null
 * before that. getPlaylistMusic turns a Playlist id into one of several queries, so one call
 * serves real playlists and the negative-id views. Writes that touch several rows run in one
 * transaction: adding to a playlist, reordering and storing a scan. Deleting a track first removes
 * its playlist and recent-play rows, so none point at a missing id.
 */
package com.Player.MP3.model.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.mp3.music.player1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The music library in SQLite: scanned tracks, playlists (favourite is id 1, created with the
 * database; the user's have ids above 1), their members and recent plays. Sets with a negative id
 * are queries: -1 all, -2 recent play, -3 recent add, -4/-5/-6/-8 by artist/album/folder/genre name.
 */
public final class MusicLibrary extends SQLiteOpenHelper {
	/**
	 * The order matches the indexes 0 to 10 read in getPlaylistMusic; _id is qualified because
	 * playlist_music, joined for playlists, has its own _id.
	 */
	private static final String COLUMNS = "music._id, title, artist, album, album_id, path, duration, size, "
			+ "date_added, date_modified, genres";

	private static MusicLibrary instance;
	/**
	 * Application context, used in onCreate for the favourite playlist's localized name.
	 */
	private final Context context;

	private MusicLibrary(Context context) {
		super(context, "music_library.db", null, 1);
		this.context = context;
	}

	/**
	 * Opens the library with the application context of the given one, closing an earlier one.
	 */
	public static synchronized void init(Context context) {
		if (instance != null) {
			// Closes the earlier helper's database before a new helper replaces it.
			instance.close();
		}
		instance = new MusicLibrary(context.getApplicationContext());
	}

	public static MusicLibrary getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE music (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, album TEXT, "
				+ "album_id INTEGER, path TEXT UNIQUE, duration INTEGER, size INTEGER, date_added INTEGER, "
				+ "date_modified INTEGER, genres TEXT)");
		// sort orders the user's playlists; favourite has sort 0.
		db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort INTEGER)");
		// The unique pair lets addToPlaylist skip repeats, and _id records the order in which
		// tracks were added.
		db.execSQL("CREATE TABLE playlist_music (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, "
				+ "music_id INTEGER, UNIQUE (playlist_id, music_id))");
		// One row per track: music_id is the key, so a replay replaces the track's row.
		db.execSQL("CREATE TABLE recent_play (music_id INTEGER PRIMARY KEY, play_time INTEGER)");
		ContentValues values = new ContentValues();
		// Favourite gets id 1 explicitly, and AUTOINCREMENT then gives user playlists ids from 2
		// up.
		values.put("_id", 1);
		values.put("name", context.getString(R.string.favorite));
		values.put("sort", 0);
		db.insert("playlist", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The id of the track with this path, or 0 when it is not in the library.
	 */
	public int getSongId(String path) {
		Cursor c = getReadableDatabase().rawQuery("SELECT _id FROM music WHERE path = ?", new String[] { path });
		try {
			// AUTOINCREMENT ids start at 1, so 0 never names a track.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public List<Track> getAllMusic() {
		return getPlaylistMusic(new Playlist(-1));
	}

	/**
	 * The tracks of a set: playlists in the order they were added, recent play and recent add
	 * latest first, the other sets by title.
	 */
	public List<Track> getPlaylistMusic(Playlist p) {
		int id = p.getPlaylistId();
		String sql = "SELECT " + COLUMNS + " FROM music";
		String[] args = null;
		switch (id) {
		case -1:
		case -6:
			// The folder set reads every track; the match against the folder happens per row
			// below.
			sql += " ORDER BY title";
			break;
		case -2:
			// The join leaves out tracks that were never played.
			sql += " JOIN recent_play ON recent_play.music_id = music._id ORDER BY play_time DESC";
			break;
		case -3:
			// A scan stamps all its new tracks with the same time, so the id breaks the tie, with
			// the latest insert first.
			sql += " ORDER BY date_added DESC, music._id DESC";
			break;
		case -4:
		case -5:
		case -8:
			// The name comparison is exact, so a set name must match the stored tag.
			sql += " WHERE " + (id == -4 ? "artist" : id == -5 ? "album" : "genres") + " = ? ORDER BY title";
			args = new String[] { p.getName() };
			break;
		default:
			// Any other id, favourite and user playlists included, reads playlist_music, whose _id
			// gives the adding order.
			sql += " JOIN playlist_music ON playlist_music.music_id = music._id WHERE playlist_id = ?"
					+ " ORDER BY playlist_music._id";
			args = new String[] { String.valueOf(id) };
		}
		List<Track> tracks = new ArrayList<Track>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				Track track = new Track(c.getInt(0));
				track.setTitle(c.getString(1));
				track.setArtist(c.getString(2));
				track.setAlbum(c.getString(3));
				track.setAlbumId(c.getInt(4));
				track.setPath(c.getString(5));
				track.setDuration(c.getInt(6));
				track.setFileSize(c.getLong(7));
				track.setDateAdded(c.getLong(8));
				track.setDateModified(c.getLong(9));
				track.setGenres(c.getString(10));
				// A folder set holds the files directly in the folder named by the set.
				if (id != -6 || new File(track.getPath()).getParent().equals(p.getName())) {
					tracks.add(track);
				}
			}
		} finally {
			c.close();
		}
		return tracks;
	}

	/**
	 * The user's playlists by sort, each with its track count and the album id of its last added
	 * track; with withFavourite the favourite playlist comes first.
	 */
	public List<Playlist> getPlaylists(boolean withFavourite) {
		List<Playlist> playlists = new ArrayList<Playlist>();
		// _id > 0 includes favourite and _id > 1 leaves it out. ORDER BY _id > 1 is 0 for
		// favourite and 1 for the rest, which puts favourite first; sort and then _id order the
		// rest. The album subquery takes the newest playlist_music row.
		Cursor c = getReadableDatabase().rawQuery("SELECT _id, name, sort,"
				+ " (SELECT COUNT(*) FROM playlist_music WHERE playlist_id = playlist._id),"
				+ " (SELECT album_id FROM playlist_music JOIN music ON music._id = music_id"
				+ " WHERE playlist_id = playlist._id ORDER BY playlist_music._id DESC LIMIT 1)"
				+ " FROM playlist WHERE _id > ? ORDER BY _id > 1, sort, _id",
				new String[] { withFavourite ? "0" : "1" });
		try {
			while (c.moveToNext()) {
				Playlist p = new Playlist(c.getInt(0), c.getString(1), c.getInt(3));
				p.setSort(c.getInt(2));
				p.setAlbumId(c.getInt(4));
				playlists.add(p);
			}
		} finally {
			c.close();
		}
		return playlists;
	}

	public int getMusicCount(int playlistId) {
		// Runs the full set query and counts the rows, so a folder set counts only the files
		// directly in it.
		return getPlaylistMusic(new Playlist(playlistId)).size();
	}

	/**
	 * A new user playlist, sorted last.
	 */
	public Playlist createPlaylist(String name) {
		SQLiteDatabase db = getWritableDatabase();
		// MAX covers favourite too: with only favourite (sort 0) the new playlist gets 1, and with
		// sorts 0, 1 and 4 it gets 5.
		Cursor c = db.rawQuery("SELECT MAX(sort) FROM playlist", null);
		int sort = c.moveToFirst() ? c.getInt(0) + 1 : 1;
		c.close();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("sort", sort);
		// insert returns the new row id, which becomes the playlist id; the track count starts at
		// 0.
		Playlist p = new Playlist((int) db.insert("playlist", null, values), name, 0);
		p.setSort(sort);
		return p;
	}

	public void updatePlaylist(Playlist p) {
		ContentValues values = new ContentValues();
		values.put("name", p.getName());
		values.put("sort", p.getSort());
		// Stores only the name and sort; members change only through addToPlaylist and
		// removeFromPlaylist.
		getWritableDatabase().update("playlist", values, "_id = ?", new String[] { String.valueOf(p.getPlaylistId()) });
	}

	public void deletePlaylist(Playlist p) {
		String[] args = { String.valueOf(p.getPlaylistId()) };
		SQLiteDatabase db = getWritableDatabase();
		// Members are deleted first, so no playlist_music row is left for a deleted playlist.
		db.delete("playlist_music", "playlist_id = ?", args);
		db.delete("playlist", "_id = ?", args);
	}

	/**
	 * Each element must be a Playlist; updatePlaylist reaches the same open database, so all sort
	 * changes commit together or not at all.
	 */
	public void savePlaylistOrder(List playlists) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Object p : playlists) {
				updatePlaylist((Playlist) p);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void resetPlaylist(Playlist p) {
		// Changes only the Playlist object; nothing in the database is touched.
		p.copyFrom(Playlist.createEmpty());
	}

	/**
	 * Adds the tracks after the playlist's last one; tracks already in it are skipped.
	 */
	public void addToPlaylist(int playlistId, List<Track> tracks) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Track track : tracks) {
				ContentValues values = new ContentValues();
				values.put("playlist_id", playlistId);
				values.put("music_id", track.getTrackId());
				// CONFLICT_IGNORE with the unique pair leaves a repeated track at its first
				// position, and the transaction makes the batch one write.
				db.insertWithOnConflict("playlist_music", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void removeFromPlaylist(int playlistId, Track track) {
		// Removes one membership; the track stays in the library and in other playlists.
		getWritableDatabase().delete("playlist_music", "playlist_id = ? AND music_id = ?",
				new String[] { String.valueOf(playlistId), String.valueOf(track.getTrackId()) });
	}

	/**
	 * Removes the track from the library and every playlist; the file stays.
	 */
	public void deleteMusic(Track track) {
		deleteMusic(getWritableDatabase(), track.getTrackId());
	}

	/**
	 * Shared with saveScannedMusic, so it takes the database that already holds that transaction.
	 */
	private static void deleteMusic(SQLiteDatabase db, int id) {
		String[] args = { String.valueOf(id) };
		// Dependent rows are deleted before the track itself.
		db.delete("playlist_music", "music_id = ?", args);
		db.delete("recent_play", "music_id = ?", args);
		db.delete("music", "_id = ?", args);
	}

	public void updateMusic(Track track) {
		ContentValues values = new ContentValues();
		values.put("title", track.getTitle());
		values.put("artist", track.getArtist());
		values.put("album", track.getAlbum());
		// Only the three text tags change; path, album id and dates stay as they are.
		getWritableDatabase().update("music", values, "_id = ?", new String[] { String.valueOf(track.getTrackId()) });
	}

	public void addRecentPlay(Track track) {
		ContentValues values = new ContentValues();
		values.put("music_id", track.getTrackId());
		values.put("play_time", System.currentTimeMillis());
		// REPLACE on the music_id key means a track played again moves to the top of recent play
		// and never appears twice.
		getWritableDatabase().insertWithOnConflict("recent_play", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Stores a scan: new paths are added (dated now), known ones keep their id and date added and
	 * get the new tags, and tracks whose path was not found are removed.
	 */
	public void saveScannedMusic(List<Track> tracks) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Every stored path with its id; entries left after the loop are tracks the scan did
			// not find.
			Map<String, Integer> known = new HashMap<String, Integer>();
			Cursor c = db.rawQuery("SELECT path, _id FROM music", null);
			while (c.moveToNext()) {
				known.put(c.getString(0), c.getInt(1));
			}
			c.close();
			// One timestamp for the whole scan, so the new tracks of one scan share date_added.
			long now = System.currentTimeMillis();
			for (Track track : tracks) {
				ContentValues values = new ContentValues();
				values.put("title", track.getTitle());
				values.put("artist", track.getArtist());
				values.put("album", track.getAlbum());
				values.put("album_id", track.getAlbumId());
				values.put("duration", track.getDuration());
				values.put("size", track.getFileSize());
				values.put("date_modified", track.getDateModified());
				values.put("genres", track.getGenres());
				// remove both looks up the id and marks the path as found. A path listed twice in
				// one scan finds no id the second time, and the UNIQUE path makes that second
				// insert fail, so the track is stored once.
				Integer id = known.remove(track.getPath());
				if (id != null) {
					// Path and date_added are left out, so a known track keeps both; tags edited
					// with updateMusic are replaced by the scanned ones.
					db.update("music", values, "_id = ?", new String[] { String.valueOf(id) });
				} else {
					values.put("path", track.getPath());
					values.put("date_added", now);
					db.insert("music", null, values);
				}
			}
			// Example: with A and B stored and a scan that finds B and C, B is updated, C is
			// inserted, and A is deleted with its playlist and recent-play rows.
			for (Integer id : known.values()) {
				deleteMusic(db, id);
			}
			// If anything throws before this line, endTransaction rolls back the whole scan.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}

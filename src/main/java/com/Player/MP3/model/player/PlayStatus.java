/*
 * Shared, changeable record of the player's state. Queue, current track and playlist go through
 * synchronized accessors, and their getters never return null. The mode, the playing flag and the
 * launch source are plain fields.
 */
package com.Player.MP3.model.player;

import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * What is playing: the queue, the current track and the set it came from, the play mode and how
 * the app was launched (0 a song shortcut, 2 a set shortcut, -1 otherwise).
 */
public final class PlayStatus {
	private final ArrayList<Track> queue = new ArrayList<Track>();
	private Track currentMusic;
	private Playlist currentPlaylist = Playlist.createEmpty();
	private final PlayMode playMode = new PlayMode();
	private boolean playing;
	private int launchSource = -1;

	/**
	 * A copy, so the caller may change or drain it.
	 */
	public synchronized ArrayList<Track> getQueue() {
		return new ArrayList<Track>(queue);
	}

	public synchronized void setQueue(List<Track> tracks) {
		queue.clear();
		// Copies the tracks in, so later changes to the caller's list do not reach the queue.
		queue.addAll(tracks);
	}

	public synchronized Track getCurrentMusic() {
		// Callers may use the result without a null check.
		return currentMusic != null ? currentMusic : Track.createDefault();
	}

	public synchronized void setCurrentMusic(Track track) {
		currentMusic = track;
	}

	public synchronized Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	public synchronized void setCurrentPlaylist(Playlist playlist) {
		// A null playlist is stored as an empty one, so getCurrentPlaylist never returns null.
		currentPlaylist = playlist != null ? playlist : Playlist.createEmpty();
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public int getLaunchSource() {
		return launchSource;
	}

	public void setLaunchSource(int source) {
		launchSource = source;
	}
}

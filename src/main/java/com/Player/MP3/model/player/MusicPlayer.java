/*
 * Acts as the hub for playback state: callers change PlayStatus, then call the matching notify
 * method to push the change out. Fragments hear every event, while activity callbacks hear only
 * track changes.
 */
package com.Player.MP3.model.player;

import com.Player.MP3.activity.base.ActivityCallback;
import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.bean.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the play status and tells the registered fragments and activities what changed. Called on
 * the main thread.
 */
public final class MusicPlayer {
	private final PlayStatus status = new PlayStatus();
	private final List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private final List<ActivityCallback> callbacks = new ArrayList<ActivityCallback>();

	public PlayStatus getStatus() {
		return status;
	}

	public void addListener(BaseFragment fragment) {
		// A second add is ignored, so a fragment gets each event once.
		if (!fragments.contains(fragment)) {
			fragments.add(fragment);
		}
	}

	public void removeListener(BaseFragment fragment) {
		fragments.remove(fragment);
	}

	public void addCallback(ActivityCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(ActivityCallback callback) {
		callbacks.remove(callback);
	}

	public void notifyMusicChanged() {
		// Never null: with no track set, the status gives Track.createDefault().
		Track track = status.getCurrentMusic();
		// Iterates a copy, so a listener may add or remove itself inside its callback without a
		// ConcurrentModificationException.
		for (BaseFragment f : new ArrayList<BaseFragment>(fragments)) {
			f.onMusicChanged(track);
		}
		for (ActivityCallback c : new ArrayList<ActivityCallback>(callbacks)) {
			c.onTrackChanged(track);
		}
	}

	public void notifyQueueChanged() {
		for (BaseFragment f : new ArrayList<BaseFragment>(fragments)) {
			// getQueue builds a new copy for each fragment, so one fragment changing its list
			// leaves the others' lists intact.
			f.onQueueChanged(status.getQueue());
		}
	}

	public void notifyLrcProgress(int ms) {
		for (BaseFragment f : new ArrayList<BaseFragment>(fragments)) {
			f.onLrcProgress(ms);
		}
	}

	public void notifyLrcUpdate(int flags) {
		for (BaseFragment f : new ArrayList<BaseFragment>(fragments)) {
			f.onLrcUpdate(flags);
		}
	}

	public void notifyContentChanged() {
		for (BaseFragment f : new ArrayList<BaseFragment>(fragments)) {
			f.onContentChanged();
		}
	}
}

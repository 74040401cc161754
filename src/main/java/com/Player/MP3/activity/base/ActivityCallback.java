/*
 * Implemented by screens that BaseActivity registers with the player between onResume and onPause.
 */
package com.Player.MP3.activity.base;

import com.Player.MP3.bean.Track;

/**
 * Told by the player when the playing track changes, while the activity is shown.
 */
public interface ActivityCallback {
	void onTrackChanged(Track track);
}

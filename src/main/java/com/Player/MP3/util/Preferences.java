/*
 * Each getter reads one key with a fixed default, and each setter writes it back at once with
 * commit().
 */
package com.Player.MP3.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, in the default shared preferences.
 */
public final class Preferences {
	private final SharedPreferences prefs;

	public Preferences(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isDeskLrcEnabled() {
		return prefs.getBoolean("desk_lrc", false);
	}

	public void setDeskLrcEnabled(boolean enabled) {
		// commit() writes synchronously on the calling thread; its success result is ignored here
		// and by the other setters.
		prefs.edit().putBoolean("desk_lrc", enabled).commit();
	}

	/**
	 * When on, the scan skips short and small audio files.
	 */
	public boolean isScanFilterEnabled() {
		// Defaults to true, so filtering is on until the user turns it off.
		return prefs.getBoolean("scan_filter", true);
	}

	public void setScanFilterEnabled(boolean enabled) {
		prefs.edit().putBoolean("scan_filter", enabled).commit();
	}

	public boolean isLrcShown() {
		return prefs.getBoolean("lrc_shown", true);
	}

	public void setLrcShown(boolean shown) {
		prefs.edit().putBoolean("lrc_shown", shown).commit();
	}

	/**
	 * The .lrc file picked for a track, or null.
	 */
	public String getLrcPath(int trackId) {
		// There is one key per track id, and null means no file has been picked for that track.
		return prefs.getString("lrc_" + trackId, null);
	}

	public void setLrcPath(int trackId, String path) {
		prefs.edit().putString("lrc_" + trackId, path).commit();
	}
}

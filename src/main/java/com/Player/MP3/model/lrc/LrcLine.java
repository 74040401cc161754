/*
 * Holds one lyric line's start time in milliseconds and its text.
 */
package com.Player.MP3.model.lrc;

/**
 * One timed line of a song's lyrics.
 */
public final class LrcLine {
	public final int time;
	public final String text;

	public LrcLine(int time, String text) {
		this.time = time;
		this.text = text;
	}
}

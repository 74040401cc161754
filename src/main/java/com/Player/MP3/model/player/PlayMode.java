/*
 * Cycles the play mode; callers compare getMode against the int constants.
 */
package com.Player.MP3.model.player;

/**
 * Order, repeat-one or random; next() steps through them in that order.
 */
public final class PlayMode {
	public static final int ORDER = 0;
	public static final int REPEAT_ONE = 1;
	public static final int RANDOM = 2;

	private int mode = ORDER;

	public int getMode() {
		return mode;
	}

	public boolean isRandom() {
		return mode == RANDOM;
	}

	public int next() {
		// Wraps after RANDOM: (2 + 1) % 3 gives ORDER.
		mode = (mode + 1) % 3;
		return mode;
	}
}

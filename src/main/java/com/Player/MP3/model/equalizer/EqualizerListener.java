/*
 * Single-method listener through which a seek bar reports changes to its enabled state.
 */
package com.Player.MP3.model.equalizer;

/**
 * Told by a VerticalSeekBar when it is enabled or disabled.
 */
public interface EqualizerListener {
	void onEnabledChanged(boolean enabled);
}

/*
 * Single-method listener through which a dial reports each new position.
 */
package com.Player.MP3.model.equalizer;

/**
 * Told by a RotatView when the user turns it; gain is the dial's value, 0 to 1.
 */
public interface EqBandCallback {
	void onGainChanged(float gain);
}

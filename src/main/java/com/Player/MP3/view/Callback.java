/*
 * Declares a single no-argument notification method, onChanged, for listeners to implement.
 */
package com.Player.MP3.view;

public interface Callback
{

	void onChanged();
}

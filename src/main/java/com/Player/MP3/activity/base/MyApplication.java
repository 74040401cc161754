/*
 * Holds one MusicPlayer for the whole process, reached by screens through getApplication().
 */
package com.Player.MP3.activity.base;

import android.app.Application;

import com.Player.MP3.model.player.MusicPlayer;

/**
 * The process-wide state: whether the splash has initialised the model, and the player with its
 * play status and listeners.
 */
public class MyApplication extends Application {
	public boolean initialized;
	/**
	 * Built with the application, so every screen and page shares one instance.
	 */
	public final MusicPlayer player = new MusicPlayer();
}

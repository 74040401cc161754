/*
 * Opens the process-wide models once, in this order: image loader, music library, equalizer. It
 * remembers which application context they were opened with.
 */
package com.Player.MP3.model.data;

import android.content.Context;

import com.Player.MP3.model.equalizer.EqualizerManager;
import com.Player.MP3.model.image.ImageManager;
import com.Player.MP3.model.library.MusicLibrary;

/**
 * Opens what the app needs before the home screen: the image loader, the music library and the equalizer.
 */
public final class ModelInitializer {
	/**
	 * Application context of the last initialize, compared by identity to skip repeat calls.
	 */
	private static Context opened;

	/**
	 * Once per process: a later call (the launcher's shortcut screen or the play service may come
	 * first) finds the model open and leaves it as it is.
	 */
	public static synchronized void initialize(Context context) {
		// Running the inits again would close the library and release the equalizer effects; this
		// check prevents that, and synchronized keeps two first callers from both opening.
		if (context.getApplicationContext() == opened) {
			return;
		}
		opened = context.getApplicationContext();
		ImageManager.getInstance().init(context);
		MusicLibrary.init(context);
		EqualizerManager.init(context);
	}
}

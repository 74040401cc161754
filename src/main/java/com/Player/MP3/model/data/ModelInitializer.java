package com.Player.MP3.model.data;

import android.content.Context;

import com.Player.MP3.model.equalizer.EqualizerManager;
import com.Player.MP3.model.image.ImageManager;
import com.Player.MP3.model.library.MusicLibrary;

/**
 * Opens what the app needs before the home screen: the image loader, the music library and the equalizer.
 */
public final class ModelInitializer {
	public static void initialize(Context context) {
		ImageManager.getInstance().init(context);
		MusicLibrary.init(context);
		EqualizerManager.init(context);
	}
}

package com.Player.MP3.model.data;

import android.content.Context;

import com.Player.MP3.model.image.ImageManager;
import com.Player.MP3.model.library.MusicLibrary;

/**
 * Opens what the app needs before the home screen: the image loader and the music library.
 */
public final class ModelInitializer {
	public static void initialize(Context context) {
		ImageManager.getInstance().init(context);
		MusicLibrary.init(context);
	}
}

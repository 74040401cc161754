/*
 * Gives every screen the application object and two behaviours tied to visibility. On each resume
 * it may redraw the skin background, and an activity that implements ActivityCallback is added to
 * the player's callbacks; onPause removes it, so callbacks arrive only while shown. The background
 * is decoded again only when the stored preference value differs from the last one shown.
 */
package com.Player.MP3.activity.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.Player.MP3.model.image.BitmapLoader;
import com.Player.MP3.model.image.ImageRequest;

/**
 * Base of the app's screens: shows the skin picked in PlayerActivity (pref "background",
 * "id&&path") as the window background unless useSkinBackground() says no, and registers an
 * ActivityCallback subclass with the player while shown.
 */
public class BaseActivity extends FragmentActivity {
	public MyApplication app;
	private String shownSkin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here, so subclasses can use app only after calling super.onCreate.
		app = (MyApplication) getApplication();
	}

	/**
	 * Subclasses return false to keep their own window background.
	 */
	protected boolean useSkinBackground() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (useSkinBackground()) {
			showSkin();
		}
		if (this instanceof ActivityCallback) {
			app.player.addCallback((ActivityCallback) this);
		}
	}

	@Override
	protected void onPause() {
		if (this instanceof ActivityCallback) {
			app.player.removeCallback((ActivityCallback) this);
		}
		super.onPause();
	}

	/**
	 * Asset skins have a relative path under assets, added skins an absolute file path.
	 */
	private void showSkin() {
		String value = PreferenceManager.getDefaultSharedPreferences(this).getString("background",
				"0&&skin/res/bg_001.jpg");
		// The same stored value as last time means the right bitmap is already the background;
		// skipping saves a full-screen decode on every resume.
		if (value.equals(shownSkin)) {
			return;
		}
		// The value must contain "&&"; with limit 2 the part after the first one is kept, so
		// "0&&skin/res/bg_001.jpg" gives "skin/res/bg_001.jpg".
		String path = value.split("&&", 2)[1];
		// A leading "/" marks an absolute file path; anything else is read from assets.
		ImageRequest request = new ImageRequest(path.startsWith("/") ? "file" : "assets");
		request.path = path;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		request.width = metrics.widthPixels;
		request.height = metrics.heightPixels;
		request.sample = true;
		request.fill = true;
		Bitmap bitmap = BitmapLoader.decode(this, request);
		// shownSkin changes only on a successful decode, so a failed skin is tried again on the
		// next resume.
		if (bitmap != null) {
			getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
			shownSkin = value;
		}
	}
}

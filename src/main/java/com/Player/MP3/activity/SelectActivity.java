/*
 * Home-screen shortcut picker. onCreate shows WidgetTypeFragment. switchFragment moves forward and
 * puts each step on the back stack, and popBackStack returns. Picking a playlist or song
 * broadcasts a launcher install-shortcut intent that targets SplashActivity, then closes this
 * screen. The extras are "music_set" with the playlist as JSON, or "music" with the file path.
 */
package com.Player.MP3.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.Player.MP3.activity.base.BaseActivity;
import com.Player.MP3.activity.fragment.WidgetTypeFragment;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.data.ModelInitializer;
import com.Player.MP3.model.image.ImageManager;
import com.mp3.music.player1.R;

public class SelectActivity extends BaseActivity {
	/**
	 * Set from the current time in onCreate and only logged.
	 */
	private long widgetId = -1;

	public final void switchFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Each fragment is tagged with its simple class name.
		transaction.replace(R.id.widget_select_type_fragment, fragment,
				fragment.getClass().getSimpleName());
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public final void addSetShortcut(Playlist playlist) {
		Intent installIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher to allow duplicates, so the same playlist can be added again.
		installIntent.putExtra("duplicate", true);
		installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				playlist.getName());
		Bitmap icon = ImageManager.getInstance().getAlbumArt(
				playlist.getAlbumId());
		installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);

		Intent launchIntent = new Intent(getApplicationContext(),
				SplashActivity.class);
		// SplashActivity.launchHome reads these two extras and plays the playlist.
		launchIntent.putExtra("extra_type", "music_set");
		launchIntent.putExtra("extra_data", playlist.toJson());

		installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				launchIntent);
		sendBroadcast(installIntent);
		finish();
	}

	public final void addSongShortcut(Track track) {
		Intent installIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		installIntent.putExtra("duplicate", true);
		installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				track.getTitle());
		Bitmap icon = ImageManager.getInstance().getAlbumArt(
				track.getAlbumId());
		installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);

		Intent launchIntent = new Intent(getApplicationContext(),
				SplashActivity.class);
		// "music" with a file path makes SplashActivity look up and play that one song.
		launchIntent.putExtra("extra_type", "music");
		launchIntent.putExtra("extra_data", track.getPath());

		installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				launchIntent);

		sendBroadcast(installIntent);
		finish();
	}

	public final void popBackStack() {
		this.getSupportFragmentManager().popBackStack();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_widget_main);
		// The launcher may open this screen in a process the splash has not initialised.
		ModelInitializer.initialize(getApplicationContext());

		// The id comes from the clock in milliseconds.
		this.widgetId = System.currentTimeMillis();
		Log.e("WidgetSelectActivity", "mWidgetId:" + this.widgetId);

		// Canceled is set first, so leaving without a choice reports a cancel to the caller.
		setResult(RESULT_CANCELED);

		// The first fragment is added without the back stack, so popping cannot empty the
		// container.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.widget_select_type_fragment, new WidgetTypeFragment())
				.commit();

	}
}

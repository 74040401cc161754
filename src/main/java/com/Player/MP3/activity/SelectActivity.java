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

/**
 * Picks what a shortcut opens and sends an install-shortcut broadcast to the launcher.
 */
public class SelectActivity extends BaseActivity {
	private long widgetId = -1;

	public final void switchFragment(Fragment fragment) {
		FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
		localFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// The tag is the fragment's simple class name.
		localFragmentTransaction.replace(R.id.widget_select_type_fragment, fragment,
				fragment.getClass().getSimpleName());
		localFragmentTransaction.addToBackStack(null);
		localFragmentTransaction.commit();
	}

	/**
	 * extra_type "music_set" carries the playlist as JSON; SplashActivity.launchHome reads it back
	 * with Playlist.fromJson.
	 */
	public final void addSetShortcut(Playlist paramMusicSet) {
		Intent localIntent1 = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// duplicate set to true lets the launcher add the same shortcut more than once.
		localIntent1.putExtra("duplicate", true);
		localIntent1.putExtra("android.intent.extra.shortcut.NAME",
				paramMusicSet.getName());
		Bitmap localBitmap = ImageManager.getInstance().getAlbumArt(
				paramMusicSet.getAlbumId());
		localIntent1.putExtra("android.intent.extra.shortcut.ICON", localBitmap);

		Intent localIntent2 = new Intent(getApplicationContext(),
				SplashActivity.class);
		localIntent2.putExtra("extra_type", "music_set");
		localIntent2.putExtra("extra_data", paramMusicSet.toJson());

		localIntent1.putExtra("android.intent.extra.shortcut.INTENT",
				localIntent2);
		// The screen closes as soon as the broadcast is sent.
		sendBroadcast(localIntent1);
		finish();
	}

	/**
	 * Same broadcast for one song; extra_type "music" carries its file path, which SplashActivity
	 * looks up in MusicLibrary.
	 */
	public final void addSongShortcut(Track paramSong) {
		Intent localIntent1 = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		localIntent1.putExtra("duplicate", true);
		localIntent1.putExtra("android.intent.extra.shortcut.NAME",
				paramSong.getTitle());
		Bitmap localBitmap = ImageManager.getInstance().getAlbumArt(
				paramSong.getAlbumId());
		localIntent1.putExtra("android.intent.extra.shortcut.ICON", localBitmap);

		Intent localIntent2 = new Intent(getApplicationContext(),
				SplashActivity.class);
		localIntent2.putExtra("extra_type", "music");
		localIntent2.putExtra("extra_data", paramSong.getPath());

		localIntent1.putExtra("android.intent.extra.shortcut.INTENT",
				localIntent2);

		sendBroadcast(localIntent1);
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

		// Only logged here.
		this.widgetId = System.currentTimeMillis();
		Log.e("WidgetSelectActivity", "mWidgetId:" + this.widgetId);

		// Leaving without a choice reports cancellation.
		setResult(RESULT_CANCELED);

		getSupportFragmentManager().beginTransaction()
				.add(R.id.widget_select_type_fragment, new WidgetTypeFragment())
				.commit();

	}
}

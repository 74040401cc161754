/*
 * Exercises the background-skin screen reached from the home activity: picking a built-in skin,
 * adding one from the gallery, and the long-press menus. Results are checked through the
 * "background" default shared preference and through the centre pixel of a window's background
 * bitmap. Each test boots through SplashActivity and expects to land on HomeActivity. open() taps
 * a home entry and returns the next started activity, so every grid() call opens a fresh skin
 * screen. Native graphics mode gives bitmaps real pixels. Colours are compared per channel within
 * 8, because decoding and scaling can shift channel values slightly.
 */
package com.Player.MP3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.Player.MP3.activity.HomeActivity;
import com.Player.MP3.activity.SplashActivity;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.model.skin.SkinManager;
import com.Player.MP3.service.MusicPlayService;
import com.mp3.music.player1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinTest {
	private final Host host = new Host();
	private HomeActivity home;

	@Before
	public void start() {
		home = (HomeActivity) host.start(new Intent(Intent.ACTION_MAIN).setClass(host.app, SplashActivity.class));
	}

	private Activity open(int entry) {
		home.findViewById(entry).performClick();
		return host.nextActivity();
	}

	private GridView grid() {
		return (GridView) open(R.id.main_skin).findViewById(R.id.grid_skin_view);
	}

	/**
	 * A grid cell counts as selected when its check-mark view is visible.
	 */
	private static boolean checked(GridView grid, int i) {
		return grid.getChildAt(i).findViewById(R.id.skin_item_check).getVisibility() == View.VISIBLE;
	}

	/**
	 * Samples the middle pixel of the decor view's background bitmap; the cast requires that
	 * background to be a BitmapDrawable.
	 */
	private static int centre(Activity a) {
		Bitmap b = ((BitmapDrawable) a.getWindow().getDecorView().getBackground()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private void assertColour(int expected, int actual) {
		assertEquals(Color.red(expected), Color.red(actual), 8);
		assertEquals(Color.green(expected), Color.green(actual), 8);
		assertEquals(Color.blue(expected), Color.blue(actual), 8);
	}

	/**
	 * Pixel (5, 5) of the bundled asset is used as the reference colour for that skin.
	 */
	private int assetColour(String name) throws Exception {
		return BitmapFactory.decodeStream(host.app.getAssets().open("skin/res/" + name)).getPixel(5, 5);
	}

	/**
	 * The stored value has the form index&&path, e.g. "1&&skin/res/bg_002.jpg" after picking cell
	 * 1; it is null when nothing is stored.
	 */
	private String background() {
		return PreferenceManager.getDefaultSharedPreferences(host.app).getString("background", null);
	}

	@Test
	public void pickSkin() throws Exception {
		assertColour(assetColour("bg_001.jpg"), centre(home));
		GridView grid = grid();
		// There are four built-in skins, and the first one is selected by default.
		assertEquals(4, grid.getChildCount());
		assertTrue(checked(grid, 0));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		host.idle();
		assertEquals("1&&skin/res/bg_002.jpg", background());
		assertTrue(checked(grid, 1) && !checked(grid, 0));
		// A freshly opened skin screen keeps cell 1 checked, and the scan screen also shows the
		// new background. So the choice applies beyond the skin screen.
		assertTrue(checked(grid(), 1));
		assertColour(assetColour("bg_002.jpg"), centre(open(R.id.main_scan)));
	}

	@Test
	public void addFromGalleryAndLongPress() throws Exception {
		GridView grid = grid();
		Activity player = (Activity) grid.getContext();
		((ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0)).getChildAt(2).performClick();
		Intent pick = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A content URI that resolves to nothing must produce the null-result toast, and nothing
		// is stored.
		shadowOf(player).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
		assertEquals(player.getString(R.string.skin_result_null), ShadowToast.getTextOfLatestToast());
		// The file name itself contains "&&", the separator of the stored value. The expected
		// value below is still index 1000 followed by the whole path.
		File file = new File(Environment.getExternalStorageDirectory(), "my&&skin.png");
		Bitmap bitmap = Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(player).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		host.idle();
		// A gallery skin is stored with index 1000 and appears as the fifth grid cell, at position
		// 4.
		String skin = "1000&&" + file.getPath();
		assertEquals(skin, background());
		grid = grid();
		assertTrue(checked(grid, 4));
		assertColour(Color.GREEN, centre(open(R.id.main_scan)));

		// A built-in skin's long-press menu has two items. Item 1 leaves the stored background
		// unchanged, while item 0 applies that skin and stores "0&&skin/res/bg_001.jpg".
		assertEquals(2, menu(grid, 0).getCount());
		menu(grid, 0).performItemClick(null, 1, 2);
		assertEquals(skin, background());
		menu(grid, 0).performItemClick(null, 0, 0);
		assertEquals("0&&skin/res/bg_001.jpg", background());
		// A gallery skin's menu has three items. Item 1 removes the skin, so the grid is back to
		// four cells and the stored-skin list is empty.
		ListView menu = menu(grid, 4);
		assertEquals(3, menu.getCount());
		menu.performItemClick(null, 1, 1);
		host.idle();
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(SkinManager.getStoredSkins(host.app).isEmpty());
	}

	/**
	 * Long-presses a grid cell and returns the list view of the dialog that appears.
	 */
	private ListView menu(GridView grid, int position) {
		grid.showContextMenuForChild(grid.getChildAt(position));
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
	}

	@Test
	public void imagesFallBackToDefaults() {
		// The track has only a path, so the now-playing image must fall back to the default album
		// drawable.
		Track track = new Track();
		track.setPath("/sdcard/a.mp3");
		MusicLibrary.getInstance().saveScannedMusic(Arrays.asList(track));
		MusicPlayService.play(host.app, new Playlist(-1), null);
		host.idle();
		home.findViewById(R.id.main_now_playing).performClick();
		host.idleFor(1000);
		ImageView art = (ImageView) host.nextActivity().findViewById(R.id.music_play_pager_item_image);
		host.idleFor(100);
		// Renders the shown drawable into a 200x200 bitmap so its pixel at (99, 99) can be
		// compared with the same pixel of the default resource.
		Bitmap shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		art.getDrawable().setBounds(0, 0, 200, 200);
		art.getDrawable().draw(new Canvas(shown));
		assertColour(BitmapFactory.decodeResource(home.getResources(), R.drawable.bg_albumdetail_default).getPixel(99, 99), shown.getPixel(99, 99));
	}
}

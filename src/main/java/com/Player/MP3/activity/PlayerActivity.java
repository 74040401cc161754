/*
 * Skin picker. onCreate fills a grid (6 columns in landscape, 3 in portrait) with asset skins
 * followed by stored skins, and marks the current skin parsed from the "background" preference.
 * Grid taps, the context menu and gallery picks all end in applySkin, which saves the choice and
 * redraws the grid.
 */
package com.Player.MP3.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.Player.MP3.adapter.SkinAdapter;
import com.Player.MP3.activity.base.BaseActivity;
import com.Player.MP3.model.skin.SkinInfo;
import com.Player.MP3.model.skin.SkinManager;
import com.mp3.music.player1.R;

import java.util.ArrayList;

public class PlayerActivity extends BaseActivity {
	SkinAdapter skinAdapter;
	private SkinManager skinStore;
	private GridView skinGrid;

	/**
	 * Static entry to the private applySkin for the helper listener classes.
	 */
	static void selectSkin(PlayerActivity activity, SkinInfo skin) {
		activity.applySkin(skin);
	}

	/**
	 * onCreate splits the saved value at the first "&&", so a path may hold "&&" too. commit
	 * writes before the grid is redrawn.
	 */
	private void applySkin(SkinInfo skin) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// stored as "id&&path"
		String value = skin.id + "&&" + skin.path;
		preferences.edit().putString("background", value).commit();
		this.skinAdapter.setSelectedSkin(skin);
		this.skinAdapter.notifyDataSetChanged();
	}

	public void handleBackClicked(View view) {
		onBackPressed();
	}

	public void handleMoreClicked(View view) {
		// Opens an image picker on external media with request code 0. onActivityResult acts on
		// any result that carries data.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 0);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// A null path shows a toast. Otherwise the adapter adds the image as a new skin and
			// that skin is applied at once.
			String path = SkinManager.getPathFromUri(getApplicationContext(), data.getData());
			if (path == null) {
				Toast.makeText(this, getString(R.string.skin_result_null),
						Toast.LENGTH_SHORT).show();
			} else {
				applySkin(skinAdapter.addSkin(path));
			}
		}
	}

	public boolean onContextItemSelected(MenuItem menuItem) {
		int position = ((AdapterView.AdapterContextMenuInfo) menuItem
				.getMenuInfo()).position;
		// Menu item 0 applies the skin at the long-pressed position, and item 1 removes it from
		// the adapter.
		switch (menuItem.getItemId()) {
		case 0:
			applySkin(skinAdapter.getSkin(position));
			break;
		case 1:
			skinAdapter.removeSkin(position);
			break;
		}
		return super.onContextItemSelected(menuItem);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin);
		this.skinGrid = ((GridView) findViewById(R.id.grid_skin_view));
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.skinGrid.setNumColumns(6);
		} else {
			this.skinGrid.setNumColumns(3);
		}

		this.skinStore = new SkinManager();

		ArrayList<SkinInfo> skinInfos = new ArrayList<SkinInfo>();

		ArrayList<SkinInfo> assetSkins = SkinManager
				.getAssetSkins(getApplicationContext());
		ArrayList<SkinInfo> storedSkins = SkinManager
				.getStoredSkins(getApplicationContext());
		// Null or empty lists are skipped; asset skins always come before stored ones.
		if ((assetSkins != null) && (!assetSkins.isEmpty())) {
			skinInfos.addAll(assetSkins);
		}
		if ((storedSkins != null) && (!storedSkins.isEmpty())) {
			skinInfos.addAll(storedSkins);
		}

		String bgText = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("background", "");

		SkinInfo defSkin = new SkinInfo();
		// With no saved value, the default is id 0 and the bundled first background. A saved
		// "3&&skin/x.jpg" gives id 3 and path "skin/x.jpg". A value with a non-numeric id or no
		// "&&" throws here.
		if (TextUtils.isEmpty(bgText)) {
			defSkin.id = 0;
			defSkin.path = "skin/res/bg_001.jpg";
		} else {
			String dat[] = bgText.split("&&", 2);
			defSkin.id = Integer.parseInt(dat[0]);
			defSkin.path = dat[1];
		}
		this.skinAdapter = new SkinAdapter(this, skinInfos, this.skinStore, defSkin);
		this.skinGrid.setAdapter(this.skinAdapter);
		this.skinGrid.setFocusable(true);

		this.skinGrid.setOnItemClickListener(new PlayerItemClickListener(this));
		this.skinGrid
				.setOnCreateContextMenuListener(new PlayerContextMenuListener(
						this));

	}
}

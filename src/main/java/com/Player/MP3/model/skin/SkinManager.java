/*
 * Lists and stores skins. Asset skins come straight from the asset folder listing. User skins live
 * in SharedPreferences, where addSkin writes the path under a fresh id and moves the next_id
 * counter on. getPathFromUri turns an image URI into the file path that addSkin stores.
 */
package com.Player.MP3.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * The skins: the images in assets/skin/res (ids 0..n-1 by name) and the ones the user added, kept
 * in the "skins" preferences as "skin_<id>" = path with ids from 1000 up.
 */
public class SkinManager {
	private static final String ASSET_DIR = "skin/res";
	private static final String KEY_PREFIX = "skin_";
	private static final String KEY_NEXT_ID = "next_id";

	private static SharedPreferences getStore(Context context) {
		return context.getSharedPreferences("skins", Context.MODE_PRIVATE);
	}

	public static ArrayList<SkinInfo> getAssetSkins(Context context) {
		ArrayList<SkinInfo> skins = new ArrayList<SkinInfo>();
		try {
			String[] names = context.getAssets().list(ASSET_DIR);
			// Sorting ties each id to the name order, not to the order of the listing.
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++) {
				SkinInfo skin = new SkinInfo();
				skin.id = i;
				skin.path = ASSET_DIR + "/" + names[i];
				skin.type = 0;
				skins.add(skin);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return skins;
	}

	/**
	 * The added skins in the order they were added.
	 */
	public static ArrayList<SkinInfo> getStoredSkins(Context context) {
		ArrayList<SkinInfo> skins = new ArrayList<SkinInfo>();
		// getAll also returns next_id, which the prefix test skips.
		for (Map.Entry<String, ?> entry : getStore(context).getAll().entrySet()) {
			if (entry.getKey().startsWith(KEY_PREFIX)) {
				SkinInfo skin = new SkinInfo();
				// The id is the key's suffix, e.g. "skin_1003" gives 1003.
				skin.id = Integer.parseInt(entry.getKey().substring(KEY_PREFIX.length()));
				skin.path = (String) entry.getValue();
				skin.type = 1;
				skins.add(skin);
			}
		}
		// The map has no order; sorting by id brings back the order of adding because ids only
		// grow.
		Collections.sort(skins, new Comparator<SkinInfo>() {
			@Override
			public int compare(SkinInfo a, SkinInfo b) {
				return a.id - b.id;
			}
		});
		return skins;
	}

	/**
	 * A file URI gives its path, a content URI the media store's DATA column; anything else null.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				// Asks only for the DATA column; the first row holds the path.
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(0);
				}
			} catch (RuntimeException e) {
				// a provider without a DATA column gives no path
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * Stores an added image and returns it as a skin of type 1.
	 */
	public SkinInfo addSkin(Context context, String path) {
		SharedPreferences store = getStore(context);
		SkinInfo skin = new SkinInfo();
		// The first added skin gets 1000, the next 1001, and so on.
		skin.id = store.getInt(KEY_NEXT_ID, 1000);
		skin.path = path;
		skin.type = 1;
		// The path and the counter go in one synchronous commit, so the next call reads the new
		// id.
		store.edit().putString(KEY_PREFIX + skin.id, path).putInt(KEY_NEXT_ID, skin.id + 1).commit();
		return skin;
	}

	public void removeSkin(Context context, SkinInfo skin) {
		// next_id is left alone, so a removed id is never handed out again.
		getStore(context).edit().remove(KEY_PREFIX + skin.id).commit();
	}
}

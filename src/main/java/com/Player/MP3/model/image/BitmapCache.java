/*
 * Keeps decoded bitmaps in memory under their request strings, with the total held in bytes of
 * pixel data. Null keys and null bitmaps are never stored.
 */
package com.Player.MP3.model.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache {
	private LruCache cache;

	public BitmapCache(Context context) {
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// The limit is one eighth of the app's memory class in bytes: a class of 64 MB gives
		// 8388608 bytes.
		int cacheSize = Math.round((1.0f / 8) * memClass * 1024 * 1024);
		cache = new BitmapSizeCache(cacheSize);
	}
	public final Bitmap getBitmap(String key) {
		if (key == null) {
			return null;
		}
		Bitmap bitmap = null;
		if (cache != null) {
			bitmap = (Bitmap) cache.get(key);
			if (bitmap != null) {
				return bitmap;
			}
		}
		return null;
	}
	public final void clear() {
		if (cache != null) {
			cache.evictAll();
		}
		// Runs only after the entries have been evicted, so their bitmaps are no longer held by
		// the cache.
		System.gc();
	}
	public final synchronized void putBitmap(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}

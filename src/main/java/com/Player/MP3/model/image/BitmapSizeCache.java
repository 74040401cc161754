package com.Player.MP3.model.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Weighs each entry by its pixel byte count, so maxSize is a byte budget.
 */
final class BitmapSizeCache extends LruCache {
	final BitmapCache bitmapCache;
	BitmapSizeCache(BitmapCache bitmapCache, int maxSize) {
		super(maxSize);
		this.bitmapCache = bitmapCache;
	}
	@Override
	protected final int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		return bitmap.getByteCount();
	}
}

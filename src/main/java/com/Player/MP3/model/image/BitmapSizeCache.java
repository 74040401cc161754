/*
 * An LruCache whose size units are bytes, because each entry counts as its bitmap's byte count.
 */
package com.Player.MP3.model.image;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapSizeCache extends LruCache {
	BitmapSizeCache(int maxSize) {
		super(maxSize);
	}
	@Override
	protected final int sizeOf(Object key, Object value) {
		return ((Bitmap) value).getByteCount();
	}
}

/*
 * Background-thread decode of a "skin" request for a view's background, which is cached and then
 * applied on the UI thread. The result is applied only if the view's tag still matches the
 * request.
 */
package com.Player.MP3.model.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.mp3.music.player1.R;

final class LoadBackgroundTask extends AsyncTask {
	final ImageManager manager;
	private View view;
	private ImageRequest request;

	public LoadBackgroundTask(ImageManager manager, ImageRequest request, View view) {
		this.manager = manager;
		this.request = request;
		this.view = view;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		Bitmap loadedImage = BitmapLoader.decode(manager.context, request);
		// putBitmap drops a null result, so failures are not cached and the next call tries again.
		manager.bitmapCache.putBitmap(request.toString(), loadedImage);
		return loadedImage;
	}
	@Override
	protected final void onPostExecute(Object result) {
		Bitmap loadedImage = (Bitmap) result;
		// A mismatch means the view was given another request after this task started, so the
		// result is dropped. It still stays in the cache.
		if (request.toString().equals(view.getTag())) {
			if (loadedImage != null) {
				Drawable drawable = new BitmapDrawable(loadedImage);
				view.setBackgroundDrawable(drawable);
			} else {
				// A failed decode falls back to the default background.
				view.setBackgroundResource(R.drawable.activity_main_default_background);
			}
		}
	}
}

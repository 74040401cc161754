/*
 * Decodes an ImageRequest off the UI thread, caches it, and then shows it in the ImageView only if
 * the view's tag still names the same request.
 */
package com.Player.MP3.model.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

final class LoadImageTask extends AsyncTask {
	final ImageManager manager;
	private ImageView imageView;
	private ImageRequest request;

	public LoadImageTask(ImageManager manager, ImageRequest request, ImageView imageView) {
		this.manager = manager;
		this.request = request;
		this.imageView = imageView;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		Bitmap loadedImage = BitmapLoader.decode(manager.context, request);
		// A null bitmap is not stored, so a failed load is tried again on the next request.
		manager.bitmapCache.putBitmap(request.toString(), loadedImage);
		return loadedImage;
	}
	@Override
	protected final void onPostExecute(Object result) {

		Bitmap loadedImage = (Bitmap) result;
		// On failure the view keeps its placeholder, or stays hidden when showImage had no
		// placeholder to set.
		if (loadedImage != null) {
			if (request.toString().equals(imageView.getTag())) {
				imageView.setImageBitmap(loadedImage);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}
}

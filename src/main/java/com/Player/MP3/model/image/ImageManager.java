/*
 * Process-wide entry point for loading images into views. init must run before any other call,
 * because it sets the context, the cache and the five-thread pool. Lookups hit BitmapCache first.
 * On a miss, a placeholder is shown and a background task decodes through BitmapLoader, fills the
 * cache, and updates the view. Each view is tagged with its request string, so a finished task
 * only draws into a view that still wants that image.
 */
package com.Player.MP3.model.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.mp3.music.player1.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ImageManager {
	BitmapCache bitmapCache;
	Context context;
	private static ImageManager instance;
	private ImageManager() {
	}
	/**
	 * Creates the instance on first use without any locking.
	 */
	public static ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}
	/**
	 * Decodes on the calling thread and bypasses the cache. If there is no album art, it falls
	 * back to the default album drawable.
	 */
	public final Bitmap getAlbumArt(int albumId) {
		ImageRequest request = ImageRequest.forAlbum(albumId, true);
		Bitmap bitmap = BitmapLoader.decode(context, request);
		if (bitmap == null) {
			request = new ImageRequest("drawable");
			request.resId = R.drawable.default_album_identify;
			bitmap = BitmapLoader.decode(context, request);
		}
		return bitmap;
	}
	public final void setSkinBackground(int albumId, View view) {
		ImageRequest request = new ImageRequest("skin");
		request.resId = albumId;
		// The fixed 200x200 size sets the center crop used by the "skin" decoder.
		request.width = 200;
		request.height = 200;
		// The tag lets LoadBackgroundTask skip views that have since been given another album.
		view.setTag(request.toString());
		Bitmap loadedImage = bitmapCache.getBitmap(request.toString());
		if (loadedImage != null) {
			Drawable drawable = new BitmapDrawable(loadedImage);
			view.setBackgroundDrawable(drawable);
		} else {
			if (view.getBackground() == null) {
				Log.i("ActivityBackground", "isNull");
				view.setBackgroundResource(R.drawable.activity_main_default_background);
			}
			// Uses the AsyncTask default executor, not the pool created in init.
			new LoadBackgroundTask(this, request, view).execute();
		}
	}
	public final void init(Context context) {
		this.context = context;
		this.bitmapCache = new BitmapCache(this.context);
		// Each init builds a new cache and a new pool of five threads, and replaces the old ones.
		executor = Executors.newFixedThreadPool(5);
	}
	public final void showAlbumArt(ImageView view, int albumId, int defaultResId, boolean small) {
		showImage(view, ImageRequest.forAlbum(albumId, small), defaultResId);
	}
	private Executor executor;
	public final void showImage(ImageView view, ImageRequest request, int defaultResId) {
		// Tagging before the lookup means any older task still pending for this view will find a
		// mismatched tag and will not draw.
		view.setTag(request.toString());
		Bitmap loadedImage = bitmapCache.getBitmap(request.toString());
		if (loadedImage != null) {
			view.setImageBitmap(loadedImage);
		} else {
			if (defaultResId == 0) {
				// Without a placeholder the view is hidden; LoadImageTask makes it visible again
				// once a bitmap arrives.
				view.setVisibility(View.GONE);
			} else {
				view.setImageResource(defaultResId);
			}
			LoadImageTask loadTask = new LoadImageTask(this, request, view);
			loadTask.executeOnExecutor(executor);
		}
	}
	public final void release() {
		bitmapCache.clear();
		// Later loads would pass a null context to BitmapLoader until init is called again.
		this.context = null;
	}
}

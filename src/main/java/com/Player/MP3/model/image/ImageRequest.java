/*
 * Plain request object for BitmapLoader, with a factory for album art and a string form used as
 * its cache key.
 */
package com.Player.MP3.model.image;

/**
 * What BitmapLoader decodes: type is "drawable" (resId), "music" (album art, resId = album id),
 * "assets" or "file" (path), or "skin" (blurred album art). width and height are the target box
 * for sampling and, when fill is set, the size of the result.
 */
public final class ImageRequest {
	public String type;
	public String path;
	public int resId;
	public int width;
	public int height;
	public boolean sample;
	public boolean fill;
	/** Turns the image a quarter more (clockwise). */
	public boolean rotated;

	public ImageRequest(String type) {
		this.type = type;
	}

	public static ImageRequest forAlbum(int albumId, boolean small) {
		ImageRequest request = new ImageRequest("music");
		request.resId = albumId;
		request.sample = true;
		// Small art is sampled into a 100 by 100 box and large art into 500 by 500.
		request.width = small ? 100 : 500;
		request.height = small ? 100 : 500;
		return request;
	}

	public boolean isRotated() {
		return rotated;
	}

	/**
	 * The cache key: every field that changes the decoded bitmap.
	 */
	@Override
	public String toString() {
		// Example: forAlbum(7, true) gives "music:null:7:100x100:true:false:false", with a null
		// path printed as null; requests that differ in any field get separate entries.
		return type + ":" + path + ":" + resId + ":" + width + "x" + height + ":" + sample + ":" + fill + ":"
				+ rotated;
	}
}

/*
 * Turns an ImageRequest into a bitmap by picking a decoder from the request type: a raw resource,
 * album art from the media store, an asset, a file, or a "skin" image. Stream-based decoders share
 * decodeStream, which can downsample to the requested size. The file and asset paths can then
 * rotate and scale-to-fill the result, each step recycling the bitmap it replaces. The "skin" path
 * reuses the album-art decoder and then center-crops. I/O and decode failures end in a null result
 * rather than an exception.
 */
package com.Player.MP3.model.image;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.Player.MP3.util.IoUtils;

import net.qiujuer.imageblurring.jni.ImageBlur;

public final class BitmapLoader {
	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
	/**
	 * Maps the EXIF orientation tag to clockwise degrees: ORIENTATION_ROTATE_180 gives 180,
	 * ORIENTATION_ROTATE_90 gives 90 and ORIENTATION_ROTATE_270 gives 270.
	 * Any other value, a missing tag (-1) or an unreadable file gives 0.
	 */
	private static int getExifRotation(String filePath) {
		int rotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_180: {
					rotation = 180;
					break;
				}
				case ExifInterface.ORIENTATION_ROTATE_90: {
					rotation = 90;
					break;
				}
				case ExifInterface.ORIENTATION_ROTATE_270: {
					rotation = 270;
					break;
				}
			}
		} catch (Exception e) {
			return 0;
		}
		return rotation;
	}
	/**
	 * An unknown or null type matches no branch and gives null. A null request throws here, before
	 * any branch is tried.
	 */
	public static Bitmap decode(Context context, ImageRequest currentRequest) {
		Bitmap loadedImage = null;
		if ("drawable".equals(currentRequest.type)) {
			loadedImage = decodeResource(context, currentRequest);
		} else if ("music".equals(currentRequest.type)) {
			loadedImage = decodeMusic(context, currentRequest);
		} else if ("assets".equals(currentRequest.type)) {
			loadedImage = decodeAsset(context, currentRequest);
		} else if ("file".equals(currentRequest.type)) {
			loadedImage = decodeFile(currentRequest);
		} else if ("skin".equals(currentRequest.type)) {
			loadedImage = decodeSkin(context, currentRequest);
		}
		return loadedImage;
	}
	/**
	 * Scales by one factor so that the target is covered, centers the image, and crops the
	 * overflow. For example, 400x200 into 100x100 scales on height by 0.5 to 200x100, and dx = -50
	 * shifts it left to keep the middle. A zero target or a null bitmap is returned untouched.
	 * Otherwise the source is recycled, so callers must not use it afterwards.
	 */
	private static Bitmap scaleToFill(Bitmap b, float targetWidth, float targetHeight) {
		if (b == null || targetWidth == 0 || targetHeight == 0) {
			return b;
		}
		Matrix m = new Matrix();
		float scale = 0;
		float dx = 0;
		float dy = 0;
		if (b.getWidth() * targetHeight > b.getHeight() * targetWidth) {
			// Scale on height
			scale = targetHeight / b.getHeight();
			dx = (targetWidth - b.getWidth() * scale) * 0.5f;
		} else {
			// Scale on width
			scale = targetWidth / b.getWidth();
			dy = (targetHeight - b.getHeight() * scale) * 0.5f;
		}
		m.postScale(scale, scale);
		// Adding 0.5 before the int cast rounds the offset to whole pixels.
		m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
		Bitmap result = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.RGB_565);
		Canvas can = new Canvas(result);
		can.drawBitmap(b, m, new Paint());
		if (b != null && b != result) {
			b.recycle();
		}
		return result;
	}
	/**
	 * Any rotation other than 90 or 180 falls into the last branch, which places the corner for a
	 * 270 turn. The source bitmap is recycled after drawing.
	 */
	private static Bitmap rotateBitmap(Bitmap b, int rotation) {
		if (b == null) {
			return b;
		}
		Matrix m = new Matrix();
		m.setRotate(rotation, b.getWidth() / 2f, b.getHeight() / 2f);
		float newW = 0;
		float newH = 0;
		if (rotation == 90) {
			newW = b.getHeight();
			newH = 0;
		} else if (rotation == 180) {
			newW = b.getWidth();
			newH = b.getHeight();
		} else {
			newW = 0;
			newH = b.getWidth();
		}
		float[] v = new float[9];
		m.getValues(v);
		// This sets the matrix's final translation to exactly (newW, newH), where the turned
		// top-left corner belongs: (height, 0) for 90, (width, height) for 180, (0, width) for 270.
		m.postTranslate(newW - v[Matrix.MTRANS_X], newH - v[Matrix.MTRANS_Y]);
		// Width and height are swapped for a quarter turn only.
		boolean quarter = rotation % 180 != 0;
		Bitmap result = Bitmap.createBitmap(quarter ? b.getHeight() : b.getWidth(),
				quarter ? b.getWidth() : b.getHeight(), Bitmap.Config.RGB_565);
		Paint paint = new Paint();
		Canvas can = new Canvas(result);
		can.drawBitmap(b, m, paint);
		if (b != null && b != result) {
			b.recycle();
		}
		return result;
	}
	/**
	 * The EXIF rotation and the request's extra quarter turn add up modulo 360. For example, 270
	 * plus 90 gives 360, and no rotation is done.
	 */
	private static Bitmap decodeFile(ImageRequest imageRequest) {
		FileInputStream fis = null;
		Bitmap loadedImage = null;
		try {
			fis = new FileInputStream(imageRequest.path);
			loadedImage = decodeStream(fis, imageRequest);
			int rotation = getExifRotation(imageRequest.path);
			if (imageRequest.isRotated()) {
				rotation += 90;
			}
			if ((rotation % 360) != 0) {
				loadedImage = rotateBitmap(loadedImage, rotation);
			}
			if (imageRequest.fill) {
				// Width and height are swapped when the request is rotated, matching the swap done
				// for the asset path.
				loadedImage = scaleToFill(loadedImage, imageRequest.isRotated() ? imageRequest.height
						: imageRequest.width, imageRequest.isRotated() ? imageRequest.width : imageRequest.height);
			}
		} catch (IOException e) {
			// On an IOException the image may be null or only partly processed, and it is returned
			// as is. The finally block still closes the stream.
			return loadedImage;
		} finally {
			IoUtils.close(fis);
		}
		return loadedImage;
	}
	/**
	 * Decodes as RGB_565. When sampling with a non-zero target, it reads the bounds first to pick
	 * inSampleSize, then rewinds the stream for the real decode.
	 */
	private static Bitmap decodeStream(InputStream is, ImageRequest currentRequest) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// Sampling needs both target sides to be non-zero; otherwise the full-size image is
		// decoded.
		if (currentRequest.sample && currentRequest.width != 0 && currentRequest.height != 0) {
			options.inJustDecodeBounds = true;
			is = new BufferedInputStream(is);
			is.mark(Integer.MAX_VALUE);
			BitmapFactory.decodeStream(is, null, options);
			is.reset();
			int reqWidth = currentRequest.width;
			int reqHeight = currentRequest.height;
			int heightRatio = (int) Math.ceil(options.outHeight / (float) reqHeight);
			int widthRatio = (int) Math.ceil(options.outWidth / (float) reqWidth);
			// The larger ratio wins only when both exceed 1. For example, a 1000x800 image with a
			// 200x200 target gives widthRatio 5 and heightRatio 4, so inSampleSize becomes 5. If
			// either ratio is 1 or less, the image is decoded at full size.
			if (heightRatio > 1 && widthRatio > 1) {
				if (heightRatio > widthRatio) {
					options.inSampleSize = heightRatio;
				} else {
					options.inSampleSize = widthRatio;
				}
			}
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeStream(is, null, options);
	}
	private static Bitmap decodeMusic(Context context, ImageRequest currentRequest) {
		AssetFileDescriptor afd = null;
		Bitmap loadedImage = null;
		try {
			// The album id rides in resId; 0 means no album, so nothing is opened.
			if (currentRequest.resId == 0) {
				return loadedImage;
			}
			// Builds the album-art content URI by appending the album id to the base path.
			Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, currentRequest.resId);
			afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			if (currentRequest.sample && currentRequest.width != 0 && currentRequest.height != 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
				int reqWidth = currentRequest.width;
				int reqHeight = currentRequest.height;
				int heightRatio = (int) Math.ceil(options.outHeight / (float) reqHeight);
				int widthRatio = (int) Math.ceil(options.outWidth / (float) reqWidth);
				if (heightRatio > 1 && widthRatio > 1) {
					if (heightRatio > widthRatio) {
						options.inSampleSize = heightRatio;
					} else {
						options.inSampleSize = widthRatio;
					}
				}
				options.inJustDecodeBounds = false;
			}
			loadedImage = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
		} catch (Exception e) {
			return loadedImage;
		} finally {
			try {
				if (afd != null) {
					afd.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return loadedImage;
	}
	private static Bitmap decodeSkin(Context context, ImageRequest currentRequest) {
		try {
			Bitmap toBlur = decodeMusic(context, currentRequest);
			Bitmap loadedImage = null;
			if (toBlur != null) {
				// Centers a crop of the requested size. For example, 300x250 art with a 200x200
				// request starts at (50,25). If the art is smaller on a side, the offset clamps to
				// 0 and the crop uses the art's full length on that side.
				int deltaX = (toBlur.getWidth() - currentRequest.width) / 2;
				int deltaY = (toBlur.getHeight() - currentRequest.height) / 2;
				Bitmap croppedImage = Bitmap.createBitmap(toBlur, Math.max(deltaX, 0), Math.max(deltaY, 0), Math.min(
						toBlur.getWidth(), currentRequest.width), Math.min(toBlur.getHeight(), currentRequest.height));
				// createBitmap may return the same object when the crop covers the whole bitmap,
				// so the art is recycled only when it differs from the crop.
				if (toBlur != null && toBlur != croppedImage) {
					toBlur.recycle();
				}
				// The crop is recycled afterwards only when ImageBlur.a returns a different
				// bitmap.
				loadedImage = ImageBlur.a(croppedImage);
				if (croppedImage != null && croppedImage != loadedImage) {
					croppedImage.recycle();
				}
			}
			return loadedImage;
		} catch (Exception e) {
			return null;
		}
	}
	private static Bitmap decodeAsset(final Context context, ImageRequest currentRequest) {
		Bitmap loadedImage = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(currentRequest.path);
			loadedImage = decodeStream(is, currentRequest);
			if (currentRequest.isRotated()) {
				// Assets have no EXIF step, so only the request's quarter turn is applied.
				loadedImage = rotateBitmap(loadedImage, 90);
			}
			if (currentRequest.fill) {
				loadedImage = scaleToFill(loadedImage, currentRequest.isRotated() ? currentRequest.height
						: currentRequest.width, currentRequest.isRotated() ? currentRequest.width : currentRequest.height);
			}
			return loadedImage;
		} catch (IOException e) {
			return loadedImage;
		} finally {
			IoUtils.close(is);
		}
	}
	private static Bitmap decodeResource(Context context, ImageRequest currentRequest) {
		Bitmap loadedImage = null;
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(currentRequest.resId);
			loadedImage = decodeStream(is, currentRequest);
		} catch (Exception e) {
		} finally {
			IoUtils.close(is);
		}
		return loadedImage;
	}
}

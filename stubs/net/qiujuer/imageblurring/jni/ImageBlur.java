// Stand-in for the ImageBlurring library's native blur (net.qiujuer.imageblurring.jni), which
// cannot be had here, under the name the app calls: the same job in plain Java, a box blur run
// three times (close to a Gaussian blur).
package net.qiujuer.imageblurring.jni;

import android.graphics.Bitmap;

public final class ImageBlur {
	private static final int RADIUS = 8;
	private static final int PASSES = 3;

	/** Returns a blurred ARGB_8888 copy of the bitmap. */
	public static Bitmap a(Bitmap source) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] turned = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int pass = 0; pass < PASSES; pass++) {
			blurRows(pixels, turned, width, height);
			blurRows(turned, pixels, height, width);
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Averages each pixel of in (rows of width) with RADIUS neighbours on each side of its row,
	 * edges repeated, and writes the result turned (out has rows of height), so a second call
	 * blurs the columns and turns it back.
	 */
	private static void blurRows(int[] in, int[] out, int width, int height) {
		int size = 2 * RADIUS + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int k = -RADIUS; k <= RADIUS; k++) {
				int p = in[row + Math.min(Math.max(k, 0), width - 1)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
				int added = in[row + Math.min(x + RADIUS + 1, width - 1)];
				int removed = in[row + Math.max(x - RADIUS, 0)];
				a += (added >>> 24) - (removed >>> 24);
				r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
				g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
				b += (added & 0xff) - (removed & 0xff);
			}
		}
	}
}

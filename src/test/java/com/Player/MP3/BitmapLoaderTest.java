/*
 * Tests BitmapLoader.decode with Robolectric's native graphics, using temporary images split into
 * coloured bands, so that crop, scale and rotation show in which colour lands where. They cover
 * centre-crop filling, sampling against a target size, and EXIF rotation.
 */
package com.Player.MP3;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.Player.MP3.model.image.BitmapLoader;
import com.Player.MP3.model.image.ImageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {
	/** A file request for a w x h image: red, green, blue in bands along the long side (1/4, 1/2, 1/4). */
	private ImageRequest bands(int w, int h, Bitmap.CompressFormat format, int orientation) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		Paint paint = new Paint();
		// The bands run along the longer side, in quarters of its length.
		int l = Math.max(w, h);
		int[] colours = { Color.RED, Color.GREEN, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 4; i++) {
			paint.setColor(colours[i]);
			// For 400x200, this draws red over x 0 to 100, green over 100 to 300 and blue over 300
			// to 400, each at full height.
			canvas.drawRect(w < h ? 0 : i * l / 4, w < h ? i * l / 4 : 0, w < h ? w : (i + 1) * l / 4, w < h ? (i + 1) * l / 4 : h, paint);
		}
		File file = File.createTempFile("img", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG keeps the colours exact; JPEG blurs the band edges, which is why assertColour
			// allows a tolerance.
			b.compress(format, 100, out);
		}
		// The orientation is written into the saved file; 0 leaves it without an orientation tag.
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
		ImageRequest request = new ImageRequest("file");
		request.path = file.getPath();
		return request;
	}

	private static Bitmap decode(ImageRequest request) {
		return BitmapLoader.decode(RuntimeEnvironment.getApplication(), request);
	}

	private static void assertColour(int expected, Bitmap b, int x, int y) {
		int p = b.getPixel(x, y);
		// Each channel may differ by less than 40, which absorbs JPEG artefacts; the failure
		// message shows the pixel in hex.
		assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - Color.red(expected)) < 40
				&& Math.abs(Color.green(p) - Color.green(expected)) < 40 && Math.abs(Color.blue(p) - Color.blue(expected)) < 40);
	}

	@Test
	public void scaleToFillKeepsTheCentre() throws Exception {
		// Both a landscape and a portrait source are checked.
		for (int[] size : new int[][] { { 400, 200 }, { 200, 400 } }) {
			ImageRequest request = bands(size[0], size[1], Bitmap.CompressFormat.PNG, 0);
			request.fill = true;
			request.width = 100;
			request.height = 100;
			Bitmap b = decode(request);
			assertEquals(100, b.getWidth());
			assertEquals(100, b.getHeight());
			// A centre crop of 400x200 to a square keeps the middle 200x200, which is all green (x
			// 100 to 300). Green corners therefore show that the red and blue sides were cut away.
			assertColour(Color.GREEN, b, 3, 3);
			assertColour(Color.GREEN, b, 96, 96);
			request.width = 0;
			// With a width of 0, the full source width is expected back.
			assertEquals(size[0], decode(request).getWidth());
		}
	}

	@Test
	public void sampleSizeFollowsTheLargerRatio() throws Exception {
		ImageRequest request = bands(1000, 800, Bitmap.CompressFormat.PNG, 0);
		request.sample = true;
		request.width = 200;
		request.height = 200;
		// Ratios of 5 (1000/200) and 4 (800/200): the expected 200 is 1000 / 5, so the larger
		// ratio sets the sample size.
		assertEquals(200, decode(request).getWidth());
		request = bands(1000, 100, Bitmap.CompressFormat.PNG, 0);
		request.sample = true;
		request.width = 200;
		request.height = 200;
		// The height of 100 is already below the 200 target, and the test expects the full 1000
		// width with no sampling.
		assertEquals(1000, decode(request).getWidth());
	}

	@Test
	public void exifRotation() throws Exception {
		// Rotating by 180 moves the blue band to the left and the red one to the right; the width
		// stays 40.
		Bitmap b = decode(bands(40, 20, Bitmap.CompressFormat.JPEG, ExifInterface.ORIENTATION_ROTATE_180));
		assertEquals(40, b.getWidth());
		assertColour(Color.BLUE, b, 3, 10);
		assertColour(Color.RED, b, 36, 10);
		// Rotating by 270 swaps the sides to 20x40, with blue at the top and red at the bottom.
		b = decode(bands(40, 20, Bitmap.CompressFormat.JPEG, ExifInterface.ORIENTATION_ROTATE_270));
		assertEquals(20, b.getWidth());
		assertColour(Color.BLUE, b, 10, 3);
		assertColour(Color.RED, b, 10, 36);
	}
}

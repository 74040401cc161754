/*
 * A drawable is built from a bitmap, or an existing drawable is converted with fromDrawable; it is
 * then configured through chained setters, each of which invalidates it. Every draw recomputes the
 * shader matrix from the current bounds. It then traces a path, an oval or a per-corner round
 * rect, around the area the bitmap covers, fills it through the shader and strokes the same path
 * as the border. The border colour follows the drawable state through its ColorStateList.
 */
package com.Player.MP3.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

/**
 * Draws a bitmap through a BitmapShader, clipped to rounded corners (each with its own radius) or
 * to an oval, with an optional border, and placed in its bounds as the ImageView scale type says.
 */
public class RoundedDrawable extends Drawable {
	private final Bitmap bitmap;
	/**
	 * The bitmap's own rectangle, fixed at construction; it is the source for every mapping.
	 */
	private final RectF bitmapRect;
	/**
	 * Recomputed on each draw as the bitmap's mapped area, clipped to the inset bounds.
	 */
	private final RectF drawableRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	/** Path.addRoundRect radii: x and y of top left, top right, bottom right, bottom left. */
	private final float[] radii = new float[8];
	/**
	 * Created lazily in draw. The tile-mode setters null it because a BitmapShader's tile modes
	 * are fixed when it is created.
	 */
	private BitmapShader shader;
	private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
	private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private boolean oval;
	private float borderWidth;
	private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);

	public RoundedDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor.getDefaultColor());
	}

	public static RoundedDrawable fromBitmap(Bitmap bitmap) {
		return bitmap == null ? null : new RoundedDrawable(bitmap);
	}

	/**
	 * Layers are converted one by one; colours and drawables without a size stay as they are,
	 * others are drawn into a bitmap.
	 */
	public static Drawable fromDrawable(Drawable drawable) {
		// Returned unchanged: null, a drawable that is already rounded, and a plain colour.
		if (drawable == null || drawable instanceof RoundedDrawable || drawable instanceof ColorDrawable) {
			return drawable;
		}
		if (drawable instanceof LayerDrawable) {
			LayerDrawable layers = (LayerDrawable) drawable;
			for (int i = 0; i < layers.getNumberOfLayers(); i++) {
				// The layers are replaced in place, so the same LayerDrawable is returned.
				layers.setDrawable(i, fromDrawable(layers.getDrawable(i)));
			}
			return layers;
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// A drawable without an intrinsic size has no size to rasterise at.
		if (width <= 0 || height <= 0) {
			return drawable;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This also changes the source drawable's own bounds.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return new RoundedDrawable(bitmap);
	}

	public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setBorderWidth(float width) {
		this.borderWidth = width;
		borderPaint.setStrokeWidth(width);
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setBorderColor(ColorStateList colors) {
		this.borderColor = colors;
		// The colour for the current state is applied at once; later state changes go through
		// onStateChange.
		borderPaint.setColor(colors.getColorForState(getState(), colors.getDefaultColor()));
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setOval(boolean oval) {
		this.oval = oval;
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setTileModeX(Shader.TileMode mode) {
		this.tileModeX = mode;
		shader = null;
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setTileModeY(Shader.TileMode mode) {
		this.tileModeY = mode;
		shader = null;
		invalidateSelf();
		return this;
	}

	/** Radii clockwise from the top left corner. */
	public RoundedDrawable setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		float[] corners = { topLeft, topRight, bottomRight, bottomLeft };
		for (int i = 0; i < 4; i++) {
			// Each corner's value fills both its x and y slots, so every corner is circular. For
			// example, (8, 0, 8, 0) gives {8, 8, 0, 0, 8, 8, 0, 0}.
			radii[2 * i] = corners[i];
			radii[2 * i + 1] = corners[i];
		}
		invalidateSelf();
		return this;
	}

	/**
	 * Maps the bitmap into the bounds (inset by half the border) by the scale type; drawableRect is
	 * the part of the bounds the bitmap covers.
	 */
	private void updateShaderMatrix() {
		RectF inner = new RectF(getBounds());
		// The stroke is centred on the path, so insetting by half its width keeps the border
		// inside the bounds. A 4-pixel border in 100x100 bounds gives an inner area from 2 to 98.
		inner.inset(borderWidth / 2, borderWidth / 2);
		float width = bitmapRect.width();
		float height = bitmapRect.height();
		shaderMatrix.reset();
		switch (scaleType) {
		case CENTER_CROP:
			// The larger ratio makes the bitmap cover the area. For a 200x100 bitmap in a 96x96
			// inner area: scale = max(0.48, 0.96) = 0.96, which gives 192x96, shifted to x = 2 +
			// (96 - 192) / 2 = -46 and y = 2.
			float scale = Math.max(inner.width() / width, inner.height() / height);
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(inner.left + (inner.width() - width * scale) / 2,
					inner.top + (inner.height() - height * scale) / 2);
			break;
		case CENTER_INSIDE:
			// Only a bitmap that is too large is scaled, and it is shrunk to fit and centred.
			if (width > inner.width() || height > inner.height()) {
				shaderMatrix.setRectToRect(bitmapRect, inner, Matrix.ScaleToFit.CENTER);
				break;
			}
			// a bitmap that fits is centred unscaled, as CENTER does
		case CENTER:
			// The offsets are rounded to whole pixels. A bitmap larger than the area is not
			// scaled; the intersect below crops it.
			shaderMatrix.setTranslate(Math.round(inner.left + (inner.width() - width) / 2),
					Math.round(inner.top + (inner.height() - height) / 2));
			break;
		case FIT_START:
		case FIT_END:
		case FIT_CENTER:
			shaderMatrix.setRectToRect(bitmapRect, inner, scaleType == ImageView.ScaleType.FIT_START
					? Matrix.ScaleToFit.START : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
					: Matrix.ScaleToFit.CENTER);
			break;
		default:
			// Every other scale type, such as FIT_XY or MATRIX, stretches the bitmap to fill the
			// inner area.
			shaderMatrix.setRectToRect(bitmapRect, inner, Matrix.ScaleToFit.FILL);
			break;
		}
		shaderMatrix.mapRect(drawableRect, bitmapRect);
		// Clipping keeps the path inside the inner area, as with the -46 offset of the crop
		// example. Without any overlap the path is empty and nothing is drawn.
		if (!drawableRect.intersect(inner)) {
			drawableRect.setEmpty();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (shader == null) {
			shader = new BitmapShader(bitmap, tileModeX, tileModeY);
			bitmapPaint.setShader(shader);
		}
		// Recomputed on every draw, so new bounds and setter changes take effect without a
		// bounds-change hook.
		updateShaderMatrix();
		shader.setLocalMatrix(shaderMatrix);
		path.reset();
		if (oval) {
			path.addOval(drawableRect, Path.Direction.CW);
		} else {
			path.addRoundRect(drawableRect, radii, Path.Direction.CW);
		}
		canvas.drawPath(path, bitmapPaint);
		if (borderWidth > 0) {
			// The border is the same path stroked, which is why the matrix works on the inset
			// area.
			canvas.drawPath(path, borderPaint);
		}
	}

	@Override
	public boolean isStateful() {
		// The drawable asks for state changes only when its border colours differ by state.
		return borderColor.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		int color = borderColor.getColorForState(state, borderColor.getDefaultColor());
		// Returning false when the colour is unchanged avoids a redraw; true tells the caller to
		// redraw.
		if (borderPaint.getColor() == color) {
			return false;
		}
		borderPaint.setColor(color);
		return true;
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		bitmapPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		bitmapPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Always translucent, because the corners and any area outside the bitmap stay
		// transparent.
		return PixelFormat.TRANSLUCENT;
	}
}

/*
 * Animates itself: while running, each onDraw moves the arc 6 degrees and schedules the next frame
 * 16 ms later, so no animator or thread is needed.
 */
package com.Player.MP3.model.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.Player.MP3.util.DensityUtil;
import com.mp3.music.player1.R;

/**
 * The scan screen's ring: an arc sweeps round it while a scan walks the folders, stops where it
 * is, and goes back to the top on reset.
 */
public class MusicScanProgressView extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle;
	private boolean running;

	public MusicScanProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float width = DensityUtil.dipToPx(context, 8f);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(width);
		ringPaint.setColor(getResources().getColor(R.color.library_scan_ring));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(width);
		arcPaint.setColor(getResources().getColor(R.color.library_scan_arc));
	}

	public final void startAnimation() {
		running = true;
		invalidate();
	}

	public final void stopAnimation() {
		// Does not redraw; the next onDraw simply stops rescheduling, which leaves the arc where
		// it is.
		running = false;
	}

	public final void resetAnimation() {
		running = false;
		angle = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = ringPaint.getStrokeWidth();
		// Insets by a full stroke width so that the stroke, centred on the oval's edge, stays
		// inside a square of the shorter side.
		float size = Math.min(getWidth(), getHeight()) - inset;
		bounds.set(inset, inset, size, size);
		canvas.drawOval(bounds, ringPaint);
		// Angle 0 is three o'clock on a canvas, so subtracting 90 starts the quarter arc at
		// twelve.
		canvas.drawArc(bounds, angle - 90, 90, false, arcPaint);
		if (running) {
			// 60 frames of 6 degrees make one turn, about a second at 16 ms per frame.
			angle = (angle + 6) % 360;
			postInvalidateDelayed(16);
		}
	}
}

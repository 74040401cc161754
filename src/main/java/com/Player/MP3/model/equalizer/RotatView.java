/*
 * Custom-drawn knob that turns a touch angle into a value from 0 to 1 and reports it through
 * EqBandCallback. onDraw paints a disc and a line from the centre at START_ANGLE plus SWEEP times
 * value. onTouchEvent reverses that by measuring the touch angle from START_ANGLE. Canvas angles
 * grow clockwise because y points down, so 135 degrees is the lower left.
 */
package com.Player.MP3.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dial for a value from 0 to 1. It turns through 270 degrees, clockwise from the lower left
 * (0) to the lower right (1); a touch or drag turns it to the touched angle and tells the
 * listener. While disabled it is grey and ignores touches.
 */
public class RotatView extends View {
	private static final float START_ANGLE = 135;
	private static final float SWEEP = 270;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A fraction of SWEEP; setValue stores it without clamping and redraws.
	 */
	private double value;
	private EqBandCallback listener;

	public RotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(double value) {
		this.value = value;
		invalidate();
	}

	public void setOnValueChangeListener(EqBandCallback listener) {
		this.listener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(isEnabled() ? Color.rgb(0x26, 0x80, 0xC2) : Color.GRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		// Example: a value of 0.5 gives 135 + 135 = 270 degrees, pointing straight up.
		double angle = Math.toRadians(START_ANGLE + SWEEP * value);
		paint.setColor(isEnabled() ? Color.rgb(0xFF, 0xC1, 0x07) : Color.LTGRAY);
		paint.setStrokeWidth(radius / 6);
		canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)),
				cy + (float) (radius * Math.sin(angle)), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
					event.getX() - getWidth() / 2f));
			// Adding 720 keeps the sum positive before %, since atan2 gives -180 to 180. Example:
			// a touch straight above the centre gives -90, and (-90 - 135 + 720) % 360 = 135, so
			// the value is 0.5.
			double turned = (degrees - START_ANGLE + 720) % 360;
			if (turned > SWEEP) {
				// The gap at the bottom: the nearer end.
				turned = turned < SWEEP + (360 - SWEEP) / 2 ? SWEEP : 0;
			}
			setValue(turned / SWEEP);
			if (listener != null) {
				listener.onGainChanged((float) value);
			}
		}
		// Returning true keeps the rest of the gesture coming here; ACTION_UP is consumed without
		// a callback.
		return true;
	}
}

/*
 * Extends SeekBar by swapping its dimensions at measure and size time and rotating the canvas in
 * onDraw. It also replaces the touch handling with trackTouch, which maps the vertical position to
 * progress. Because SeekBar's own touch code is bypassed, the listener given to
 * setOnSeekBarChangeListener is kept here and called when tracking starts and stops.
 */
package com.Player.MP3.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright, 0 at the bottom: it is measured and laid out with width and height
 * swapped and drawn turned by -90 degrees; a touch's height gives the progress. setEnabled also
 * tells the EqualizerListener.
 */
public class VerticalSeekBar extends SeekBar {
	private EqualizerListener equalizerListener;
	/**
	 * Kept because the start and stop tracking calls come from this class's onTouchEvent.
	 */
	private OnSeekBarChangeListener seekListener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEqualizerListener(EqualizerListener listener) {
		equalizerListener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (equalizerListener != null) {
			equalizerListener.onEnabledChanged(enabled);
		}
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		super.setOnSeekBarChangeListener(listener);
		seekListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// SeekBar lays out its track along the width it is given, so passing the height makes the
		// track span the upright length.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The parent gets the swapped size: a bar measured 300 wide and 40 high is laid out 40
		// wide and 300 high.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the -90 degree turn the drawing sits above the view; shifting by the height brings
		// it back, with the bar's start at the bottom.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	/**
	 * The thumb is placed again for the swapped size.
	 */
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			setPressed(true);
			if (seekListener != null) {
				seekListener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is handled like a release, including one last progress update from the touch
		// position.
		case MotionEvent.ACTION_CANCEL:
			trackTouch(event);
			setPressed(false);
			if (seekListener != null) {
				seekListener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		// Turned -90 degrees, the bar's left padding is at the bottom.
		int height = getHeight() - getPaddingLeft() - getPaddingRight();
		float fromBottom = getHeight() - getPaddingLeft() - event.getY();
		// Example: a height of 300 with paddings of 10 gives a 280-pixel track; a touch at y 150
		// is 140 from its bottom, so with max 100 the progress is 50. Touches past either end give
		// values outside 0 to max, which ProgressBar.setProgress clamps.
		setProgress((int) (getMax() * fromBottom / height));
	}
}

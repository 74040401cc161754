/*
 * Edit text whose right compound drawable acts as a clear button. A touch down inside its hit area
 * empties the field. If the field is already empty, the same touch calls the registered callback
 * instead. The hit area is recomputed on each size change and exists only when a right drawable is
 * set.
 */
package com.Player.MP3.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {
    /**
     * Stays null until onSizeChanged sees a right drawable, and until then every touch goes to the
     * base class.
     */
    private Rect clearButtonBounds;
    private Callback clearListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public final void setClearListener(Callback callback) {
        this.clearListener = callback;
    }

    @Override
    protected void finalize() throws Throwable {
        this.clearButtonBounds = null;
        super.finalize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Index 2 of the left, top, right, bottom array is the right drawable.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null) {
            // The area spans the full height and the drawable's width plus 40 extra pixels from
            // the right edge. For w = 300 and a 48-pixel icon it covers x from 212 up to 300.
            this.clearButtonBounds = new Rect((w - drawable.getBounds().width()) - 40, 0, w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.clearButtonBounds != null) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A tap on the right drawable clears the text, or notifies the listener when already empty
            if (this.clearButtonBounds.contains(x, y)) {
                CharSequence text = getText();
                if (text == null || text.length() <= 0) {
                    if (this.clearListener != null) {
                        this.clearListener.onChanged();
                    }
                } else {
                    setText("");
                }
                // The tap is consumed without being passed to the base text view.
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }
}

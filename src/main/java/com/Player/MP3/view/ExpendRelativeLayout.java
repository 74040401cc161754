/*
 * Relative layout that shows or hides its child at index 1 with expand and collapse animations
 * when the user taps outside children 1 and 2. Touches that land on those two children pass
 * through unchanged. Other gestures are tracked from down to up, and they count as a tap only when
 * the finger moved less than 10 pixels on both axes. A tap consumes the up event, so views beneath
 * get the down but not the up.
 */
package com.Player.MP3.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.mp3.music.player1.R;

public class ExpendRelativeLayout extends RelativeLayout {
    Animation collapseAnimation;
    Animation expandAnimation;
    /**
     * Where the last down outside children 1 and 2 landed, compared against the up.
     */
    PointF touchDownPoint = new PointF();

    public ExpendRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        expandAnimation = AnimationUtils.loadAnimation(context, R.anim.lrc_expand);
        collapseAnimation = AnimationUtils.loadAnimation(context, R.anim.lrc_collapse);
    }

    public ExpendRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        expandAnimation = AnimationUtils.loadAnimation(context, R.anim.lrc_expand);
        collapseAnimation = AnimationUtils.loadAnimation(context, R.anim.lrc_collapse);
    }

    /**
     * Child bounds are in this layout's coordinates, the same space as the event's x and y here.
     * Edges are excluded, and a null child never matches.
     */
    private static boolean isPointInView(View view, float x, float y) {
        return view != null && x > ((float) view.getLeft()) && x < ((float) view.getRight()) && y > ((float) view.getTop()) && y < ((float) view.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Past the last child getChildAt gives null, so with fewer than three children these
        // checks simply fail.
        if (isPointInView(getChildAt(1), motionEvent.getX(), motionEvent.getY()) || isPointInView(getChildAt(2), motionEvent.getX(), motionEvent.getY())) {
            return super.dispatchTouchEvent(motionEvent);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Log.i(getClass().getSimpleName(), "onTouchEvent --> x:" + Math.abs(motionEvent.getX() - this.touchDownPoint.x) + "  y:" + Math.abs(motionEvent.getY() - this.touchDownPoint.y));
            // A short tap outside the children toggles the first child
            if (Math.abs(motionEvent.getX() - this.touchDownPoint.x) < 10.0f && Math.abs(motionEvent.getY() - this.touchDownPoint.y) < 10.0f) {
                Log.i(getClass().getSimpleName(), "showOrHideChild");
                // Example: a down at (100, 50) and an up at (105, 58) moved 5 and 8, so it
                // toggles. An up at (115, 50) moved 15 and does not.
                View childAt = getChildAt(1);
                // The selected state doubles as the expanded flag, taken from the visibility (the
                // show-lyrics button sets only that). Visibility is set right after starting the
                // animation.
                childAt.setSelected(childAt.getVisibility() != VISIBLE);
                if (childAt.isSelected()) {
                    childAt.startAnimation(this.expandAnimation);
                    childAt.setVisibility(VISIBLE);
                } else {
                    childAt.startAnimation(this.collapseAnimation);
                    childAt.setVisibility(GONE);
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}

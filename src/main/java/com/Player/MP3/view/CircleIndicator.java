/*
 * Row of page dots for a view pager, where each child view is one dot. On a page change the
 * previous dot gets the unselected drawable and animates out, and the new dot gets the selected
 * drawable and animates in. Page events are first forwarded to an optional listener. Size, margin,
 * drawables and animators come from XML attributes with fallbacks. The currentPosition field
 * carries the last selected index between calls, so onPageSelected needs a child at both that
 * index and the new one.
 */
package com.Player.MP3.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mp3.music.player1.R;

public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Index of the dot shown as selected. It starts at 0 and is updated at the end of every
     * onPageSelected.
     */
    private int currentPosition = 0;
    private int animatorRes = R.anim.scale_with_alpha;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * -1 means no reverse animator was given in XML.
     */
    private int reverseAnimatorRes = -1;
    private int selectedDrawableRes = R.drawable.white_radius;
    private Animator selectedAnimator;
    private Animator unselectedAnimator;
    private int unselectedDrawableRes = R.drawable.white_radius;
    private int itemHeight;
    private int itemMargin;
    private int itemWidth;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // When an attribute is missing, the sizes fall back to -1, which is replaced by 5dp below,
        // and the drawables and animators fall back to resource defaults.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            itemWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, -1);
            itemHeight = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, -1);
            itemMargin = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1);
            animatorRes = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator, R.anim.scale_with_alpha);
            reverseAnimatorRes = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, -1);
            selectedDrawableRes = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.music_play_indicator_unselected);
            unselectedDrawableRes = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, R.drawable.music_play_indicator_unselected);
            typedArray.recycle();
        }
        itemWidth = itemWidth == -1 ? defaultDimension() : itemWidth;
        itemHeight = itemHeight == -1 ? defaultDimension() : itemHeight;
        itemMargin = itemMargin == -1 ? defaultDimension() : itemMargin;
        // Each dot gets its own animator instance, so both can run at once on different targets.
        selectedAnimator = AnimatorInflater.loadAnimator(context, animatorRes);
        if (reverseAnimatorRes == -1) {
            // Without a dedicated animator, play the default one in reverse
            unselectedAnimator = AnimatorInflater.loadAnimator(context, animatorRes);
            unselectedAnimator.setInterpolator(new CircleIndicatorInterpolator(this, (byte) 0));
            return;
        }
        unselectedAnimator = AnimatorInflater.loadAnimator(context, reverseAnimatorRes);
    }

    // 5dp in pixels
    private int defaultDimension() {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 7.5 + 0.5
        // truncates to 8.
        return (int) ((getResources().getDisplayMetrics().density * 5.0f) + 0.5f);
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.pageListener != null) {
            this.pageListener.onPageSelected(position);
        }
        // Running animations are ended first, which jumps them to their final values. This way a
        // fast page switch leaves no dot half animated before the targets change.
        if (this.unselectedAnimator.isRunning()) {
            this.unselectedAnimator.end();
        }
        if (this.selectedAnimator.isRunning()) {
            this.selectedAnimator.end();
        }
        // getChildAt gives null for a missing index, so there must be at least as many dots as
        // pages.
        View previousChild = getChildAt(this.currentPosition);
        previousChild.setBackgroundResource(this.unselectedDrawableRes);
        this.unselectedAnimator.setTarget(previousChild);
        this.unselectedAnimator.start();
        View selectedChild = getChildAt(position);
        selectedChild.setBackgroundResource(this.selectedDrawableRes);
        this.selectedAnimator.setTarget(selectedChild);
        this.selectedAnimator.start();
        // Stored last so the next call knows which dot to animate out.
        this.currentPosition = position;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageListener != null) {
            this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (this.pageListener != null) {
            this.pageListener.onPageScrollStateChanged(state);
        }
    }
}

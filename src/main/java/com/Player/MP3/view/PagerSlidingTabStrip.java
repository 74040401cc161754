/*
 * Horizontal scrolling row of text tabs bound to a view pager, drawn with a sliding indicator, an
 * underline and dividers. setViewPager builds one TextView per page inside a single LinearLayout
 * and hands the pager's page events to an internal listener. The package fields currentPosition,
 * positionOffset and lastScrollX hold the state that onDraw and scrollToChild read. onDraw slides
 * the indicator toward the next tab by positionOffset and recolors tab text each pass. onMeasure
 * may stretch the tabs once to fill the width, and the selected index survives save and restore.
 */
package com.Player.MP3.view;

import com.mp3.music.player1.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;


public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int[] textAttributes = new int[]{android.R.attr.textSize, android.R.attr.textColor};
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Index of the tab the indicator starts from. onDraw also colors this tab's text as selected.
     */
    int currentPosition = 0;
    /**
     * Built with this strip, and setViewPager installs it on the pager.
     */
    private final PageChangeListener internalPageListener = new PageChangeListener(this, (byte) 0);
    private int dividerColor = 1375731712;
    private int dividerPadding = 12;
    private Paint dividerPaint;
    private int dividerWidth = 1;
    /**
     * Last x passed to scrollTo, so scrollToChild skips scrolling to the same place again.
     */
    int lastScrollX = 0;
    private Locale currentLocale;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    private int indicatorColor = -12736775;
    private int indicatorHeight = 8;
    /**
     * How far the indicator has moved from currentPosition's tab toward the next one. onDraw only
     * interpolates when this is above 0.
     */
    float positionOffset = 0.0f;
    private Paint rectPaint;
    int scrollOffset = 52;
    private boolean shouldExpand = false;
    /**
     * Number of tabs built by the last setViewPager. A value of 0 turns off drawing and scrolling.
     */
    int tabCount;
    private int tabPadding = 24;
    private Drawable tabBackground;
    /**
     * The only direct child of the scroll view, holding the tabs in page order.
     */
    LinearLayout tabsContainer;
    /**
     * Set after the first measure with tabs and a known width, so the expand check runs only once.
     */
    private boolean tabsLaidOut = false;
    private boolean textAllCaps = true;
    private int underlineColor = 0;
    private int underlineHeight = 2;
    private int selectedTextColor;
    private int tabTextSize;
    private int unselectedTextColor;
    ViewPager viewPager;

    public PagerSlidingTabStrip(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Filling the viewport lets the container stretch to the scroll view's width when the tabs
        // are narrower, which gives expanded tabs their room.
        setFillViewport(true);
        // Needed for onDraw to run, since view groups skip their own drawing by default.
        setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(this.tabsContainer);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The dp defaults become pixels before the attributes are read, so they act as fallbacks.
        // At density 2.0 the 52dp scroll offset becomes 104 pixels.
        this.scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.scrollOffset, displayMetrics);
        this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.indicatorHeight, displayMetrics);
        this.underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.underlineHeight, displayMetrics);
        this.dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerPadding, displayMetrics);
        this.tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.tabPadding, displayMetrics);
        this.dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerWidth, displayMetrics);
        this.tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.tabTextSize, displayMetrics);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PagerSlidingTabStrip);
        this.selectedTextColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsSelectedTextColor, Color.WHITE);
        this.unselectedTextColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsUnselectedTextColor, Color.WHITE);
        this.indicatorColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, this.indicatorColor);
        this.underlineColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, this.underlineColor);
        this.dividerColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, this.dividerColor);
        // Without the attribute, the text size falls back to 12 raw pixels, not 12sp.
        this.tabTextSize = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTextSize, 12);
        this.indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, this.indicatorHeight);
        this.underlineHeight = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, this.underlineHeight);
        this.dividerPadding = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, this.dividerPadding);
        this.tabPadding = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, this.tabPadding);
        this.tabBackground = typedArray.getDrawable(R.styleable.PagerSlidingTabStrip_pstsTabBackground);
        this.shouldExpand = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, this.shouldExpand);
        this.scrollOffset = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, this.scrollOffset);
        this.textAllCaps = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, this.textAllCaps);
        typedArray.recycle();
        this.rectPaint = new Paint();
        this.rectPaint.setAntiAlias(true);
        this.rectPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setStrokeWidth((float) this.dividerWidth);
        // Each of these two params objects is shared by every tab it is applied to.
        this.defaultTabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 splits the container's width evenly among the tabs.
        this.expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        if (this.currentLocale == null) {
            this.currentLocale = getResources().getConfiguration().locale;
        }
    }

    /**
     * Makes one tab per page of the pager's adapter, titled with its page title, and has the
     * pager's page changes move the indicator. A tap on a tab shows its page.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Replaces whatever page change listener the pager had before.
        pager.setOnPageChangeListener(this.internalPageListener);
        // Old tabs are cleared, so a second call rebuilds the row from the current adapter.
        this.tabsContainer.removeAllViews();
        // The pager must already have an adapter.
        this.tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < this.tabCount; i++) {
            // Final copy of the loop index for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            // String.valueOf turns a null title into the text "null".
            String title = String.valueOf(pager.getAdapter().getPageTitle(i));
            // Uppercasing uses the locale read at construction.
            tab.setText(this.textAllCaps ? title.toUpperCase(this.currentLocale) : title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.tabTextSize);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(this.tabPadding, 0, this.tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            this.tabsContainer.addView(tab, this.defaultTabLayoutParams);
        }
        // Takes the pager's current page, so the indicator starts under it.
        this.currentPosition = pager.getCurrentItem();
    }

    // Scrolls so that the given tab, shifted by offset pixels, is in view
    static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        // With no tabs there is no child to position against, so nothing scrolls.
        if (strip.tabCount != 0) {
            int newScrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
            // The scrollOffset margin is kept to the left of the tab. The exception is tab 0 with
            // no offset, which scrolls exactly to its left edge. Example: tab 2 at left 300 with
            // offset 0 and scrollOffset 104 scrolls to 196.
            if (position > 0 || offset > 0) {
                newScrollX -= strip.scrollOffset;
            }
            // Skips a repeated scrollTo to the same x on successive scroll steps.
            if (newScrollX != strip.lastScrollX) {
                strip.lastScrollX = newScrollX;
                strip.scrollTo(newScrollX, 0);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // isInEditMode skips drawing in the layout editor, and with tabCount 0 there is no tab to
        // draw under.
        if (!isInEditMode() && this.tabCount != 0) {
            int height = getHeight();
            this.rectPaint.setColor(this.indicatorColor);
            // currentPosition must index an existing tab here.
            View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
            float left = (float) currentTab.getLeft();
            float right = (float) currentTab.getRight();
            // Interpolate the indicator between the current and the next tab while scrolling
            if (this.positionOffset > 0.0f && this.currentPosition < this.tabCount - 1) {
                View nextTab = this.tabsContainer.getChildAt(this.currentPosition + 1);
                float nextLeft = (float) nextTab.getLeft();
                float nextRight = (float) nextTab.getRight();
                // Example: current tab spans 0 to 100 and the next spans 100 to 220. An offset of
                // 0.25 gives left 25 and right 130.
                left = (left * (1.0f - this.positionOffset)) + (nextLeft * this.positionOffset);
                right = (right * (1.0f - this.positionOffset)) + (nextRight * this.positionOffset);
            }
            // The indicator sits at the bottom, indicatorHeight tall. The underline drawn next
            // spans the whole container width and is painted over the indicator's lower part.
            canvas.drawRect(left, (float) (height - this.indicatorHeight), right, (float) height, this.rectPaint);
            this.rectPaint.setColor(this.underlineColor);
            canvas.drawRect(0.0f, (float) (height - this.underlineHeight), (float) this.tabsContainer.getWidth(), (float) height, this.rectPaint);
            this.dividerPaint.setColor(this.dividerColor);
            for (int i = 0; i < this.tabCount; i++) {
                View tab = this.tabsContainer.getChildAt(i);
                // No divider is drawn after the last tab. Each divider runs down a tab's right
                // edge, inset dividerPadding from top and bottom.
                if (i != this.tabCount - 1) {
                    canvas.drawLine((float) tab.getRight(), (float) this.dividerPadding, (float) tab.getRight(), (float) (height - this.dividerPadding), this.dividerPaint);
                }
                // Text colors are set here on each draw, so a changed currentPosition shows once
                // the strip redraws.
                if (tab instanceof TextView) {
                    ((TextView) tab).setTextColor(i == this.currentPosition ? this.selectedTextColor : this.unselectedTextColor);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED width has no limit to fill, so nothing is stretched.
        if (this.shouldExpand && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int measuredWidth = getMeasuredWidth();
            int totalTabWidth = 0;
            for (int index = 0; index < this.tabCount; index++) {
                // Sum of the tabs' natural widths from the measure just done.
                totalTabWidth += this.tabsContainer.getChildAt(index).getMeasuredWidth();
            }
            // Stretch the tabs once if they all fit into the available width
            if (!this.tabsLaidOut && totalTabWidth > 0 && measuredWidth > 0) {
                // Example: tabs of 100, 120 and 90 sum to 310, so in a 360 width each gets weight
                // 1 and 120 pixels. Tabs that overflow keep their wrap width and scroll.
                if (totalTabWidth <= measuredWidth) {
                    while (i < this.tabCount) {
                        this.tabsContainer.getChildAt(i).setLayoutParams(this.expandedTabLayoutParams);
                        i++;
                    }
                }
                // Set even when the tabs did not fit, so they are never checked again.
                this.tabsLaidOut = true;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // The cast expects the state built by onSaveInstanceState below.
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(onSaveInstanceState);
        savedState.position = this.currentPosition;
        return savedState;
    }

    /**
     * Saved view state that appends the selected tab index after the base class's state.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int position;

        private SavedState(Parcel parcel) {
            super(parcel);
            // Reads the index after the base state, in the order writeToParcel writes it.
            this.position = parcel.readInt();
        }

        /**
         * Package-visible route to the private parcel constructor, and the byte is ignored.
         */
        SavedState(Parcel parcel, byte b) {
            this(parcel);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.position);
        }
    }
}

package com.Player.MP3.view;

import com.mp3.music.player1.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
    private static final int[] textAttributes = new int[]{16842901, 16842904};
    public ViewPager.OnPageChangeListener pageChangeListener;
    int currentPosition = 0;
    /**
     * Receives pager callbacks and forwards them to pageChangeListener, which may be null.
     */
    private final PageChangeListener internalPageListener = new PageChangeListener(this, (byte) 0);
    private int dividerColor = 1375731712;
    private int dividerPadding = 12;
    private Paint dividerPaint;
    private int dividerWidth = 1;
    int lastScrollX = 0;
    private Locale currentLocale;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    private int indicatorColor = -12736775;
    private int indicatorHeight = 8;
    float positionOffset = 0.0f;
    private Paint rectPaint;
    int scrollOffset = 52;
    private boolean shouldExpand = false;
    int tabCount;
    private int tabPadding = 24;
    private Drawable tabBackground;
    LinearLayout tabsContainer;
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

    public PagerSlidingTabStrip(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Fill-viewport lets the tabs container span the whole width when the tabs are narrow.
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw otherwise.
        setFillViewport(true);
        setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        addView(this.tabsContainer);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The defaults are scaled by display metrics before attributes are read, so the attributes
        // below override them.
        this.scrollOffset = (int) TypedValue.applyDimension(1, (float) this.scrollOffset, displayMetrics);
        this.indicatorHeight = (int) TypedValue.applyDimension(1, (float) this.indicatorHeight, displayMetrics);
        this.underlineHeight = (int) TypedValue.applyDimension(1, (float) this.underlineHeight, displayMetrics);
        this.dividerPadding = (int) TypedValue.applyDimension(1, (float) this.dividerPadding, displayMetrics);
        this.tabPadding = (int) TypedValue.applyDimension(1, (float) this.tabPadding, displayMetrics);
        this.dividerWidth = (int) TypedValue.applyDimension(1, (float) this.dividerWidth, displayMetrics);
        this.tabTextSize = (int) TypedValue.applyDimension(2, (float) this.tabTextSize, displayMetrics);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PagerSlidingTabStrip);
        this.selectedTextColor = obtainStyledAttributes.getColor(12, -1);
        this.unselectedTextColor = obtainStyledAttributes.getColor(11, -1);
        this.indicatorColor = obtainStyledAttributes.getColor(0, this.indicatorColor);
        this.underlineColor = obtainStyledAttributes.getColor(1, this.underlineColor);
        this.dividerColor = obtainStyledAttributes.getColor(2, this.dividerColor);
        this.tabTextSize = obtainStyledAttributes.getDimensionPixelSize(13, 12);
        this.indicatorHeight = obtainStyledAttributes.getDimensionPixelSize(3, this.indicatorHeight);
        this.underlineHeight = obtainStyledAttributes.getDimensionPixelSize(4, this.underlineHeight);
        this.dividerPadding = obtainStyledAttributes.getDimensionPixelSize(5, this.dividerPadding);
        this.tabPadding = obtainStyledAttributes.getDimensionPixelSize(6, this.tabPadding);
        this.tabBackground = obtainStyledAttributes.getDrawable(8);
        this.shouldExpand = obtainStyledAttributes.getBoolean(9, this.shouldExpand);
        this.scrollOffset = obtainStyledAttributes.getDimensionPixelSize(7, this.scrollOffset);
        this.textAllCaps = obtainStyledAttributes.getBoolean(10, this.textAllCaps);
        obtainStyledAttributes.recycle();
        this.rectPaint = new Paint();
        this.rectPaint.setAntiAlias(true);
        this.rectPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setStrokeWidth((float) this.dividerWidth);
        // Shared instances: every tab gets the same params object, either wrap width or an equal
        // weighted share.
        this.defaultTabLayoutParams = new LinearLayout.LayoutParams(-2, -1);
        this.expandedTabLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        // Always true in the constructor, so the locale is that of the configuration at
        // construction.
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
        pager.setOnPageChangeListener(this.internalPageListener);
        this.tabsContainer.removeAllViews();
        this.tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < this.tabCount; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            String title = String.valueOf(pager.getAdapter().getPageTitle(i));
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
        this.currentPosition = pager.getCurrentItem();
    }

    // Scrolls so that the given tab, shifted by offset pixels, is in view
    static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        if (strip.tabCount != 0) {
            int newScrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
            // Only the first tab with no offset skips scrollOffset, so it stays flush left. Every
            // other target keeps scrollOffset pixels of the previous tab visible.
            if (position > 0 || offset > 0) {
                newScrollX -= strip.scrollOffset;
            }
            // lastScrollX suppresses redundant scrollTo calls during continuous page scrolling.
            if (newScrollX != strip.lastScrollX) {
                strip.lastScrollX = newScrollX;
                strip.scrollTo(newScrollX, 0);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode() && this.tabCount != 0) {
            int height = getHeight();
            this.rectPaint.setColor(this.indicatorColor);
            // Requires currentPosition to be a valid child index whenever tabCount is nonzero.
            View childAt = this.tabsContainer.getChildAt(this.currentPosition);
            float left = (float) childAt.getLeft();
            float right = (float) childAt.getRight();
            // Interpolate the indicator between the current and the next tab while scrolling
            if (this.positionOffset > 0.0f && this.currentPosition < this.tabCount - 1) {
                View nextTab = this.tabsContainer.getChildAt(this.currentPosition + 1);
                float nextLeft = (float) nextTab.getLeft();
                float nextRight = (float) nextTab.getRight();
                // Example: current tab 0–100, next tab 100–220, offset 0.25 gives an indicator
                // from 25 to 130.
                left = (left * (1.0f - this.positionOffset)) + (nextLeft * this.positionOffset);
                right = (right * (1.0f - this.positionOffset)) + (nextRight * this.positionOffset);
            }
            canvas.drawRect(left, (float) (height - this.indicatorHeight), right, (float) height, this.rectPaint);
            this.rectPaint.setColor(this.underlineColor);
            canvas.drawRect(0.0f, (float) (height - this.underlineHeight), (float) this.tabsContainer.getWidth(), (float) height, this.rectPaint);
            this.dividerPaint.setColor(this.dividerColor);
            for (int i = 0; i < this.tabCount; i++) {
                View tab = this.tabsContainer.getChildAt(i);
                // Dividers sit at each tab's right edge, except after the last tab.
                if (i != this.tabCount - 1) {
                    canvas.drawLine((float) tab.getRight(), (float) this.dividerPadding, (float) tab.getRight(), (float) (height - this.dividerPadding), this.dividerPaint);
                }
                // Text colors are reapplied on every draw, so only currentPosition decides which
                // tab looks selected.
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
        if (this.shouldExpand && MeasureSpec.getMode(widthMeasureSpec) != 0) {
            int measuredWidth = getMeasuredWidth();
            int totalTabWidth = 0;
            for (int index = 0; index < this.tabCount; index++) {
                totalTabWidth += this.tabsContainer.getChildAt(index).getMeasuredWidth();
            }
            // Stretch the tabs once if they all fit into the available width
            if (!this.tabsLaidOut && totalTabWidth > 0 && measuredWidth > 0) {
                if (totalTabWidth <= measuredWidth) {
                    while (i < this.tabCount) {
                        this.tabsContainer.getChildAt(i).setLayoutParams(this.expandedTabLayoutParams);
                        i++;
                    }
                }
                this.tabsLaidOut = true;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Only the state from onSaveInstanceState is accepted; any other Parcelable fails the
        // cast.
        PagerSlidingTabStrip$SavedState savedState = (PagerSlidingTabStrip$SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        PagerSlidingTabStrip$SavedState savedState = new PagerSlidingTabStrip$SavedState(onSaveInstanceState);
        savedState.position = this.currentPosition;
        return savedState;
    }
}

/*
 * Relays ViewPager page events to a PagerSlidingTabStrip. While the pager scrolls, it stores the
 * position and offset on the strip, scrolls the strip so the matching tab follows the finger, and
 * asks the strip to redraw. When scrolling goes idle, it snaps the strip to the pager's current
 * item. Every event is then passed on to the strip's own pageChangeListener when one is set.
 */
package com.Player.MP3.view;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	
	final PagerSlidingTabStrip tabStrip;

	private PageChangeListener(PagerSlidingTabStrip tabStrip)
    {
        this.tabStrip = tabStrip;
    }

    PageChangeListener(PagerSlidingTabStrip tabStrip, byte byte0)
    {
        this(tabStrip);
    }

    @Override
    public final void onPageSelected(int position)
    {
        if(tabStrip.pageChangeListener != null)
            tabStrip.pageChangeListener.onPageSelected(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        tabStrip.currentPosition = position;
        tabStrip.positionOffset = positionOffset;
        // The scroll amount is the offset fraction times the width of the tab at position. For
        // example, offset 0.5 on a tab 200 px wide scrolls by 100 px past that tab.
        PagerSlidingTabStrip.scrollToChild(tabStrip, position, (int)(positionOffset * tabStrip.tabsContainer.getChildAt(position).getWidth()));
        tabStrip.invalidate();
        if(tabStrip.pageChangeListener != null)
            tabStrip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // Only when called with SCROLL_STATE_IDLE does it snap to the tab at viewPager.getCurrentItem() with no offset.
        if(state == ViewPager.SCROLL_STATE_IDLE)
            PagerSlidingTabStrip.scrollToChild(tabStrip, tabStrip.viewPager.getCurrentItem(), 0);
        if(tabStrip.pageChangeListener != null)
            tabStrip.pageChangeListener.onPageScrollStateChanged(state);
    }
}

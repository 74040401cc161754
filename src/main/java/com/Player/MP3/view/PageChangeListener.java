package com.Player.MP3.view;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	
	final PagerSlidingTabStrip tabStrip;

	private PageChangeListener(PagerSlidingTabStrip pagerslidingtabstrip)
    {
        tabStrip = pagerslidingtabstrip;
    }

    PageChangeListener(PagerSlidingTabStrip pagerslidingtabstrip, byte byte0)
    {
        this(pagerslidingtabstrip);
    }

    @Override
    public final void onPageSelected(int i)
    {
        if(tabStrip.pageChangeListener != null)
            tabStrip.pageChangeListener.onPageSelected(i);
    }

    /**
     * Stores the position and offset, then scrolls by that fraction of the current tab width; an
     * offset of 0.5 on a 200 px tab scrolls 100 px. The outer listener is called afterwards.
     */
    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
        tabStrip.currentPosition = i;
        tabStrip.positionOffset = f;
        PagerSlidingTabStrip.scrollToChild(tabStrip, i, (int)(f * (float)tabStrip.tabsContainer.getChildAt(i).getWidth()));
        tabStrip.invalidate();
        if(tabStrip.pageChangeListener != null)
            tabStrip.pageChangeListener.onPageScrolled(i, f, j);
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
        // Only when called with 0 does it snap to the tab at viewPager.getCurrentItem() with no offset.
        if(i == 0)
            PagerSlidingTabStrip.scrollToChild(tabStrip, tabStrip.viewPager.getCurrentItem(), 0);
        if(tabStrip.pageChangeListener != null)
            tabStrip.pageChangeListener.onPageScrollStateChanged(i);
    }
}

package com.Player.MP3.view;

import android.support.v4.view.bs;

final class PageChangeListener implements bs {

	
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
    public final void a(int i)
    {
        if(tabStrip.pageChangeListener != null)
            tabStrip.pageChangeListener.a(i);
    }

    /**
     * Stores the position and offset, then scrolls by that fraction of the current tab width; an
     * offset of 0.5 on a 200 px tab scrolls 100 px. The outer listener is called afterwards.
     */
    @Override
    public final void a(int i, float f, int j)
    {
        tabStrip.currentPosition = i;
        tabStrip.positionOffset = f;
        PagerSlidingTabStrip.scrollToChild(tabStrip, i, (int)(f * (float)tabStrip.tabsContainer.getChildAt(i).getWidth()));
        tabStrip.invalidate();
        if(tabStrip.pageChangeListener != null)
            tabStrip.pageChangeListener.a(i, f, j);
    }

    @Override
    public final void b(int i)
    {
        // Only when called with 0 does it snap to the tab at viewPager.b() with no offset.
        if(i == 0)
            PagerSlidingTabStrip.scrollToChild(tabStrip, tabStrip.viewPager.b(), 0);
        if(tabStrip.pageChangeListener != null)
            tabStrip.pageChangeListener.b(i);
    }
}

/*
 * Starts playback of the track on the page the user swipes to, playing it within the player's
 * current playlist. It tracks the ViewPager scroll state so that only selections made while the
 * pager is settling trigger a play call.
 */
package com.Player.MP3.activity.fragment;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.Player.MP3.bean.Track;
import com.Player.MP3.service.MusicPlayService;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MusicPlayerFragment fragment;
    boolean isScrolling;

    PageChangeListener(MusicPlayerFragment fragment) {
        super();
        this.fragment = fragment;
        this.isScrolling = false;
    }

    @Override
    public void onPageSelected(int position) {
        // Selections reported while the pager is idle or being dragged are ignored.
        if (this.isScrolling) {
            Log.i("FragmentMusicPager", "onPageSelected:" + position);
            MusicPlayService.play(this.fragment.mActivity, this.fragment.app.player.getStatus().getCurrentPlaylist(), (Track) this.fragment.pagerAdapter.items.get(position));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // States 0, 1 and 2 are ViewPager's SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING and
        // SCROLL_STATE_SETTLING; only settling arms the flag.
        switch (state) {
            case 0:
                this.isScrolling = false;
                break;
            case 1:
                this.isScrolling = false;
                break;
            case 2:
                this.isScrolling = true;
                break;
        }
    }

}

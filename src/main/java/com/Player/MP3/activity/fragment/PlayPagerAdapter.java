/*
 * Builds one pager page per track in the fragment's queue list, showing album art and lyrics, and
 * keeps the fragment's lrcViews map in step with the pages that exist. Because getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged from the fragment destroys and recreates all
 * pages.
 */
package com.Player.MP3.activity.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Player.MP3.bean.Track;
import com.Player.MP3.model.image.ImageManager;
import com.Player.MP3.model.lrc.LrcLoader;
import com.Player.MP3.model.lrc.LrcView;
import com.mp3.music.player1.R;

import java.util.List;

final class PlayPagerAdapter extends PagerAdapter {
    List items;
    LayoutInflater inflater;
    final MusicPlayerFragment fragment;

    public PlayPagerAdapter(MusicPlayerFragment fragment, List list) {
        super();
        this.fragment = fragment;
        // Holds the fragment's list by reference, so in-place rebuilds appear after
        // notifyDataSetChanged.
        this.items = list;
        this.inflater = fragment.mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.music_play_pager_item, null);
        view.setId(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.music_play_pager_item_image);
        ImageManager.getInstance().showAlbumArt(imageView, ((Track) this.items.get(position)).getAlbumId(), R.drawable.bg_albumdetail_default, false);
        LrcView lrcView = (LrcView) view.findViewById(R.id.music_play_lrc);
        LrcLoader.load((Track) this.items.get(position), lrcView);
        // The lyric view starts visible or hidden according to the stored preference.
        lrcView.setVisibility(this.fragment.settings.isLrcShown() ? View.VISIBLE : View.GONE);
        // There is one entry per track id: if the same track appears on two pages, the page
        // instantiated later replaces the earlier one in the map.
        this.fragment.lrcViews.put(Integer.valueOf(((Track) this.items.get(position)).getTrackId()), lrcView);
        // The page view itself is returned as the key object, which isViewFromObject compares by
        // identity.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Entries are keyed by track id, so drop the page's lyric view by value.
        fragment.lrcViews.values().remove(((View) object).findViewById(R.id.music_play_lrc));
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt on notifyDataSetChanged, as the queue may have been reordered.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Shows the playing queue as a swipeable pager of album-art and lyric pages, with the title, the
 * artist and a popup menu of track actions. buildQueue copies the player's queue into the local
 * list that PlayPagerAdapter displays, shuffling it in random mode; onQueueChanged and
 * refreshPlayMode rebuild it and jump the pager without animation. onMusicChanged moves the pager
 * to the new track and records it as currentMusic, which the lyric callbacks and popup actions
 * then use. Pages register their LrcView in lrcViews by track id, so lyric progress and reload
 * calls reach only the current track's page.
 */
package com.Player.MP3.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.dialog.AddToPlaylistDialog;
import com.Player.MP3.dialog.DeleteMusicDialog;
import com.Player.MP3.dialog.LrcSearchDialog;
import com.Player.MP3.dialog.MusicDetailDialog;
import com.Player.MP3.model.equalizer.EqualizerManager;
import com.Player.MP3.model.lrc.LrcLoader;
import com.Player.MP3.model.lrc.LrcView;
import com.Player.MP3.util.DensityUtil;
import com.Player.MP3.util.Preferences;
import com.mp3.music.player1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class MusicPlayerFragment extends BaseFragment implements OnClickListener {

    private TextView titleView, artistView;

    private ImageView lrcSearchButton;

    /**
     * Read by PageChangeListener, which maps a selected position back to a track through the
     * adapter's items.
     */
    PlayPagerAdapter pagerAdapter;
    Preferences settings;
    MyApplication app;

    private View rootView;

    private ViewPager viewPager;

    /**
     * PlayPagerAdapter holds this list by reference, which is why buildQueue clears and refills it
     * rather than replacing it.
     */
    private List queue = new ArrayList<>();

    /**
     * Set by onMusicChanged; the lyric callbacks and popup actions dereference it directly.
     */
    private Track currentMusic;
    private Playlist currentPlaylist;

    /**
     * Mirrors the player's random flag; refreshPlayMode compares against it so the queue is
     * rebuilt only when the mode actually changes.
     */
    boolean randomMode = false;

    private PopupWindow morePopup;

    /**
     * Integer track id to LrcView. Filled by PlayPagerAdapter.instantiateItem, trimmed by
     * destroyItem and emptied in onDestroyView().
     */
    HashMap lrcViews = new HashMap();

    // Rebuilds the pager queue; in random mode the tracks are shuffled and the running one stays on the current page.
    private int buildQueue() {
        List playerQueue = this.getPlayStatus().getQueue();
        Track runningTrack = this.getPlayStatus().getCurrentMusic();

        // Example with random mode off: player queue [A,B,C] with B running gives the local queue
        // [A,B,C] and position 1.
        this.queue.clear();
        int firstPlaybackPosition;
        if (this.randomMode) {
            playerQueue.remove(runningTrack);
            Random random = new Random();

            // Each pass removes one entry at a random index and appends it, so every remaining
            // track lands in queue exactly once and playerQueue ends empty.
            while (!playerQueue.isEmpty()) {
                this.queue.add(playerQueue.remove(random.nextInt(playerQueue.size())));
            }

            // Only a track with a positive id is put back into the shuffled list; the pager's
            // current page is returned either way.
            if (runningTrack.getTrackId() > 0) {
                this.queue.add(this.viewPager.getCurrentItem(), runningTrack);
            }

            firstPlaybackPosition = this.viewPager.getCurrentItem();
        } else {
            this.queue.addAll(playerQueue);
            // indexOf gives -1 when the running track is absent, and max turns that into the first
            // page.
            firstPlaybackPosition = Math.max(0, this.queue.indexOf(runningTrack));
        }

        return firstPlaybackPosition;
    }

    private void dismissPopup() {
        // Does nothing when no popup is open, and clearing the field makes a repeated call a
        // no-op.
        if (this.morePopup != null) {
            this.morePopup.dismiss();
            this.morePopup = null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.settings = new Preferences(this.mActivity);
        this.app = (MyApplication) this.mActivity.getApplication();
        this.randomMode = this.getPlayStatus().getPlayMode().isRandom();
        this.rootView = inflater.inflate(R.layout.music_play_fragment_pager, null);
        this.titleView = (TextView) this.rootView.findViewById(R.id.music_play_title);
        this.artistView = (TextView) this.rootView.findViewById(R.id.music_play_title_artist);

        ((ImageView) this.rootView.findViewById(R.id.music_play_lrc_show)).setOnClickListener(this);
        ((ImageView) this.rootView.findViewById(R.id.music_play_equalizer)).setOnClickListener(this);
        ((ImageView) this.rootView.findViewById(R.id.music_play_more)).setOnClickListener(this);

        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.music_play_pager);
        // Building the queue first gives the adapter its pages and the starting position before
        // the pager shows anything.
        int playbackPosition = this.buildQueue();
        this.pagerAdapter = new PlayPagerAdapter(this, this.queue);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(playbackPosition, false);
        this.viewPager.setOnPageChangeListener(new PageChangeListener(this));

        this.lrcSearchButton = (ImageView) this.rootView.findViewById(R.id.music_play_lrc_search);

        this.lrcSearchButton.setOnClickListener(this);

        boolean lrcVisible = this.settings.isLrcShown();
        ((View) this.lrcSearchButton.getParent()).setVisibility(lrcVisible ? View.VISIBLE : View.GONE);

        return this.rootView;
    }

    @Override
    public void onQueueChanged(ArrayList queueList) {
        // The pager content is rebuilt from the player status, then notifyDataSetChanged recreates
        // every page because the adapter answers POSITION_NONE.
        int playbackPosition = this.buildQueue();
        this.pagerAdapter.notifyDataSetChanged();
        this.viewPager.setCurrentItem(playbackPosition, false);
    }

    @Override
    public void onLrcProgress(int progress) {
        // Only the current track's lyric view is advanced; pages of neighbouring tracks are left
        // as they are.
        LrcView lrcView = (LrcView) this.lrcViews.get(this.currentMusic.getTrackId());
        if (lrcView != null) {
            lrcView.updateTime(progress);
        }
    }

    @Override
    public void onLrcUpdate(int updateFlags) {
        // Any flag other than -1 reloads the current track's lyrics into its page.
        if (updateFlags != -1) {
            LrcView lrcView = (LrcView) this.lrcViews.get(this.currentMusic.getTrackId());
            if (lrcView != null) {
                LrcLoader.load(this.currentMusic, lrcView);
            }
        }

    }

    @Override
    public void onMusicChanged(Track nowMusic) {
        this.currentMusic = nowMusic;
        this.currentPlaylist = this.getPlayStatus().getCurrentPlaylist();
        // Jumps to the new track's page without animation.
        int index = this.queue.indexOf(this.currentMusic);
        this.viewPager.setCurrentItem(index, false);
        this.titleView.setText(nowMusic.getTitle());
        this.artistView.setText(nowMusic.getArtist());
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; there the artist is also appended
        // to the title line, as "Title-Artist".
        if (this.getResources().getConfiguration().orientation == 2) {
            this.titleView.append("-" + nowMusic.getArtist());
        }

    }

    public void refreshPlayMode() {
        boolean random = this.getPlayStatus().getPlayMode().isRandom();
        // When the mode is unchanged, nothing happens and the current order is kept.
        if (this.randomMode != random) {
            this.randomMode = random;
            int playbackPosition = this.buildQueue();
            this.pagerAdapter.notifyDataSetChanged();
            this.viewPager.setCurrentItem(playbackPosition, false);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.music_play_lrc_show:
                // Toggles the stored lyric flag and applies the new value to the search row and to
                // every lyric page instantiated so far; pages created later read the flag in
                // instantiateItem.
                this.settings.setLrcShown(!this.settings.isLrcShown());
                boolean lrcVisible = this.settings.isLrcShown();
                ((View) this.lrcSearchButton.getParent()).setVisibility(lrcVisible ? View.VISIBLE : View.GONE);
                Collection lrcViews = this.lrcViews.values();
                if (lrcViews != null && lrcViews.size() != 0) {
                    Iterator iterator = lrcViews.iterator();

                    while (iterator.hasNext()) {
                        LrcView lrcView = (LrcView) iterator.next();
                        lrcView.setVisibility(lrcVisible ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            case R.id.music_play_lrc_search:
                LrcSearchDialog.newInstance(this.currentMusic).show(this.getChildFragmentManager(), null);
                break;
            case R.id.music_play_equalizer:
                EqualizerManager.getInstance().open(this.mActivity);
                break;
            case R.id.music_play_more:
                int[] point = new int[2];
                // The popup is anchored to the on-screen position of the drag panel.
                View target = this.rootView.findViewById(R.id.drag_panel_layout);
                target.getLocationOnScreen(point);
                int xoff = point[0];
                int yoff = point[1];
                View view = this.mActivity.getLayoutInflater().inflate(R.layout.main_playlist_popwin_layout, null);
                TextView addListButton = (TextView) view.findViewById(R.id.spinner_add_list);
                TextView infoButton = (TextView) view.findViewById(R.id.spinner_music_info);
                TextView shareButton = (TextView) view.findViewById(R.id.spinner_music_share);
                TextView deleteButton = (TextView) view.findViewById(R.id.spinner_music_delete);
                this.morePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                this.morePopup.setBackgroundDrawable(new BitmapDrawable());
                this.morePopup.setOutsideTouchable(true);
                addListButton.setOnClickListener(this);
                infoButton.setOnClickListener(this);
                shareButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);

                // The popup is raised above the panel by four 45-dip rows plus 3 dip, both
                // converted to pixels by DensityUtil.
                int itemHeight = DensityUtil.dipToPx(this.mActivity, 45.0F);
                Activity activity = this.mActivity;
                int rotation = 0;
                if (activity != null) {
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    int degrees = display.getRotation();
                    // Display.getRotation returns Surface.ROTATION_0 to ROTATION_270 as 0 to 3,
                    // and these are turned into degrees here.
                    switch (degrees) {
                        case 0:
                            degrees = 0;
                            break;
                        case 1:
                            degrees = 90;
                            break;
                        case 2:
                            degrees = 180;
                            break;
                        case 3:
                            degrees = 270;
                            break;
                        default:
                            degrees = 0;
                    }
                    rotation = degrees;
                }
                int fixPixel = DensityUtil.dipToPx(this.mActivity, 3.0F);
                // At 0 or 180 degrees, gravity 53 (Gravity.TOP | Gravity.RIGHT) is used, with the
                // panel's x as the offset; at 90 or 270 degrees, Gravity.TOP (48) is used with no
                // x offset.
                if (rotation != 90 && rotation != 270) {
                    this.morePopup.showAtLocation(target, 53, xoff, yoff - (fixPixel + 4 * itemHeight));
                } else {
                    this.morePopup.showAtLocation(target, 48, 0, yoff - (fixPixel + 4 * itemHeight));
                }
                break;
            case R.id.spinner_add_list:
                // Each popup action closes the popup before opening its dialog or chooser.
                this.dismissPopup();
                AddToPlaylistDialog.newInstance(this.currentMusic).show(this.getChildFragmentManager(), null);
                break;
            case R.id.spinner_music_info:
                this.dismissPopup();
                MusicDetailDialog.newInstance(this.currentMusic).show(this.getChildFragmentManager(), null);
                break;
            case R.id.spinner_music_share:
                this.dismissPopup();
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Shares the track's file as a file URI with an audio MIME type through the system
                // chooser.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.currentMusic.getPath())));
                intent.setType("audio/*");
                this.mActivity.startActivity(Intent.createChooser(intent, this.mActivity.getApplicationContext().getString(R.string.slidingmenu_share)));
                break;
            case R.id.spinner_music_delete:
                this.dismissPopup();
                // Deletion also gets the current playlist, which onMusicChanged stored alongside
                // the track.
                DeleteMusicDialog.newInstance(this.currentPlaylist, this.currentMusic).show(this.getChildFragmentManager(), null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds all pages on resume, since getItemPosition returns POSITION_NONE.
        this.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Emptied before the views are torn down, so no LrcView from the old view stays registered
        // by track id.
        this.lrcViews.clear();
        super.onDestroyView();
    }

}

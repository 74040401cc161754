/*
 * Lists the user's playlists below fixed entries for recently played, recently added and
 * favourites, each labelled with a track count. The playlist list comes from MusicLibrary and is
 * re-read on resume, create, rename and delete; dragging rows reorders it and persists the new
 * order. In select mode (argument "requestCode" equal to 1) a tap adds a shortcut through
 * SelectActivity; otherwise it opens a SongListFragment with the playlist under "set". Count
 * labels are posted to their TextViews through SetTextRunnable, and a track change refreshes the
 * recent-play count 200 ms later through RefreshCountRunnable.
 */
package com.Player.MP3.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.MP3.activity.HomeActivity;
import com.Player.MP3.activity.SelectActivity;
import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.dialog.NewPlaylistDialog;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.service.MusicPlayService;
import com.Player.MP3.util.Profiler;
import com.mobeta.android.dslv.DragSortListView;
import com.mp3.music.player1.R;

import java.util.List;

public final class PlaylistFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
        DragSortListView.DropListener {

    private Handler handler = new Handler();

    /**
     * Replaced by a fresh read on each reload; drop reorders it in place and persists the new
     * order.
     */
    List playlists;

    /**
     * Text appended after each numeric count, starting with a space.
     */
    String countSuffix;

    private String playlistTitle;

    private PlaylistAdapter adapter;

    /**
     * Taken from the "requestCode" argument; 1 means select mode, and it is 0 when the argument is
     * absent.
     */
    private int sourceMode;

    /**
     * When the fragment is opened from the widget, the title bar is hidden.
     */
    private boolean isFromWidget;

    private HomeActivity homeActivity;

    LayoutInflater inflater;

    private TextView recentPlayCountView, recentAddCountView, favoriteCountView, playlistCountView;
    private DragSortListView listView;
    private LinearLayout titleLayout;

    final boolean isSelectMode() {
        return this.sourceMode == 1;
    }

    // Sizes the list to the full height of its items.
    private static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int count = listAdapter.getCount();
            // Each row is built and measured with unspecified size specs (0, 0), so its natural
            // height is used.
            for (int i = 0; i < count; ++i) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            LayoutParams params = listView.getLayoutParams();
            // Example: three rows of 60 px with a 2 px divider give 3 * 60 + 2 * 2 = 184 px.
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    private void setTextLater(TextView textView, String text) {
        // The text is set later, from the view's own message queue, instead of immediately.
        textView.post(new SetTextRunnable(this, textView, text));
    }

    @Override
    public void onContentChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            // With no arguments, the defaults keep normal mode and the title bar.
            this.sourceMode = args.getInt("requestCode", 0);
            this.isFromWidget = args.getBoolean("isFromWidget", false);
        }

        this.inflater = inflater;
        this.countSuffix = " " + this.getString(R.string.des_all_music);
        this.playlistTitle = " " + this.getString(R.string.my_playlist);
        View view = inflater.inflate(R.layout.activity_playlist_layout, null);

        this.titleLayout = (LinearLayout) view.findViewById(R.id.myplaylist_title_layout);
        view.findViewById(R.id.myplaylist_back).setOnClickListener(this);
        view.findViewById(R.id.myplaylist_recently_play).setOnClickListener(this);
        view.findViewById(R.id.myplaylist_recently_add).setOnClickListener(this);
        view.findViewById(R.id.myplaylist_fravourite).setOnClickListener(this);
        view.findViewById(R.id.myplaylist_foodview).setOnClickListener(this);
        this.playlistCountView = (TextView) view.findViewById(R.id.myplaylist_myplaylist);
        this.recentPlayCountView = (TextView) view.findViewById(R.id.recently_play_extra);
        this.recentAddCountView = (TextView) view.findViewById(R.id.recently_add_extra);
        this.favoriteCountView = (TextView) view.findViewById(R.id.fravourite_extra);

        if (this.isFromWidget) {
            this.titleLayout.setVisibility(View.GONE);
        }

        // The home title is set only outside select mode, where the host is cast to HomeActivity.
        if (!this.isSelectMode()) {
            this.homeActivity = (HomeActivity) this.mActivity;
            ((TextView) this.homeActivity.findViewById(R.id.main_title)).setText(this.getString(R.string.name_playlist));
        }

        this.listView = (DragSortListView) view.findViewById(R.id.myplaylist_listview);
        this.listView.setDropListener(this);
        // Every reload in this fragment uses getPlaylists(false).
        this.playlists = MusicLibrary.getInstance().getPlaylists(false);
        this.adapter = new PlaylistAdapter(this);
        this.listView.setAdapter(this.adapter);
        // Sized after the adapter is attached, since setListViewHeight measures the rows through
        // the adapter and does nothing without one.
        setListViewHeight(this.listView);
        this.listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Moves the dropped playlist to its new position, renumbers every playlist's sort from 1, stores
     * the whole order and redraws the list. Example: [P,Q,R] from 0 to 2 gives [Q,R,P] with sorts 1,
     * 2, 3.
     */
    @Override
    public void drop(int from, int to) {
        this.playlists.add(to, this.playlists.remove(from));
        int size = this.playlists.size();

        for (int i = 0; i < size; ++i) {
            ((Playlist) this.playlists.get(i)).setSort(i + 1);
        }

        MusicLibrary.getInstance().savePlaylistOrder(this.playlists);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onMusicChanged(Track track) {
        super.onMusicChanged(track);
        // The recent-play count is re-read 200 ms after the track change, through the fragment's
        // handler.
        this.handler.postDelayed(new RefreshCountRunnable(this), 200L);
    }

    public final void deletePlaylist(int playlistId) {
        // The list is re-read from the library before the header count and rows are redrawn.
        this.playlists = MusicLibrary.getInstance().getPlaylists(false);
        Log.i("FragmentPlayList", this.playlists.toString());

        Playlist playlist = ((MyApplication) this.mActivity.getApplication()).player.getStatus().getCurrentPlaylist();
        // When the removed playlist is the one playing, playback is cleared, the service is told
        // to update its queue, and MusicLibrary.resetPlaylist is called on that playlist.
        if (playlistId == playlist.getPlaylistId()) {
            MusicPlayService.sendAction(this.mActivity, MusicPlayService.ACTION_CLEAR);
            MusicPlayService.sendIntAction(this.mActivity, MusicPlayService.ACTION_UPDATE_QUEUE, 0);
            MusicLibrary.getInstance().resetPlaylist(playlist);
        }

        this.playlistCountView.setText(this.playlistTitle + " (" + this.playlists.size() + ")");
        this.adapter.notifyDataSetChanged();
        // The height is recomputed because the row count has changed.
        setListViewHeight(this.listView);
    }

    /**
     * Re-reads the playlists after a create or rename; playback is left alone.
     */
    public final void onPlaylistChanged(int playlistId) {
        this.playlists = MusicLibrary.getInstance().getPlaylists(false);
        // Only the list, the header count and the height change; the built-in counts keep their
        // values.
        this.playlistCountView.setText(this.playlistTitle + " (" + this.playlists.size() + ")");
        this.adapter.notifyDataSetChanged();
        setListViewHeight(this.listView);
    }

    public final void updateRecentPlayCount() {
        // -2 is the id the recently-played entry uses in onClick, so this is that list's track
        // count.
        int playCount = MusicLibrary.getInstance().getMusicCount(-2);
        this.setTextLater(this.recentPlayCountView, playCount + this.countSuffix);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myplaylist_back:
                ((SelectActivity) this.mActivity).popBackStack();
                break;
            case R.id.myplaylist_recently_play:
                // Built-in lists are created on the spot with fixed ids -2, -3 and 1 and a third
                // argument of 0; in select mode they become shortcuts, otherwise they open in a
                // SongListFragment.
                Playlist recentPlayList = new Playlist(-2, this.getString(R.string.recent_play), 0);
                if (this.isSelectMode()) {
                    ((SelectActivity) this.mActivity).addSetShortcut(recentPlayList);
                } else {
                    SongListFragment fragment = new SongListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("set", recentPlayList);
                    fragment.setArguments(bundle);
                    ((HomeActivity) this.mActivity).showFragment(fragment);
                }
                break;
            case R.id.myplaylist_recently_add:
                Playlist recentAddList = new Playlist(-3, this.getString(R.string.recent_add), 0);
                if (this.isSelectMode()) {
                    ((SelectActivity) this.mActivity).addSetShortcut(recentAddList);
                } else {
                    SongListFragment fragment = new SongListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("set", recentAddList);
                    fragment.setArguments(bundle);
                    ((HomeActivity) this.mActivity).showFragment(fragment);
                }
                break;
            case R.id.myplaylist_fravourite:
                Playlist favoritePlaylist = new Playlist(1, this.getString(R.string.favorite), 0);
                if (this.isSelectMode()) {
                    ((SelectActivity) this.mActivity).addSetShortcut(favoritePlaylist);
                } else {
                    SongListFragment fragment = new SongListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("set", favoritePlaylist);
                    fragment.setArguments(bundle);
                    ((HomeActivity) this.mActivity).showFragment(fragment);
                }
                break;
            case R.id.myplaylist_foodview:
                // The footer row opens NewPlaylistDialog with a null argument.
                NewPlaylistDialog.newInstance(null).show(this.getChildFragmentManager(), null);
        }

    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (this.isSelectMode()) {
            ((SelectActivity) this.mActivity).addSetShortcut(this.adapter.getPlaylist(position));
        } else {
            Playlist playlist = this.adapter.getPlaylist(position);
            SongListFragment fragment = new SongListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("set", playlist);
            fragment.setArguments(bundle);
            ((HomeActivity) this.mActivity).showFragment(fragment);
        }

    }

    @Override
    public void onResume() {
        // Each resume re-reads the playlists and the three built-in counts, with the queries timed
        // by Profiler under "setAllCount".
        this.playlists = MusicLibrary.getInstance().getPlaylists(false);
        Profiler.start();
        this.updateRecentPlayCount();
        int recentAddCount = MusicLibrary.getInstance().getMusicCount(-3);
        // Each label is the count followed by countSuffix; the playlist header is playlistTitle
        // plus the size in parentheses, such as " (3)" for three playlists.
        this.setTextLater(this.recentAddCountView, recentAddCount + this.countSuffix);
        int favoriteCount = MusicLibrary.getInstance().getMusicCount(1);
        this.setTextLater(this.favoriteCountView, favoriteCount + this.countSuffix);
        this.setTextLater(this.playlistCountView, this.playlistTitle + " (" + this.playlists.size() + ")");
        Profiler.end("setAllCount");
        this.adapter.notifyDataSetChanged();
        setListViewHeight(this.listView);
        // super.onResume runs last, after the counts are posted and the list is resized.
        super.onResume();
    }
}

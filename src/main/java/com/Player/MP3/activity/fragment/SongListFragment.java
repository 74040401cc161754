/*
 * Lists the tracks of one Playlist passed as the "set" argument and works in two hosts. In
 * HomeActivity a tap plays the track from the set and the add button opens AddToPlaylistFragment
 * through showFragment; in SelectActivity a tap makes a song shortcut and the add button is
 * hidden. The track list is read again on each resume and on content change, and the inner adapter
 * reads the tracks field each call, so replacing the list and notifying is enough to redraw.
 */
package com.Player.MP3.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.MP3.activity.HomeActivity;
import com.Player.MP3.activity.SelectActivity;
import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.service.MusicPlayService;
import com.mp3.music.player1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of the "set" argument. A tap plays the track from that set, or in select mode
 * (SelectActivity) makes a song shortcut. Favourite and the user's playlists can add songs
 * through AddToPlaylistFragment.
 */
public final class SongListFragment extends BaseFragment implements OnClickListener, OnItemClickListener {

    private Playlist set;

    private List<Track> tracks = new ArrayList<Track>();

    private SongAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument must be present; every later step reads set.
        set = (Playlist) getArguments().getSerializable("set");
        View view = inflater.inflate(R.layout.fragment_song_list, null);
        ((TextView) view.findViewById(R.id.song_list_title)).setText(set.getName());
        View addButton = view.findViewById(R.id.song_list_add);
        // Only sets with a playlist id of 1 or more get the add button; a set such as -1 hides it,
        // and so does select mode.
        if (set.getPlaylistId() >= 1 && !(mActivity instanceof SelectActivity)) {
            addButton.setOnClickListener(this);
        } else {
            addButton.setVisibility(View.GONE);
        }
        ListView listView = (ListView) view.findViewById(R.id.song_list_view);
        // The empty view shows when the set has no tracks.
        listView.setEmptyView(view.findViewById(R.id.song_list_empty));
        adapter = new SongAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so tracks added on another page show here.
        onContentChanged();
    }

    @Override
    public void onContentChanged() {
        // The field is replaced, not cleared, and the adapter reads the field on each call.
        tracks = MusicLibrary.getInstance().getPlaylistMusic(set);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the current tracks list, the same one the adapter shows.
        Track track = tracks.get(position);
        if (mActivity instanceof SelectActivity) {
            ((SelectActivity) mActivity).addSongShortcut(track);
        } else {
            // The set is passed with the track, so playback continues within it.
            MusicPlayService.play(mActivity, set, track);
        }
    }

    @Override
    public void onClick(View v) {
        // Reached only outside SelectActivity, since the button is hidden there; the cast to
        // HomeActivity below relies on that.
        AddToPlaylistFragment fragment = new AddToPlaylistFragment();
        Bundle args = new Bundle();
        // "add_music" true opens AddToPlaylistFragment in its add mode for this set.
        args.putSerializable("set", set);
        args.putBoolean("add_music", true);
        fragment.setArguments(args);
        ((HomeActivity) mActivity).showFragment(fragment);
    }

    /**
     * Title and artist of each track of the set.
     */
    private final class SongAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        SongAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return tracks.size();
        }

        @Override
        public Object getItem(int position) {
            return tracks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.song_list_item, null);
            }
            ((TextView) view.findViewById(R.id.song_item_title)).setText(tracks.get(position).getTitle());
            ((TextView) view.findViewById(R.id.song_item_artist)).setText(tracks.get(position).getArtist());
            return view;
        }
    }
}

/*
 * Shows PlaylistFragment's playlists, reading its playlists list, inflater and countSuffix on each
 * call rather than keeping copies. Each bound row gets its own option-button listener that opens
 * PlaylistOptionDialog for that row's playlist on the fragment's child manager.
 */
package com.Player.MP3.activity.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Player.MP3.bean.Playlist;
import com.Player.MP3.dialog.PlaylistOptionDialog;
import com.mp3.music.player1.R;

/**
 * Rows of the fragment's playlists: name, track count, and an options button that opens
 * PlaylistOptionDialog on the fragment's child manager.
 */
final class PlaylistAdapter extends BaseAdapter {
    final PlaylistFragment fragment;

    PlaylistAdapter(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads the fragment's list on every call, so a re-read list shows after notification.
     */
    public final Playlist getPlaylist(int position) {
        // Every entry in the list must be a Playlist, or the cast throws.
        return (Playlist) fragment.playlists.get(position);
    }

    @Override
    public final int getCount() {
        return fragment.playlists.size();
    }

    @Override
    public final Object getItem(int position) {
        return getPlaylist(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = fragment.inflater.inflate(R.layout.playlist_list_item, null);
        }
        // Final so the listener below can capture it.
        final Playlist playlist = getPlaylist(position);
        ((TextView) view.findViewById(R.id.playlist_item_name)).setText(playlist.getName());
        ((TextView) view.findViewById(R.id.playlist_item_count)).setText(playlist.getMusicCount() + fragment.countSuffix);
        // A new listener on every bind means a recycled row opens the playlist it now shows, not
        // the one it was first built for.
        view.findViewById(R.id.playlist_item_option).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown on the child manager, so the dialog belongs to the fragment.
                PlaylistOptionDialog.newInstance(playlist).show(fragment.getChildFragmentManager(), null);
            }
        });
        return view;
    }
}

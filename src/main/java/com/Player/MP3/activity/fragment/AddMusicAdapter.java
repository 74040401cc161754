/*
 * Lists the whole library so the user can tick tracks for a playlist. It reads allMusic, setMusic,
 * selectFlags and the inflater straight from AddToPlaylistFragment and writes only selectFlags,
 * which SavePlaylistTask later reads. Each checkbox carries its row position as a tag, so clicks
 * update the flag of the right track even on recycled rows.
 */
package com.Player.MP3.activity.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Player.MP3.bean.Track;
import com.mp3.music.player1.R;

/**
 * Rows of the whole library, each checkbox bound to the fragment's selectFlags at the same
 * position. Tracks already in the playlist show checked and cannot be changed.
 */
final class AddMusicAdapter extends BaseAdapter implements OnClickListener {
    final AddToPlaylistFragment fragment;

    AddMusicAdapter(AddToPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // selectFlags must be at least as long as allMusic, since every row reads and writes it by
        // position.
        return fragment.allMusic.size();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.allMusic.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are rebound below, including the tag and checked state.
        if (view == null) {
            view = fragment.inflater.inflate(R.layout.add_music_list_item, null);
        }
        Track track = (Track) getItem(position);
        ((TextView) view.findViewById(R.id.add_music_item_title)).setText(track.getTitle());
        ((TextView) view.findViewById(R.id.add_music_item_artist)).setText(track.getArtist());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.add_music_item_checkbox);
        boolean inPlaylist = fragment.setMusic.contains(track);
        // A recycled row gets its current position again here, so a click writes the flag of the
        // track now shown.
        checkBox.setTag(position);
        checkBox.setOnClickListener(this);
        // Ticked when already in the playlist or when flagged in this session.
        checkBox.setChecked(inPlaylist || fragment.selectFlags[position]);
        checkBox.setEnabled(!inPlaylist);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Disabled boxes never receive clicks, so tracks already in the playlist are never
        // flagged.
        fragment.selectFlags[(Integer) v.getTag()] = ((CheckBox) v).isChecked();
    }
}

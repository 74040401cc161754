/*
 * Lists the favourite and user playlists by name with one extra "new playlist" row, and adds the
 * track from the arguments to the chosen one. The rows line up one to one with the playlists list,
 * so a row index below its size is a playlist and the index equal to its size is the extra row.
 * The extra row opens NewPlaylistDialog as a child fragment, and onPlaylistCreated brings the new
 * id back into the same addTo path. That path writes to the library and then closes the dialog.
 */
package com.Player.MP3.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.service.MusicPlayService;
import com.mp3.music.player1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the "music" track to favourite or one of the user's playlists; the last row creates a new
 * playlist through NewPlaylistDialog, which reports back with onPlaylistCreated.
 */
public final class AddToPlaylistDialog extends BaseFragment implements OnItemClickListener, OnClickListener {

    /**
     * Read from the "music" argument in onCreateView; newInstance is the way that argument gets
     * set.
     */
    private Track track;
    /**
     * Kept so that onItemClick can turn a row index back into a playlist id.
     */
    private List<Playlist> playlists;

    public static AddToPlaylistDialog newInstance(Track track) {
        AddToPlaylistDialog f = new AddToPlaylistDialog();
        Bundle arg = new Bundle();
        arg.putSerializable("music", track);
        f.setArguments(arg);
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        track = (Track) getArguments().getSerializable("music");
        playlists = MusicLibrary.getInstance().getPlaylists(true);
        List<String> names = new ArrayList<String>();
        for (Playlist p : playlists) {
            names.add(p.getName());
        }
        names.add(getString(R.string.add_to_playlist_new));

        View content = inflater.inflate(R.layout.dialog_add_to_playlist, null);
        ListView list = (ListView) content.findViewById(R.id.add_to_playlist_list);
        list.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.dialog_add_to_playlist_item, names));
        list.setOnItemClickListener(this);
        content.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return content;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with favourite and two user playlists, rows 0 to 2 add to those and row 3 is
        // the new-playlist row.
        if (position < playlists.size()) {
            addTo(playlists.get(position).getPlaylistId());
        } else {
            NewPlaylistDialog.newInstance(null).show(getChildFragmentManager(), null);
        }
    }

    @Override
    public final void onClick(View v) {
        dismiss();
    }

    /**
     * Called by NewPlaylistDialog with the id of the playlist it created.
     */
    public void onPlaylistCreated(int id) {
        addTo(id);
    }

    private void addTo(int playlistId) {
        List<Track> tracks = new ArrayList<Track>();
        tracks.add(track);
        // addToPlaylist takes a list, so the single track is wrapped; a track already in the
        // playlist stays where it was.
        MusicLibrary.getInstance().addToPlaylist(playlistId, tracks);
        Toast.makeText(context, R.string.add_to_playlist_done, Toast.LENGTH_SHORT).show();
        // When the target is the playlist now playing, the play service is asked to rebuild its
        // queue so that the queue holds the added track.
        if (getPlayStatus().getCurrentPlaylist().getPlaylistId() == playlistId) {
            MusicPlayService.sendIntAction(mActivity, MusicPlayService.ACTION_UPDATE_QUEUE, 0);
        }
        dismiss();
    }
}

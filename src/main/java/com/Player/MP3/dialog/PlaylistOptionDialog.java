package com.Player.MP3.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.activity.fragment.PlaylistFragment;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.model.data.MusicLibrary;
import com.mp3.music.player1.R;

/**
 * Rename and delete actions for one playlist.
 */
public final class PlaylistOptionDialog extends BaseFragment implements OnClickListener {
    
    private Playlist playlist;
    
    public static PlaylistOptionDialog newInstance(Playlist set) {
        PlaylistOptionDialog f = new PlaylistOptionDialog();
        
        // With null, playlist stays null, so rename opens NewPlaylistDialog in create mode.
        if (set != null) {
            Bundle arg = new Bundle();
            arg.putSerializable("set", set);
            f.f(arg);
        }
        
        return f;
    }
    
    @Override
    public final View onCreateView(LayoutInflater infater, ViewGroup container, Bundle savedInstanceState) {
        if (j() != null) {
            playlist = (Playlist) j().getSerializable("set");
        }
        
        View content = infater.inflate(R.layout.dialog_playlist_opration, null);
        final View renameView = content.findViewById(R.id.playlist_opration_rename);
        final View deleteView = content.findViewById(R.id.playlist_opration_delete);
        renameView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        return content;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.playlist_opration_rename:
                a();
                // Hands the same playlist on. NewPlaylistDialog renames it in place and calls
                // updatePlaylist.
                NewPlaylistDialog.newInstance(playlist).a(n().m(), null);
                break;
            case R.id.playlist_opration_delete:
                a();
                // Deletes first, then reports the id. n() must be a PlaylistFragment for the cast
                // below.
                MusicLibrary.getInstance().deletePlaylist(playlist);
                ((PlaylistFragment) n()).onPlaylistChanged(playlist.getPlaylistId());
                break;
        }
    }
}

/*
 * Two-action menu for one playlist passed under "set": rename and delete. Rename closes this
 * dialog and opens NewPlaylistDialog in rename mode for the same playlist. Delete closes it,
 * removes the playlist through MusicLibrary, then passes its id to the parent PlaylistFragment.
 */
package com.Player.MP3.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.activity.fragment.PlaylistFragment;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.model.library.MusicLibrary;
import com.mp3.music.player1.R;

public final class PlaylistOptionDialog extends BaseFragment implements OnClickListener {
    
    private Playlist playlist;
    
    /**
     * A null set leaves playlist null, and both actions then pass that null on, so callers are
     * expected to supply a playlist.
     */
    public static PlaylistOptionDialog newInstance(Playlist set) {
        PlaylistOptionDialog f = new PlaylistOptionDialog();
        
        if (set != null) {
            Bundle arg = new Bundle();
            arg.putSerializable("set", set);
            f.setArguments(arg);
        }
        
        return f;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            playlist = (Playlist) getArguments().getSerializable("set");
        }
        
        View content = inflater.inflate(R.layout.dialog_playlist_opration, null);
        content.findViewById(R.id.playlist_opration_rename).setOnClickListener(this);
        content.findViewById(R.id.playlist_opration_delete).setOnClickListener(this);
        return content;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.playlist_opration_rename:
                dismiss();
                // Shown on the parent's child manager, so the rename dialog's parent is this
                // dialog's parent, which is the fragment NewPlaylistDialog notifies.
                NewPlaylistDialog.newInstance(playlist).show(getParentFragment().getChildFragmentManager(), null);
                break;
            case R.id.playlist_opration_delete:
                dismiss();
                // Deletes first, then reports the id. getParentFragment() must be a PlaylistFragment for the cast
                // below.
                MusicLibrary.getInstance().deletePlaylist(playlist);
                ((PlaylistFragment) getParentFragment()).deletePlaylist(playlist.getPlaylistId());
                break;
        }
    }
}

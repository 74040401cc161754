/*
 * Dialog fragment that both creates and renames playlists: a Playlist argument under "set" selects
 * rename mode, and no argument selects create mode. OK trims the typed name and refuses it if it
 * is empty or already used by another playlist. Otherwise it saves through MusicLibrary and
 * reports the playlist id to the parent fragment before closing. The playlist field links
 * onCreateView, which reads it from the arguments, to onClick, which renames it or replaces it
 * with the created one.
 */
package com.Player.MP3.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.activity.fragment.PlaylistFragment;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.model.library.MusicLibrary;
import com.mp3.music.player1.R;

import java.util.List;

public final class NewPlaylistDialog extends BaseFragment implements OnClickListener {
    
    private EditText nameInput;
    
    private Playlist playlist;
    
    /**
     * A null set leaves the arguments unset, which puts the dialog in create mode.
     */
    public static NewPlaylistDialog newInstance(Playlist set) {
        NewPlaylistDialog f = new NewPlaylistDialog();
        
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
        
        View content = inflater.inflate(R.layout.dialog_new_playlist, null);
        
        content.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        content.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        
        nameInput = ((EditText) content.findViewById(R.id.new_playlist_edittext));
        // Rename mode switches the title text, fills in the current name and puts the cursor after
        // its last character.
        if (playlist != null) {
            ((TextView) content.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            nameInput.setText(playlist.getName());
            nameInput.setSelection(playlist.getName().length());
        }
        return content;
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_ok:
                // Trimming turns "  Rock " into "Rock", and a name of only spaces becomes empty
                // and is refused below.
                final String name = nameInput.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(context, R.string.equize_edit_input_error, Toast.LENGTH_SHORT).show();
                } else {
                    boolean isNameDuplicate = false;
                    // Exact, case-sensitive match against every name getPlaylists(false) returns,
                    // but for the playlist being renamed. The first hit is enough.
                    List<Playlist> allPlaylists = MusicLibrary.getInstance().getPlaylists(false);
                    for (int i = 0; i < allPlaylists.size(); i++) {
                        if (allPlaylists.get(i).getName().equals(name)
                                && (playlist == null || allPlaylists.get(i).getPlaylistId() != playlist.getPlaylistId())) {
                            isNameDuplicate = true;
                            break;
                        }
                    }
                    if (isNameDuplicate) {
                        Toast.makeText(context, R.string.create_playlist_failed, Toast.LENGTH_SHORT)
                                .show();
                        // Returns without dismiss(), so the dialog stays open with the typed name for
                        // another try.
                        return;
                    }
                    // Renaming changes the Playlist read from the arguments and passes it to
                    // updatePlaylist. Creating replaces the null field with what createPlaylist
                    // returns, so the log and callback below can read the id in both modes.
                    if (playlist != null) {
                        playlist.setName(name);
                        MusicLibrary.getInstance().updatePlaylist(playlist);
                    } else {
                        playlist = MusicLibrary.getInstance().createPlaylist(name);
                    }
                    Log.i("DialogNewPlayList", "createlist: set = " + playlist.toString());
                    // Only AddToPlaylistDialog and PlaylistFragment are told the new or changed
                    // id. Any other result of getParentFragment() gets no callback.
                    Fragment parent = getParentFragment();
                    if (parent instanceof AddToPlaylistDialog) {
                        ((AddToPlaylistDialog) parent).onPlaylistCreated(playlist.getPlaylistId());
                    } else if (!(parent instanceof PlaylistOptionDialog) && parent instanceof PlaylistFragment) {
                        ((PlaylistFragment) parent).onPlaylistChanged(playlist.getPlaylistId());
                    }
                    // dismiss() runs only after a successful save.
                    dismiss();
                }
                break;
            // Cancel closes the dialog without saving or notifying the parent.
            case R.id.dialog_button_cancel:
                dismiss();
                break;
        }
    }
    
}

/*
 * Edit form for one track's title, artist and album, prefilled from the "music" argument. On OK,
 * the Track object from the arguments is changed in place and written with
 * MusicLibrary.updateMusic. It is then pushed into the player's PlayStatus queue and current track
 * before the listeners are told; cancel only closes. The arguments must hold "music", since no
 * factory here sets them.
 */
package com.Player.MP3.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.model.player.MusicPlayer;
import com.Player.MP3.model.player.PlayStatus;
import com.mp3.music.player1.R;

import java.util.List;

/**
 * Edits the title, artist and album of the "music" track. OK saves them in the library and, for
 * the playing track, in the play status too, then tells the listeners.
 */
public final class MusicEditDialog extends BaseFragment implements OnClickListener {

    private Track track;
    /**
     * Found in onCreateView and read back in onClick, so they are only valid while the view
     * exists.
     */
    private EditText titleInput, artistInput, albumInput;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        track = (Track) getArguments().getSerializable("music");
        View content = inflater.inflate(R.layout.dialog_music_edit, null);
        titleInput = (EditText) content.findViewById(R.id.music_edit_title);
        artistInput = (EditText) content.findViewById(R.id.music_edit_artist);
        albumInput = (EditText) content.findViewById(R.id.music_edit_album);
        titleInput.setText(track.getTitle());
        artistInput.setText(track.getArtist());
        albumInput.setText(track.getAlbum());
        content.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        content.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return content;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_button_ok) {
            // Text is stored as typed, so an emptied field saves an empty string.
            track.setTitle(titleInput.getText().toString());
            track.setArtist(artistInput.getText().toString());
            track.setAlbum(albumInput.getText().toString());
            // updateMusic writes only these three columns; a later saveScannedMusic replaces them
            // with the file's tags.
            MusicLibrary.getInstance().updateMusic(track);
            MusicPlayer player = ((MyApplication) mActivity.getApplication()).player;
            PlayStatus status = player.getStatus();
            // The queue holds its own copies: the edited one replaces its entry there.
            List<Track> queue = status.getQueue();
            int index = queue.indexOf(track);
            if (index >= 0) {
                queue.set(index, track);
                // setQueue is called with the changed list so that PlayStatus stores it again.
                status.setQueue(queue);
            }
            if (track.equals(status.getCurrentMusic())) {
                status.setCurrentMusic(track);
                // notifyMusicChanged runs only for the playing track, while notifyContentChanged
                // below runs after every save.
                player.notifyMusicChanged();
            }
            player.notifyContentChanged();
        }
        dismiss();
    }
}

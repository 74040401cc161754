/*
 * Confirmation dialog with two uses, chosen by the newInstance overload: a bare type, or a set and
 * a track. onCreateView reads the arguments and picks the message. onClick closes the dialog first
 * and acts only on OK. For a track, OK changes the library and then tells the play service and the
 * application's player, so the queue and views follow.
 */
package com.Player.MP3.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Player.MP3.activity.ScanActivity;
import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.service.MusicPlayService;
import com.mp3.music.player1.R;

/**
 * Asks before a removal. Type 2 confirms leaving a running scan; with a playlist and a track, OK
 * removes the track from that playlist, or from the library (not the file) when the set is not a
 * playlist, and updates the play queue.
 */
public final class DeleteMusicDialog extends BaseFragment implements OnClickListener {

    /**
     * Only newInstance(int) stores it; the set-and-track overload leaves it out, so Bundle.getInt
     * gives 0 and the track branch runs.
     */
    private int type;
    /**
     * Null for the type-only dialog; isPlaylist is only reached when type is not 2.
     */
    private Playlist playlist;
    private Track track;

    public static DeleteMusicDialog newInstance(int type) {
        DeleteMusicDialog f = new DeleteMusicDialog();
        Bundle arg = new Bundle();
        arg.putInt("type", type);
        f.setArguments(arg);
        return f;
    }

    public static DeleteMusicDialog newInstance(Playlist set, Track music) {
        DeleteMusicDialog f = new DeleteMusicDialog();
        Bundle arg = new Bundle();
        arg.putSerializable("set", set);
        arg.putSerializable("music", music);
        f.setArguments(arg);
        return f;
    }

    /**
     * Favourite (1) and the user's playlists (above 1) are playlists; the other sets are views of
     * the library.
     */
    private boolean isPlaylist() {
        // Example: id 1 (favourite) or 5 (a user playlist) removes just the membership, while -1
        // (all) or -4 (an artist) deletes the track from the library and so from every playlist.
        return playlist.getPlaylistId() >= 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        playlist = (Playlist) getArguments().getSerializable("set");
        track = (Track) getArguments().getSerializable("music");

        View content = inflater.inflate(R.layout.dialog_delete_music, null);
        TextView message = (TextView) content.findViewById(R.id.delete_music_message);
        if (type == 2) {
            message.setText(R.string.delete_scan_running);
        } else {
            message.setText(getString(isPlaylist() ? R.string.delete_from_playlist : R.string.delete_from_library,
                    track.getTitle()));
        }
        content.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        content.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return content;
    }

    @Override
    public final void onClick(View v) {
        // Dismiss comes before any action, so the dialog closes for either button.
        dismiss();
        if (v.getId() != R.id.dialog_button_ok) {
            return;
        }
        if (type == 2) {
            ((ScanActivity) mActivity).stopScanAndExit();
            return;
        }
        if (isPlaylist()) {
            MusicLibrary.getInstance().removeFromPlaylist(playlist.getPlaylistId(), track);
        } else {
            MusicLibrary.getInstance().deleteMusic(track);
        }
        // The playing track moves on first, so the updated queue keeps playing.
        if (track.equals(getPlayStatus().getCurrentMusic())) {
            MusicPlayService.sendAction(mActivity, MusicPlayService.ACTION_NEXT);
        }
        // Sent after every removal, with 0 as its argument, so the service reloads whatever set it
        // is playing.
        MusicPlayService.sendIntAction(mActivity, MusicPlayService.ACTION_UPDATE_QUEUE, 0);
        ((MyApplication) mActivity.getApplication()).player.notifyContentChanged();
    }
}

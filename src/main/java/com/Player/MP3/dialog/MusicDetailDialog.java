/*
 * Dialog fragment that shows one Track's title, album, artist, formatted duration, formatted size
 * and path. The track travels as a Serializable argument under "music": newInstance sets it and
 * onCreateView reads it back. OK closes this dialog and opens MusicEditDialog with the same track
 * under the same key, while cancel only closes it.
 */
package com.Player.MP3.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.bean.Track;
import com.Player.MP3.util.Profiler;
import com.mp3.music.player1.R;

public final class MusicDetailDialog extends BaseFragment implements OnClickListener {
    
    private Track track;
    
    public static MusicDetailDialog newInstance(Track track) {
        MusicDetailDialog f = new MusicDetailDialog();
        
        Bundle arg = new Bundle();
        arg.putSerializable("music", track);
        f.setArguments(arg);
        
        return f;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments the track stays null and the first getTitle call below throws, so
            // create this dialog through newInstance.
            track = (Track) getArguments().getSerializable("music");
        }
        
        View content = inflater.inflate(R.layout.dialog_music_detail, null);
        
        ((TextView) content.findViewById(R.id.tv_music_detail_name)).setText(track.getTitle());
        ((TextView) content.findViewById(R.id.tv_music_detail_album)).setText(track.getAlbum());
        ((TextView) content.findViewById(R.id.tv_music_detail_artist)).setText(track.getArtist());
        ((TextView) content.findViewById(R.id.tv_music_detail_duration)).setText(Profiler.formatDuration(track.getDuration()));
        ((TextView) content.findViewById(R.id.tv_music_detail_size)).setText(Profiler.formatSize(track.getFileSize()));
        ((TextView) content.findViewById(R.id.tv_music_detail_path)).setText(track.getPath());
        
        content.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        content.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        
        return content;
    }
    
    @Override
    public final void onClick(View v) {
        // dismiss() runs for every click before the switch. Only OK goes on to open the edit dialog;
        // cancel falls to default.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_button_ok:
                MusicEditDialog editDialog = new MusicEditDialog();
                Bundle arg = new Bundle();
                arg.putSerializable("music", track);
                editDialog.setArguments(arg);
                // Shown on the parent fragment's child manager, so the edit dialog gets the same
                // parent as this one; getParentFragment() must not be null here.
                editDialog.show(getParentFragment().getChildFragmentManager(), null);
                break;
            default:
                break;
        }
    }
}

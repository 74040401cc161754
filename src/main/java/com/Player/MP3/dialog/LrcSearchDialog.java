/*
 * Lyrics dialog with one action: choosing a file opens FreeActivity with the track in its "music"
 * extra. Either button dismisses first, and cancel does nothing more.
 */
package com.Player.MP3.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.Player.MP3.activity.FreeActivity;
import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.bean.Track;
import com.mp3.music.player1.R;

/**
 * Finds lyrics for a track: offers choosing an .lrc file in FreeActivity.
 */
public final class LrcSearchDialog extends BaseFragment implements OnClickListener {

    /**
     * Taken from the "music" argument and handed on unchanged to FreeActivity.
     */
    private Track track;

    public static LrcSearchDialog newInstance(Track track) {
        LrcSearchDialog f = new LrcSearchDialog();
        Bundle arg = new Bundle();
        arg.putSerializable("music", track);
        f.setArguments(arg);
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        track = (Track) getArguments().getSerializable("music");
        View content = inflater.inflate(R.layout.dialog_lrc_search, null);
        content.findViewById(R.id.lrc_search_choose_file).setOnClickListener(this);
        content.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return content;
    }

    @Override
    public final void onClick(View v) {
        dismiss();
        // Any other view, which here can only be the cancel button, just closes the dialog.
        if (v.getId() == R.id.lrc_search_choose_file) {
            Intent intent = new Intent(mActivity, FreeActivity.class);
            intent.putExtra("music", track);
            startActivity(intent);
        }
    }
}

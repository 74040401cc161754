/*
 * Lets the user pick library tracks to add to one playlist. onCreateView reads the playlist from
 * the "set" argument, loads every library track and the playlist's current tracks, and keeps one
 * selection flag per library track for the list adapter. The select-all box sets every flag at
 * once, and the flags survive recreation through the saved state. Saving shows a blocking progress
 * dialog and starts a SavePlaylistTask; onSaveFinished closes the dialog and, when the edited
 * playlist is the one playing, asks MusicPlayService to rebuild its queue.
 */
package com.Player.MP3.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.MP3.activity.HomeActivity;
import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.activity.base.MyApplication;
import com.Player.MP3.bean.Playlist;
import com.Player.MP3.model.library.MusicLibrary;
import com.Player.MP3.service.MusicPlayService;
import com.mp3.music.player1.R;

import java.util.Arrays;
import java.util.List;

public final class AddToPlaylistFragment extends BaseFragment implements OnClickListener, OnCheckedChangeListener {

    /**
     * True when the edited playlist equals the player's current playlist; it decides whether
     * saving must also refresh the play queue.
     */
    boolean isCurrentPlaylist;

    private HomeActivity homeActivity;
    /**
     * Set only while the save dialog is showing; onSaveFinished dismisses it and resets it to
     * null.
     */
    ProgressDialog progressDialog;

    List allMusic;
    List setMusic;
    /**
     * Index-aligned with allMusic, so selectFlags[i] marks allMusic.get(i); once onCreateView
     * returns, its length equals allMusic.size().
     */
    boolean[] selectFlags;

    Playlist playlist;

    private AddMusicAdapter adapter;

    LayoutInflater inflater;

    Handler handler = new Handler();

    // Closes the wait dialog after saving and refreshes the play queue if the edited playlist is playing.
    static void onSaveFinished(AddToPlaylistFragment fragment) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        if (fragment.isCurrentPlaylist) {
            MusicPlayService.sendIntAction(fragment.mActivity, MusicPlayService.ACTION_UPDATE_QUEUE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        homeActivity = (HomeActivity) mActivity;
        Bundle args = getArguments();
        if (args != null) {
            playlist = (Playlist) args.getSerializable("set");
            // The add-music flag is kept on the host activity, and the lines below read it back
            // from there to switch the title bar.
            homeActivity.addMusicMode = args.getBoolean("add_music");
        }
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.main_fragment_music_add_tolist,
                null);

        if (homeActivity.addMusicMode) {
            homeActivity.findViewById(R.id.main_title_search_layout)
                    .setVisibility(View.GONE);
            homeActivity.findViewById(R.id.main_add_music).setVisibility(
                    View.VISIBLE);
            // The switcher is advanced only when the plain title layout is the one showing, so it
            // moves away from the plain title and not back onto it.
            if (R.id.main_title_layout == homeActivity.titleSwitcher.getCurrentView()
                    .getId()) {
                homeActivity.titleSwitcher.showNext();
            }
        }
        Playlist currentPlaylist = ((MyApplication) mActivity.getApplication()).player.getStatus()
                .getCurrentPlaylist();
        isCurrentPlaylist = playlist.equals(currentPlaylist);
        ListView listView = (ListView) view.findViewById(R.id.music_list);
        allMusic = MusicLibrary.getInstance().getAllMusic();
        setMusic = MusicLibrary.getInstance().getPlaylistMusic(playlist);
        selectFlags = new boolean[allMusic.size()];
        adapter = new AddMusicAdapter(this);
        listView.setAdapter(adapter);

        ((TextView) homeActivity.findViewById(R.id.main_info_title))
                .setText(getString(R.string.dlg_add) + " " + playlist.getName());
        homeActivity.findViewById(R.id.main_info_back).setOnClickListener(this);
        homeActivity.findViewById(R.id.main_info_save).setOnClickListener(this);
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.main_info_checkbox);
        checkbox.setOnCheckedChangeListener(this);
        // When the playlist already holds as many tracks as the library, select-all is disabled.
        if (setMusic.size() == allMusic.size()) {
            checkbox.setEnabled(false);
        }
        if (savedInstanceState != null) {
            selectFlags = savedInstanceState.getBooleanArray("mSelectFlags");
            // Saved flags are reused only if they still match the library size; for example, 10
            // saved flags against a library that now has 12 tracks are dropped in favour of 12
            // fresh false flags.
            if (selectFlags == null || selectFlags.length != allMusic.size()) {
                selectFlags = new boolean[allMusic.size()];
            }
        } else {
            selectFlags = new boolean[allMusic.size()];
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectFlags != null) {
            outState.putBooleanArray("mSelectFlags", selectFlags);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking or unchecking select-all overwrites every per-track flag, then redraws the
        // rows.
        Arrays.fill(selectFlags, isChecked);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_info_back: {
                ((HomeActivity) mActivity).goBack();

                break;
            }

            case R.id.main_info_save: {
                progressDialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setMessage(getString(R.string.please_wait));
                // Not cancelable by the user, so the dialog stays up until code dismisses it, as
                // onSaveFinished does.
                progressDialog.setCancelable(false);
                progressDialog.show();

                (new SavePlaylistTask(this)).start();
                break;
            }

            default:
                break;
        }

    }

}

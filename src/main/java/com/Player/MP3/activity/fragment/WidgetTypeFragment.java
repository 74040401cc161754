/*
 * Offers the choice between a song and a playlist shortcut and opens the next page in
 * SelectActivity with the matching arguments. The host must be SelectActivity, or the cast on
 * click throws.
 */
package com.Player.MP3.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.Player.MP3.activity.SelectActivity;
import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.bean.Playlist;
import com.mp3.music.player1.R;

/**
 * SelectActivity's first page: a song shortcut or a playlist shortcut.
 */
public final class WidgetTypeFragment extends BaseFragment implements OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget_type, container, false);
        view.findViewById(R.id.widget_type_song).setOnClickListener(this);
        view.findViewById(R.id.widget_type_playlist).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // Any view other than the playlist button, including the song button, takes the song path.
        if (view.getId() == R.id.widget_type_playlist) {
            // requestCode 1 is select mode: a tap on a set makes its shortcut.
            fragment = new PlaylistFragment();
            bundle.putInt("requestCode", 1);
        } else {
            // All music; in SelectActivity a tap on a song makes its shortcut.
            fragment = new SongListFragment();
            // The -1 set carries the local music name as its title.
            bundle.putSerializable("set", new Playlist(-1, getString(R.string.local_music), 0));
        }
        fragment.setArguments(bundle);
        ((SelectActivity) mActivity).switchFragment(fragment);
    }
}

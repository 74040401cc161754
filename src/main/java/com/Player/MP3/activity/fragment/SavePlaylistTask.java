/*
 * Runs the playlist insert on a worker thread, then hands control back through the fragment's
 * handler.
 */
package com.Player.MP3.activity.fragment;

import com.Player.MP3.bean.Track;
import com.Player.MP3.model.library.MusicLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the flagged tracks to the fragment's playlist off the UI thread, then posts
 * onSaveFinished to the fragment's handler.
 */
final class SavePlaylistTask extends Thread {
    final AddToPlaylistFragment fragment;

    SavePlaylistTask(AddToPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        List<Track> tracks = new ArrayList<Track>();
        // selectFlags and allMusic share positions, so flag i selects track i.
        for (int i = 0; i < fragment.selectFlags.length; i++) {
            if (fragment.selectFlags[i]) {
                tracks.add((Track) fragment.allMusic.get(i));
            }
        }
        // Runs on this worker thread, off the UI thread.
        MusicLibrary.getInstance().addToPlaylist(fragment.playlist.getPlaylistId(), tracks);
        // onSaveFinished runs on the handler's thread, not on this worker.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                AddToPlaylistFragment.onSaveFinished(fragment);
            }
        });
    }
}

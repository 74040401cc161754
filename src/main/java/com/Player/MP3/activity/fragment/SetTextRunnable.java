/*
 * Holds a TextView and a string and sets the text when run, which lets PlaylistFragment post label
 * updates to the view's message queue.
 */
package com.Player.MP3.activity.fragment;

import android.widget.TextView;

final class SetTextRunnable implements Runnable {
    final PlaylistFragment fragment;
    private final String text;
    private final TextView view;

    SetTextRunnable(PlaylistFragment fragment, TextView view, String text) {
        this.fragment = fragment;
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        this.view.setText(this.text);
    }
}

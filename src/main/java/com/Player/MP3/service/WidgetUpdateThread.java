/*
 * Pushes one track's state to three kinds of home-screen widget off the calling thread. Each
 * widget's static update gets the application context, the track and the force flag, and they run
 * one after another in a fixed order.
 */
package com.Player.MP3.service;

import com.Player.MP3.bean.Track;
import com.Player.MP3.widget.Widget2x2Transparent;
import com.Player.MP3.widget.Widget4x1Transparent;
import com.Player.MP3.widget.Widget4x1White;

final class WidgetUpdateThread extends Thread {
    /**
     * Passed unchanged to each of the three widget updates.
     */
    private final boolean forceUpdate;
    private final Track settings;
    final MusicPlayService service;

    WidgetUpdateThread(MusicPlayService playService, Track track, boolean forceUpdate) {
        this.service = playService;
        this.settings = track;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void run() {
        Widget2x2Transparent.updateWidget(this.service.getApplicationContext(), this.settings, this.forceUpdate);
        Widget4x1Transparent.updateWidget(this.service.getApplicationContext(), this.settings, this.forceUpdate);
        Widget4x1White.updateWidget(this.service.getApplicationContext(), this.settings, this.forceUpdate);
    }
}

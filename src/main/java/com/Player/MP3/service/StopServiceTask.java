/*
 * Stops the held music play service on whatever thread runs this task.
 */
package com.Player.MP3.service;

final class StopServiceTask implements Runnable {
    final MusicPlayService service;

    StopServiceTask(MusicPlayService musicPlayService) {
        this.service = musicPlayService;
    }

    @Override
    public final void run() {
        this.service.stopSelf();
    }
}

/*
 * Turns the scan service's messages into listener notifications on the looper this handler was
 * created on. Code 0 forwards its object as state 1, and code 2 reports arg1/arg2 as a percent.
 * Code 1 scans the given paths, or finishes at once when there are none. Code 3 finishes, and code
 * 4 reports arg1 as state 4 and then stops the service.
 */
package com.Player.MP3.service;

import android.os.Handler;
import android.os.Message;

final class MediaScanHandler extends Handler {
    final MediaScanService service;

    MediaScanHandler(MediaScanService scanService) {
        service = scanService;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            MediaScanService.notifyListeners(1, message.obj);
        } else if (message.what == 1) {
            String[] paths = (String[]) message.obj;
            if (paths == null || paths.length == 0) {
                MediaScanService.finishScan(service);
            } else {
                // Listeners see state 2 at 0 percent before any path is scanned.
                MediaScanService.notifyListeners(2, Integer.valueOf(0));
                MediaScanService.scanPaths(service, paths);
            }
        } else if (message.what == 2) {
            // Progress in percent
            MediaScanService.notifyListeners(2, Integer.valueOf((message.arg1 * 100) / message.arg2));
        } else if (message.what == 3) {
            MediaScanService.finishScan(service);
        } else if (message.what == 4) {
            MediaScanService.notifyListeners(4, Integer.valueOf(message.arg1));
            // Listeners get state 4 before the service is told to stop.
            service.stopSelf();
        }
    }
}

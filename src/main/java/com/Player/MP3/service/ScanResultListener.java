package com.Player.MP3.service;

/**
 * The state is the code passed to notifyListeners; data's class depends on it.
 */
public interface ScanResultListener {
    void onResult(int state, Object data);
}

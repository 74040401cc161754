/*
 * Deferred task that re-reads the recently played count on the given PlaylistFragment when it
 * runs.
 */
package com.Player.MP3.activity.fragment;

final class RefreshCountRunnable implements Runnable {
  final PlaylistFragment fragment;

  RefreshCountRunnable(PlaylistFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.updateRecentPlayCount();
  }
}

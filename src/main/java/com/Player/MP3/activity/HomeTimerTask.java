/*
 * Calls play on HomeActivity's homeTransition; its run body matches HomeDelayTask's.
 */
package com.Player.MP3.activity;

/**
 * 播放首页过渡动画的任务
 *
 */
final class HomeTimerTask implements Runnable {

	final HomeActivity activity;

	HomeTimerTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.homeTransition.play();
	}

}

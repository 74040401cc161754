/*
 * When run, starts the HomeActivity's homeTransition by calling its play method.
 */
package com.Player.MP3.activity;

/**
 * 首页开启动画
 *
 */
final class HomeDelayTask implements Runnable {

	final HomeActivity activity;

	HomeDelayTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.homeTransition.play();
	}

}

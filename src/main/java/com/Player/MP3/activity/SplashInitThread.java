/*
 * Runs ModelInitializer off the main thread with the application context, then sends message 0 to
 * the activity's handler after 2500 ms.
 */
package com.Player.MP3.activity;

import com.Player.MP3.model.data.ModelInitializer;

/**
 * 初始化线程
 *
 */
final class SplashInitThread extends Thread {

	final SplashActivity activity;

	SplashInitThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ModelInitializer.initialize(activity.getApplicationContext());
		activity.handler.sendEmptyMessageDelayed(0, 2500L);
	}
}

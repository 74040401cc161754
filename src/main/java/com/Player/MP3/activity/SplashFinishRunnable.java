/*
 * When run, opens the home screen via SplashActivity.launchHome with the handler's activity.
 */
package com.Player.MP3.activity;

/**
 * 闪屏跳转
 * 
 */
final class SplashFinishRunnable implements Runnable {

	final SplashHandler handler;

	SplashFinishRunnable(SplashHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		SplashActivity.launchHome(handler.activity);
	}
}

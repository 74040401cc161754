/*
 * Any message, whatever its what value, hands the activity and a new SplashFinishRunnable to
 * LaunchHelper's start.
 */
package com.Player.MP3.activity;

import android.os.Handler;
import android.os.Message;

import com.ijoysoft.core.LaunchHelper;

/**
 * 闪屏Handler
 * 
 */
final class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		LaunchHelper.getInstance().start(activity, new SplashFinishRunnable(this));
	}
}

// Stand-in for the ad SDK's LaunchHelper (com.ijoysoft.core), which cannot be had here: with no
// launch ad to show, start runs the next step at once.
package com.ijoysoft.core;

import android.app.Activity;

public class LaunchHelper {
	private static LaunchHelper instance;

	public static LaunchHelper getInstance() {
		if (instance == null) {
			instance = new LaunchHelper();
		}
		return instance;
	}

	public void start(Activity activity, Runnable next) {
		next.run();
	}
}

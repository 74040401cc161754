/*
 * Forwards the string from each onLoaded callback to the AppWallView's update method, and does
 * nothing when the listener was built with a null view.
 */
package com.Player.MP3.activity;

import com.ijoysoft.appwall.AppWallCallback;
import com.ijoysoft.appwall.AppWallView;

/**
 * 
 * App墙监听器
 *
 */
final class AppWallListener implements AppWallCallback {
	final HomeActivity activity;
	private final AppWallView view;

	AppWallListener(HomeActivity activity, AppWallView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onLoaded(String s) {
		if (view != null)
			view.update(s);
	}
}

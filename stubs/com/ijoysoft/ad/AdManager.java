// Stand-in for the ad SDK's AdManager (com.ijoysoft.ad), which cannot be had here: there is no
// ad network, so no ad is ever ready and showAd does nothing.
package com.ijoysoft.ad;

import android.app.Activity;
import android.content.Context;

public class AdManager {
	private static AdManager instance;

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(Context context) {
	}

	public boolean isAdReady() {
		return false;
	}

	public void showAd(Activity activity) {
	}
}

// Stand-in for the ad SDK's app wall callback (com.ijoysoft.appwall), which cannot be had here:
// told the loaded wall's data.
package com.ijoysoft.appwall;

public interface AppWallCallback {
	void onLoaded(String s);
}

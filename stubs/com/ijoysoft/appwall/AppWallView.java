// Stand-in for the ad SDK's app wall view (com.ijoysoft.appwall), which cannot be had here: there
// are no walls to show, so load answers an empty wall and the view stays hidden.
package com.ijoysoft.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AppWallView extends FrameLayout {

	public AppWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}

	/** Asks for the wall; without an ad network the answer is always an empty wall. */
	public static void load(Context context, AppWallCallback callback) {
		callback.onLoaded("");
	}

	/** Shows the given wall; this stand-in has none to show, so the view stays hidden. */
	public void update(String s) {
		setVisibility(View.GONE);
	}
}

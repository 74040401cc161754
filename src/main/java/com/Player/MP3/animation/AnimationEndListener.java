/*
 * Empty start and repeat callbacks, so a subclass only has to write onAnimationEnd.
 */
package com.Player.MP3.animation;

import android.view.animation.Animation;

/**
 * An AnimationListener whose subclasses only care about the end.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

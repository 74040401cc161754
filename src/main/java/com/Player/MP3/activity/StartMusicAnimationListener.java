/*
 * When the animation it listens to ends, starts MusicActivity from HomeActivity; no other
 * animation callback is overridden here.
 */
package com.Player.MP3.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.Player.MP3.animation.AnimationEndListener;

/**
 * 自定义开启动画监听器
 *
 */
final class StartMusicAnimationListener extends AnimationEndListener {

	final HomeActivity activity;

	StartMusicAnimationListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.startActivity(new Intent(activity, MusicActivity.class));
	}
}

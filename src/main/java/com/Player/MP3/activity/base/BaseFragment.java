/*
 * Connects every page and dialog to the shared player for the lifetime of its view. onAttach
 * captures the host activity and application context, onActivityCreated registers the fragment as
 * a listener and sends it the current track, and onDestroyView removes it. Subclasses override the
 * empty hooks they need.
 */
package com.Player.MP3.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.Player.MP3.bean.Track;
import com.Player.MP3.model.player.PlayStatus;

import java.util.ArrayList;

/**
 * Base of the app's pages and dialogs. Shown with show() it is a dialog without a title; added
 * to a container it is a page. While its view lives it hears the player's changes.
 */
public class BaseFragment extends DialogFragment {
	public FragmentActivity mActivity;
	public Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws.
		mActivity = (FragmentActivity) activity;
		context = activity.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registering and then pushing the current track makes every page start in step with the
		// player without waiting for a change.
		getApp().player.addListener(this);
		onMusicChanged(getPlayStatus().getCurrentMusic());
	}

	@Override
	public void onDestroyView() {
		// Matches the registration in onActivityCreated, so a page whose view was destroyed gets
		// no more calls.
		getApp().player.removeListener(this);
		super.onDestroyView();
	}

	private MyApplication getApp() {
		return (MyApplication) mActivity.getApplication();
	}

	public PlayStatus getPlayStatus() {
		return getApp().player.getStatus();
	}

	/**
	 * Empty by default; subclasses override only the player events they use.
	 */
	public void onMusicChanged(Track track) {
	}

	public void onQueueChanged(ArrayList queue) {
	}

	public void onLrcProgress(int ms) {
	}

	public void onLrcUpdate(int flags) {
	}

	public void onContentChanged() {
	}
}

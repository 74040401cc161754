/*
 * Finishes the HomeActivity when run, so the finish can be handed around as a Runnable.
 */
package com.Player.MP3.activity;

/**
 * Finish的Runnable
 */
final class FinishRunnable implements Runnable {

	final HomeActivity activity;

	FinishRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}

}

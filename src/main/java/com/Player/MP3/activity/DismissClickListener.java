/*
 * Dialog button handler that closes whichever dialog it is attached to, whatever button index it
 * receives.
 */
package com.Player.MP3.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener(PlayActivity paramEqualizerActivity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}

/*
 * On a button click, sets the dialog's mShowing flag to true by reflection, printing and ignoring
 * any failure.
 */
package com.Player.MP3.activity;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * 
 * 自定义Dialog关闭监听器
 */
final class DialogShownListener implements DialogInterface.OnClickListener {
	final PlayActivity activity;

	DialogShownListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 恢复Dialog的mShowing标志，使其能够正常关闭
		try {
			// The field is searched for only in the direct superclass of the dialog's runtime
			// class.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

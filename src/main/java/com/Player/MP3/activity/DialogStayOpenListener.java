/*
 * Reflectively writes true into mShowing on the clicked dialog so a following dismiss can close
 * it; errors such as a missing field are only printed.
 */
package com.Player.MP3.activity;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * 恢复Dialog关闭状态的监听器
 */
final class DialogStayOpenListener implements DialogInterface.OnClickListener {

	final PlayActivity activity;

	DialogStayOpenListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

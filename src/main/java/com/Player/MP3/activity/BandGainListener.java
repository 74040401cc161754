package com.Player.MP3.activity;

import com.Player.MP3.model.equalizer.EqBandCallback;
import com.Player.MP3.model.equalizer.EqualizerManager;

/**
 * 增益控制
 */
final class BandGainListener implements EqBandCallback {

	final PlayActivity activity;
	private int effect;

	/**
	 * 构造
	 *  @param activity 播放界面Activity
	 * @param effect 效果（0 低音，1 环绕）
	 */
	public BandGainListener(PlayActivity activity, int effect) {
		this.activity = activity;
		this.effect = effect;
	}

	@Override
	public void onGainChanged(float gain) {
		// Only effects 0 and 1 are handled; any other effect is ignored.
		switch (effect) {
		case 0:
			// Gain is scaled by 1000 and truncated to short, e.g. 0.5 becomes 500.
			EqualizerManager.getInstance().setBassStrength((short) (gain * 1000));
			break;
		case 1:
			EqualizerManager.getInstance().setVirtualizerStrength((short) (gain * 1000));
			break;
		}
	}
}

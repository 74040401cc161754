/*
 * Interpolator that runs an animation backwards, mapping input 0 to 1 and 1 to 0, and holds a
 * reference to a CircleIndicator.
 */
package com.Player.MP3.view;

import android.view.animation.Interpolator;

final class CircleIndicatorInterpolator implements Interpolator
{
	final CircleIndicator indicator;

	private CircleIndicatorInterpolator(CircleIndicator indicator)
	{
		this.indicator = indicator;
	}


	CircleIndicatorInterpolator(CircleIndicator indicator, byte byte0)
	{
		this(indicator);
	}

	@Override
	public final float getInterpolation(float input)
	{
		// For example, input 0.25 returns 0.75, and input 1 returns 0.
		return Math.abs(1.0F - input);
	}
}

package com.Player.MP3.view;

import android.view.animation.Interpolator;

final class CircleIndicatorInterpolator implements Interpolator
{
	final CircleIndicator indicator;

	private CircleIndicatorInterpolator(CircleIndicator circleindicator)
	{
		indicator = circleindicator;
	}


	/**
	 * The byte is unused and only selects this constructor.
	 */
	CircleIndicatorInterpolator(CircleIndicator circleindicator, byte byte0)
	{
		this(circleindicator);
	}

	@Override
	public final float getInterpolation(float f)
	{
		// Runs the animation backwards: input 0 gives 1 and input 1 gives 0.
		return Math.abs(1.0F - f);
	}
}

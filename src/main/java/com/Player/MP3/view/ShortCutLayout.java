/*
 * RelativeLayout always measured as a square whose side is two thirds of the screen width,
 * whatever size the parent offers. For example, a screen 1080 px wide gives 720 px.
 */
package com.Player.MP3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.Player.MP3.util.DensityUtil;

/**
 * 快捷栏部分
 */
public class ShortCutLayout extends RelativeLayout
{

	public ShortCutLayout(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	@Override
	protected void onMeasure(int i, int j)
	{
		int k = 0;

		// This is overwritten by super.onMeasure, which gets the same exact spec for width and
		// height.
		setMeasuredDimension(getDefaultSize(k, i), getDefaultSize(k, j));
		int l = (DensityUtil.getScreenWidth(getContext()) * 2) / 3;
		i = MeasureSpec.makeMeasureSpec(l, MeasureSpec.EXACTLY);
		super.onMeasure(i, i);
	}

}

/*
 * RelativeLayout whose height is its width times aspectRatio. The ratio defaults to 1, which makes
 * it square. The width comes from the parent's spec through getDefaultSize, and then both sides
 * are forced EXACTLY; for example, width 400 with ratio 0.5 gives height 200.
 */
package com.Player.MP3.view;

import com.mp3.music.player1.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;


public class SquareLayout extends RelativeLayout
{

	private float aspectRatio;

	public SquareLayout(Context context)
	{
		super(context);
		aspectRatio = 1.0F;
	}

	public SquareLayout(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		aspectRatio = 1.0F;
		TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.SquareLayout);
		// Read by index 0, so the ratio must be the first attribute of R.styleable.SquareLayout.
		aspectRatio = typedarray.getFloat(0, 1.0F);
		typedarray.recycle();
	}

	@Override
	protected void onMeasure(int i, int j)
	{
		int k = 0;
		setMeasuredDimension(getDefaultSize(k, i), getDefaultSize(k, j));
		int l = getMeasuredWidth();
		super.onMeasure(MeasureSpec.makeMeasureSpec(l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)((float)l * aspectRatio), MeasureSpec.EXACTLY));
	}

}

package com.Player.MP3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.Player.MP3.util.DensityUtil;
import com.mp3.music.player1.R;

public class WelcomeView extends View
{

	private Paint backgroundPaint;
	private RectF arcRect;
	private Drawable iconDrawable;
	private TextPaint textPaint;

	public WelcomeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(Color.rgb(96, 96, 96));
		backgroundPaint.setStyle(Paint.Style.FILL);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(DensityUtil.spToPx(getContext(), 30F));
		textPaint.setColor(getResources().getColor(R.color.text_black));
		arcRect = new RectF();
		iconDrawable = getResources().getDrawable(R.drawable.welcome_icon);
	}

	/**
	 * The icon is centred at its intrinsic size. arcTop lies 0.63265306 of the icon height below the
	 * icon top. The circle has a radius equal to the view height, is centred horizontally, and has
	 * its top edge at arcTop; with a 1080 px width and 1920 px height the rect starts at x = 540 - 1920
	 * = -1380.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		int iconLeft = (getWidth() - iconDrawable.getIntrinsicWidth()) / 2;
		int iconTop = (getHeight() - iconDrawable.getIntrinsicHeight()) / 2;
		float arcTop = iconTop + 0.63265306F * iconDrawable.getIntrinsicHeight();
		int height = getHeight();
		int width = getWidth();
		canvas.drawColor(Color.parseColor("#606060"));
		arcRect.set(0.0F, 0.0F, height * 2, height * 2);
		arcRect.offset(width / 2 - height, arcTop);
		canvas.drawArc(arcRect, 180F, 360F, false, backgroundPaint);
		iconDrawable.setBounds(iconLeft, iconTop, iconLeft + iconDrawable.getIntrinsicWidth(), iconTop + iconDrawable.getIntrinsicHeight());
		iconDrawable.draw(canvas);
		String welcome = getResources().getString(R.string.welcome);
		float textX = (getWidth() - textPaint.measureText(welcome)) / 2.0F;
		// The text baseline sits 40 dp below the icon bottom.
		float baseline = iconTop + iconDrawable.getIntrinsicHeight()+DensityUtil.dipToPx(getContext(), 40f);
		canvas.drawText(welcome, textX, baseline, textPaint);

	}

}

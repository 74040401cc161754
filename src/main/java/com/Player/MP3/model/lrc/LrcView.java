/*
 * Keeps the loaded lines and the index of the highlighted one. LrcLoader feeds setLines, a caller
 * feeds updateTime with the play position, and each change redraws. onDraw places every line at a
 * fixed pitch from the highlighted line, so the text scrolls by whole lines as the index moves.
 */
package com.Player.MP3.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.Player.MP3.util.DensityUtil;
import com.mp3.music.player1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the lyric lines centred, the current one highlighted in the middle. Before the first
 * line's time nothing is highlighted and the first line sits in the middle; with no lines it shows
 * one lrc_none line.
 */
public class LrcView extends View {
	private List<LrcLine> lines = new ArrayList<LrcLine>();
	/**
	 * -1 means no line's time has been reached yet; getCurrentLine and onDraw both read it that
	 * way.
	 */
	private int currentIndex = -1;
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint;
	private final float lineHeight;

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		normalPaint.setTextSize(DensityUtil.spToPx(context, 16));
		normalPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setColor(context.getResources().getColor(R.color.lrc_text_normal));
		currentPaint = new Paint(normalPaint);
		currentPaint.setColor(context.getResources().getColor(R.color.lrc_text_current));
		// The line pitch is 1.8 times the text size, e.g. a 72 px pitch for 40 px text.
		lineHeight = normalPaint.getTextSize() * 1.8f;
	}

	public void setLines(List<LrcLine> lines) {
		this.lines = lines;
		currentIndex = -1;
		invalidate();
	}

	/**
	 * Moves to the last line whose time is at or before ms.
	 */
	public void updateTime(int ms) {
		int index = -1;
		// Walks from the start on every call, so it relies on the lines being sorted, as parse
		// leaves them. E.g. times 0, 5000, 9000 with ms 6000 give index 1.
		while (index + 1 < lines.size() && lines.get(index + 1).time <= ms) {
			index++;
		}
		// Redraws only when the index moves, so frequent position updates cost little.
		if (index != currentIndex) {
			currentIndex = index;
			invalidate();
		}
	}

	/**
	 * The highlighted line's text: "" before the first line, lrc_none without lyrics.
	 */
	public String getCurrentLine() {
		if (lines.isEmpty()) {
			return getContext().getString(R.string.lrc_none);
		}
		return currentIndex < 0 ? "" : lines.get(currentIndex).text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f;
		// drawText's y is the baseline; adding a third of the text size brings the glyphs roughly
		// onto the vertical centre.
		float middle = getHeight() / 2f + normalPaint.getTextSize() / 3;
		if (lines.isEmpty()) {
			canvas.drawText(getContext().getString(R.string.lrc_none), x, middle, normalPaint);
			return;
		}
		int shown = Math.max(currentIndex, 0);
		for (int i = 0; i < lines.size(); i++) {
			float y = middle + (i - shown) * lineHeight;
			// Only lines within one pitch of the view's edges are drawn.
			if (y > -lineHeight && y < getHeight() + lineHeight) {
				canvas.drawText(lines.get(i).text, x, y, i == currentIndex ? currentPaint : normalPaint);
			}
		}
	}
}

/*
 * Relative layout that measures its children into an exact square. The same exact spec goes to the
 * base measure for both width and height, and that base measure sets the final measured size after
 * the setMeasuredDimension call.
 */
package com.Player.MP3.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.Player.MP3.util.DensityUtil;

public class MusicPlayAlbumLayout extends RelativeLayout {
    public MusicPlayAlbumLayout(Context context) {
        super(context);
    }

    public MusicPlayAlbumLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MusicPlayAlbumLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Measures as a square: the smaller side in landscape, a fraction of the screen width otherwise
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mw = getDefaultSize(0, widthMeasureSpec);
        int mh = getDefaultSize(0, heightMeasureSpec);
        int size;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: an offered 1920 by 1080 gives a 1080 by 1080 square.
            size = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
        } else {
            // 0.8888889 is 8/9, so a screen 1080 pixels wide gives (int) 960.00001 = 960.
            size = MeasureSpec.makeMeasureSpec((int) (DensityUtil.getScreenWidth(getContext()) * 0.8888889f), MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(mw, mh);
        super.onMeasure(size, size);
    }
}

package com.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that hands out its thumb, so the volume bar can tint it.
 */
public class MySeekBar extends SeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The same drawable the bar draws, so tinting it changes the visible thumb; null when the bar
     * has none.
     */
    public Drawable getSeekBarThumb() {
        return getThumb();
    }
}

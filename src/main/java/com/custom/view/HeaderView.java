/*
 * Inflates the header layout into itself from either constructor, the attribute-set one serving
 * XML layouts, and lets callers set the title text.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsato.R;

/**
 * The header bar: back button, title and share button.
 */
public class HeaderView extends RelativeLayout {

    public HeaderView(Context context) {
        super(context);
        inflate(context, R.layout.header_view, this);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.header_view, this);
    }

    /**
     * Works only after a constructor has inflated the layout.
     */
    public void SetTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }
}

/*
 * Inflates the use_sound_element layout into itself from every constructor and keeps no state but
 * its Context.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsato.R;

public class UseSoundElement extends RelativeLayout{

    Context context;

    public UseSoundElement(Context _context) {
        super(_context);
        this.context = _context;
        init();
    }

 	public UseSoundElement(Context _context, AttributeSet attrs, int defStyle) {
		super(_context, attrs, defStyle);
		this.context = _context;
		init();
	}
 	
	public UseSoundElement(Context _context, AttributeSet attrs) {
		super(_context, attrs);
        this.context = _context;
        init();
	}	
	
	private void init() {
		// Passing this as root attaches the layout's children directly to this view.
		View view = inflate(context, R.layout.use_sound_element, this);
	}
		
}

/*
 * Applies the shared app typeface from MyTextView.getAppFont in every constructor. The layout
 * editor preview is skipped.
 */
package com.zenrobex.ambus.customfonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A Button in the app font.
 */
public class MyButton extends AppCompatButton {

    public MyButton(Context context) {
        super(context);
        init();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In edit mode, which is the layout preview, the font is not loaded and the default
        // typeface stays.
        if (!isInEditMode()) {
            setTypeface(MyTextView.getAppFont(getContext()));
        }
    }
}

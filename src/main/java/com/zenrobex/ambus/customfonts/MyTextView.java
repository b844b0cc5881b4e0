/*
 * Every constructor calls init, which sets the typeface returned by getAppFont. That typeface is
 * cached in the static appFont and shared with MyButton and MyEditText. getAppFont is
 * synchronized, so concurrent first calls still create the font only once.
 */
package com.zenrobex.ambus.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app font (assets/fonts/DejaVuSans.ttf).
 */
public class MyTextView extends AppCompatTextView {

    static final String FONT_PATH = "fonts/DejaVuSans.ttf";
    private static Typeface appFont;

    public MyTextView(Context context) {
        super(context);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            setTypeface(getAppFont(getContext()));
        }
    }

    /**
     * The app font, loaded once.
     */
    static synchronized Typeface getAppFont(Context context) {
        if (appFont == null) {
            // The application context's assets are used, so the cached typeface is not tied to the
            // calling view's context.
            appFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
        }
        return appFont;
    }
}

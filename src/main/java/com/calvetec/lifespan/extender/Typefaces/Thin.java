/*
 * A TextView whose every constructor applies the bundled thin Roboto font, so the font is set
 * whether the view is inflated from layout XML or built in code.
 */
package com.calvetec.lifespan.extender.Typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Thin extends TextView {
    public Thin(Context context) {
        super(context);
        this.applyFont();
    }

    public Thin(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyFont();
    }

    public Thin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyFont();
    }

    /**
     * Reads the font asset anew for each view; nothing is cached or shared.
     */
    private void applyFont() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Thin.ttf");
        setTypeface(typeface);
    }
}

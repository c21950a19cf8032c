/*
 * Text view that swaps in the shared app font once the superclass constructor has run. Its static
 * setFont is also what the custom button and edit text call, so all three widgets load the font by
 * one path through FontCache.
 */
package com.qualelix.optara.CustomUI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    static final String FONT = "fonts/DejaVuSans.ttf";

    public CustomTextView(Context context) {
        super(context);
        setFont(this);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(this);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(this);
    }

    /**
     * Applies the app font, keeping the view's bold/italic style; leaves the view as is if the font fails to load.
     */
    static void setFont(TextView view) {
        Typeface typeface = FontCache.getTypeface(FONT, view.getContext());
        if (typeface != null) {
            Typeface current = view.getTypeface();
            // A null current typeface falls back to Typeface.NORMAL, so an unstyled view gets the
            // plain face.
            view.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
        }
    }
}

/*
 * An edit text that, in each of its three constructors, calls the shared CustomTextView.setFont
 * once the superclass has built the view, so input fields get the same typeface as the other
 * custom widgets.
 */
package com.qualelix.optara.CustomUI;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
        CustomTextView.setFont(this);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.setFont(this);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomTextView.setFont(this);
    }
}

/*
 * A button that, in each of its three constructors, calls the shared CustomTextView.setFont once
 * the superclass has built the view, so buttons get the same typeface as the custom text views.
 */
package com.qualelix.optara.CustomUI;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
        CustomTextView.setFont(this);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.setFont(this);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomTextView.setFont(this);
    }
}

/*
 * Builds a dialog that back press and outside taps can't dismiss, and that shows a message in its
 * own layout. The window background is made transparent, so only what the layout draws is seen.
 */
package com.qualelix.optara.CustomUI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.qualelix.optara.R;

public class CustomDialog extends Dialog {

    CustomTextView tv_text;

   public CustomDialog(Context c) {
        super(c);
        
        // With cancelling disabled, the dialog stays until code dismisses it.
        setCancelable(false);
        setOnCancelListener(null);
        View v = getLayoutInflater().inflate(R.layout.custom_dialog,null);

       tv_text = v.findViewById(R.id.tv_dialog_message);
       
       setContentView(v);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMessage(String message) {
       // Skips the text silently when the layout has no view with the message id.
       if(tv_text != null) {
           tv_text.setText(message);
       }
    }
}

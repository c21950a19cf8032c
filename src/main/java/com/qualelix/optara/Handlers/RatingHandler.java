/*
 * Shows an in-app rating prompt: a custom dialog with a rating bar and an emoji that follows the
 * chosen stars. A rating of 3 or more opens the app's store listing. A lower rating opens a second
 * dialog that collects written feedback and hands it to an email app with a device-info footer.
 * The Context must be an Activity, because the layouts are inflated through its inflater.
 */
package com.qualelix.optara.Handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.Values;

public class RatingHandler {

    //Context
    private Context mContext;

    /**
     * Carries the bar's latest value from the change listener to the rate button; it stays 0 until
     * the user moves the bar, and fractional values are kept.
     */
    private float user_rating = 0;

    /**
     * Shared by both dialogs; showReviewDialog replaces it, so each button's dismiss acts on
     * whichever dialog was created last.
     */
    private AlertDialog ad;

    public RatingHandler(Context mContext) {
        this.mContext = mContext;
    }

    public void showRatingDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        View v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_rating, null);



        final AppCompatRatingBar rb = (AppCompatRatingBar) v.findViewById(R.id.rb_dialog_rating);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_rating_close);
        final Button bt_rate = (Button) v.findViewById(R.id.bt_dialog_rate);
        // Clearing the transformation method shows the label as written instead of transformed,
        // for example forced to capitals.
        bt_rate.setTransformationMethod(null);
        final ImageView iv_emoji = (ImageView) v.findViewById(R.id.iv_rating_emojee);

        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                user_rating = rating;
                // A rating below 1 hides the button and resets the emoji to the lowest face.
                if (rating >= 1) {
                    bt_rate.setVisibility(View.VISIBLE);
                    // The cast truncates, so 2.5 selects case 2 and the "give feedback" label; the
                    // click handler also compares the same 2.5 against 3 and opens the review
                    // dialog.
                    switch ((int) rating) {
                        case 5:
                            iv_emoji.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rate_5));
                            bt_rate.setText(mContext.getString(R.string.rate_now));
                            break;
                        case 4:
                            iv_emoji.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rate_4));
                            bt_rate.setText(mContext.getString(R.string.rate_now));
                            break;
                        case 3:
                            iv_emoji.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rate_3));
                            bt_rate.setText(mContext.getString(R.string.rate_now));
                            break;
                        case 2:
                        case 1:
                            iv_emoji.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rate_1));
                            bt_rate.setText(mContext.getString(R.string.give_feedback));
                            break;
                    }
                } else {
                    bt_rate.setVisibility(View.GONE);
                    iv_emoji.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rate_1));
                }

            }
        });

        bt_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating dialog is closed before either the store page or the review dialog
                // opens.
                ad.dismiss();

                // The same threshold of 3 that picks the "rate now" label decides the route here.
                if (user_rating >= 3) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.qualelix.optara"));
                    mContext.startActivity(intent);
                } else {
                    showReviewDialog();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        adb.setView(v);
        ad = adb.create();
        ad.show();
        // The animation style and transparent background are applied to the created dialog's
        // window, so the inflated layout draws its own background.
        ad.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;

        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Reuses the shared ad field, so the submit handler closes this dialog and not the rating one.
     */
    private void showReviewDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        View v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_take_review, null);

        final CustomEditText et_review = (CustomEditText) v.findViewById(R.id.et_dialog_review);
        CustomButton bt_submit = (CustomButton) v.findViewById(R.id.bt_dialog_review_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty review keeps the dialog open and shows a toast asking for text.
                if (et_review.getText().length() > 0) {
                    sendFeedback(et_review.getText().toString());
                    ad.dismiss();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.write_something_for_dev_team), Toast.LENGTH_LONG).show();
                }
            }
        });
        adb.setView(v);
        ad = adb.create();
        ad.show();
        ad.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;

        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Adds a footer with the user ID, OS version, app version and device details below the user's
     * text, then sends it to a fixed support address.
     */
    private void sendFeedback(String feedback) {
        String versionName = CommonMethods.getAppVersion(mContext);

        feedback += "\n\n\n-----------------------------\n";
        feedback += "Please don't remove this information\n";
        feedback += " User ID : " + Values.getUserId(mContext) + "\n";
        feedback += " Device OS: Android \n";
        feedback += " Device OS version: " + Build.VERSION.RELEASE + "\n";
        feedback += " App Version: " + versionName + "\n";
        feedback += " Device Brand: " + Build.BRAND + "\n";
        feedback += " Device Model: " + Build.MODEL + "\n";
        feedback += " Device Manufacturer: " + Build.MANUFACTURER;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the candidates to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Optara app");
        intent.putExtra(Intent.EXTRA_TEXT, feedback);
        // The chooser lists the matching email apps instead of opening one straight away.
        mContext.startActivity(Intent.createChooser(intent, "Choose Email App"));

    }

}

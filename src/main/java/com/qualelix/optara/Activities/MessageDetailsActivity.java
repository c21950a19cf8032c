/*
 * Shows one message, fetched by the id in the "MessageId" intent extra. onCreate shows a loader
 * and requests the message. The response listener fills the message field and calls initialize to
 * bind it to the views. changeDisplay then swaps the loader for the scroll view, or for the error
 * text on any failure. initialize decides, from the attachment URL, between an inline image and a
 * tappable file card whose click hands the URL to FileDownloader.
 */
package com.qualelix.optara.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Handlers.FileDownloader;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Model.Message;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class MessageDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    ScrollView scrollView;
    /**
     * Null until a response with a positive id arrives; initialize and onClick read it, and both
     * run only after that.
     */
    Message message = null;
    CustomTextView tv_error;
    ProgressBar loader;

    /**
     * States passed to changeDisplay.
     */
    private static final int SHOW_DETAILS = 1;
    private static final int SHOW_LOADER = 2;
    private static final int SHOW_ERROR = 3;

    /**
     * Never reassigned in this class, so back always opens MessagesActivity before finishing.
     */
    boolean cameFromNotification = true;

    /**
     * Only the loader, the scroll view and the error text are toggled. The error text is made
     * visible here but no state hides it. While loading, the scroll view is INVISIBLE rather than
     * GONE, so it keeps its layout space.
     */
    private void changeDisplay(int status) {

        switch (status) {

            case SHOW_DETAILS:

                loader.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);

                break;

            case SHOW_LOADER:

                loader.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.INVISIBLE);

                break;

            case SHOW_ERROR:

                tv_error.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
                scrollView.setVisibility(View.INVISIBLE);

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This sets the default uncaught-exception handler for the whole process, not only for
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_message_details);

        scrollView = findViewById(R.id.messages_scrollview);
        tv_error = findViewById(R.id.tv_message_details_error);
        loader = findViewById(R.id.message_notification_loader);

        // Without the extra no request is made, and the error view shows at once.
        if (getIntent() != null && getIntent().hasExtra("MessageId")) {

            changeDisplay(SHOW_LOADER);

            getMessageDetailsFromServer(getIntent().getIntExtra("MessageId", 0));


        } else {

            changeDisplay(SHOW_ERROR);

        }

    }

    @Override
    public void onBackPressed() {
        if (cameFromNotification) {

            startActivity(new Intent(this, MessagesActivity.class));
        }
        finish();
    }

    private void getMessageDetailsFromServer(int message_id) {

        // The id goes in the query string, e.g. id 57 gives the GET_MESSAGE_DETAILS URL followed
        // by "?id=57".
        String url = API.GET_MESSAGE_DETAILS + "?id=" + message_id;

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            message = new Message();

                            message.setId(response.getInt("id"));

                            // A zero or negative id in the body counts as not found. A missing
                            // field throws, and the catch shows the same error view.
                            if (message.getId() > 0) {

                                message.setAttachment(response.getString("attachment"));
                                message.setTimestamp(response.getString("timestamp"));
                                message.setDescription(response.getString("description"));
                                message.setTitle(response.getString("title"));
                                message.setMessageType(response.getString("message_type"));
                                message.setBanner(response.getString("banner"));
                                message.setExtraData(response.getString("extraData"));

                                // initialize runs before SHOW_DETAILS, so the views are filled
                                // when the scroll view appears.
                                initialize();

                                changeDisplay(SHOW_DETAILS);

                            } else {

                                changeDisplay(SHOW_ERROR);

                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                            changeDisplay(SHOW_ERROR);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // When the helper returns true, this listener returns without a toast and leaves
                // the loader showing.
                if (CommonMethods.checkErrorResponseForTokenException(MessageDetailsActivity.this, error)) {

                    return;
                }

                Toast.makeText(MessageDetailsActivity.this, "Unable to fetch notification details.`", Toast.LENGTH_SHORT).show();

                changeDisplay(SHOW_ERROR);

            }
        });
        // 20000 ms timeout and zero retries.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(objectRequest);

    }


    /**
     * Called only from the success path, after message is filled. The title joins the message type
     * and " Details", e.g. "Circular Details".
     */
    private void initialize() {

        setSupportActionBar((Toolbar) findViewById(R.id.message_details_toolbar));
        getSupportActionBar().setTitle(message.getMessageType() + " Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        CustomTextView tv_title = findViewById(R.id.tv_msg_det_title);
        CustomTextView tv_description = findViewById(R.id.tv_msg_det_description);
        CustomTextView tv_attachment_name = findViewById(R.id.tv_msg_det_attachment_name);
        CustomTextView tv_attachment_label = findViewById(R.id.tv_attachment_label);
        CustomTextView tv_date = findViewById(R.id.message_details_date);

        CardView cv_attachment = findViewById(R.id.msg_det_attachment_card);
        ImageView iv_image = findViewById(R.id.iv_msg_det_image);

        tv_title.setText(message.getTitle());
        tv_description.setText(message.getDescription());
        tv_date.setText(getString(R.string.date) + " : " + message.getTimestamp());

        String attachmentUrl = message.getAttachment();

        // Android's org.json returns a JSON null from getString as the text "null", so that text
        // also counts as no attachment.
        if (attachmentUrl != null && !attachmentUrl.isEmpty() && !attachmentUrl.equalsIgnoreCase("null")) {

            // Lowercased only to test the extension; Picasso and the file name use the original
            // URL. For example, ".../Notice.PDF" is not an image and shows "Notice.PDF" on the
            // card.
            attachmentUrl = attachmentUrl.toLowerCase();

            if (attachmentUrl.endsWith(".jpg") ||
                    attachmentUrl.endsWith(".png") ||
                    attachmentUrl.endsWith(".jpeg")) {

                Picasso.with(this).
                        load(message.getAttachment()).
                        placeholder(R.drawable.placeholder).
                        into(iv_image);

                // An image attachment is shown inline, so the file card and its label are hidden
                // and get no click listener.
                cv_attachment.setVisibility(View.GONE);
                tv_attachment_label.setVisibility(View.GONE);

            } else {

                iv_image.setVisibility(View.GONE);
                tv_attachment_name.setText(message.getAttachment().substring(message.getAttachment().lastIndexOf("/") + 1));
                // Only this branch registers the card click, so onClick runs only for non-image
                // attachments.
                cv_attachment.setOnClickListener(this);

            }

        } else {

            cv_attachment.setVisibility(View.GONE);
            iv_image.setVisibility(View.GONE);
            tv_attachment_label.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {

        // The toolbar up arrow behaves exactly like back.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

        // The attachment card is the only click source; the third argument is passed as null.
        new FileDownloader(this, message.getAttachment(), null).execute();

    }

}

/*
 * Shows an app-information screen with a toolbar, the app version and a licenses link. onCreate
 * builds the screen once, and tapping the licenses text opens a dialog holding a WebView that
 * renders a bundled HTML asset. The toolbar's up arrow goes back the same way as the system back
 * key.
 */
package com.qualelix.optara.Activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;

public class AppInfoActivity extends AppCompatActivity {

    CustomTextView tv_licenses, tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the default handler for uncaught exceptions on every thread of the process with
        // one built on this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        CommonMethods.setLanguage(AppInfoActivity.this);

        setContentView(R.layout.activity_app_info);

        Toolbar toolbar = findViewById(R.id.app_info_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.app_information);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tv_licenses = findViewById(R.id.tv_licenses);
        tv_version = findViewById(R.id.tv_app_info_version);

        // The resource string is joined to a space and the version rather than formatted, so the
        // lint check on format arguments is silenced.
        @SuppressLint("StringFormatInvalid") String version = getString(R.string.app_version)
                + " "
                + CommonMethods.getAppVersion(this);

        tv_version.setText(version);

        tv_licenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebViewDialog();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The dialog is not cancelable, so only Close dismisses it. Each tap builds a new WebView,
     * clears its cache including disk files, then loads the licenses page from the app's assets.
     */
    private void showWebViewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        WebView wv = new WebView(this);
        wv.clearCache(true);
        wv.loadUrl("file:///android_asset/licenses.html");
        builder.setView(wv);
        builder.create().show();
    }
}

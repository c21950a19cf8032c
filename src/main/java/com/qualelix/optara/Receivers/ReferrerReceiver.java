/*
 * Handles the install-referrer broadcast: the referrer extra is passed to
 * decryptDataWithGCMNoPadding, the result is parsed as a JSON object, and its Username,
 * AutoLogin_Token and Institute_code fields are saved to the "referral_pref" preferences with
 * has_referrer set to true. After saving, a local ACTION_UPDATE_DATA broadcast tells in-process
 * listeners to reread these values.
 */
package com.qualelix.optara.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qualelix.optara.Utilities.NewEncryptDecryptGCMNoPadding;

import org.json.JSONObject;

public class ReferrerReceiver extends BroadcastReceiver {

    /**
     * Broadcasts are processed only when their action equals this string; any other action is
     * ignored.
     */
    private final static String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

    @Override
    public void onReceive(Context context, Intent intent) {

        // parse data from referrer String

        // 1. Important null and action check
        if (intent != null && intent.getExtras() != null && intent.getAction().equals(ACTION_INSTALL_REFERRER)) {
            String referrer = intent.getExtras().getString("referrer");


            // 2. Important variable check
            if (referrer != null && referrer.length() > 0) {

                // 3. Very important try/catch. Prevent crash while parsing google Referrer String
                try {

                    // extract the string and store it in sharedPreferences
                    String decryptedData = NewEncryptDecryptGCMNoPadding.decryptDataWithGCMNoPadding(referrer);

                    // A null result stores nothing and sends no update broadcast.
                    if(decryptedData != null)
                    {
                        // Each getString below throws JSONException if its key is missing. The
                        // exception comes before apply, so no value, not even has_referrer, is
                        // written.
                        JSONObject jsonData = new JSONObject(decryptedData);

                        SharedPreferences sp = context.getSharedPreferences("referral_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("has_referrer",true);
                        editor.putString("Username",jsonData.getString("Username"));
                        editor.putString("AutoLogin_Token",jsonData.getString("AutoLogin_Token"));
                        editor.putString("Institute_code",jsonData.getString("Institute_code"));
                        // apply makes the values visible in memory at once, so listeners reached
                        // by the broadcast below already read the new data.
                        editor.apply();

                        // Notify the update
                        Intent update_intent = new Intent("ACTION_UPDATE_DATA");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(update_intent);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
}

/*
 * Static helpers shared across screens: applying the saved language, MD5 hex digests, a
 * connectivity check that shows a settings dialog when offline, timestamps and date reformatting,
 * English-rating labels, asset reading, and recovery from an expired session. Volley error
 * listeners call checkErrorResponseForTokenException first; on a match it deletes the local
 * database, clears cached Values and the preferences except the language, shows a dialog that
 * restarts at InstituteCodeActivity, and returns true so the caller skips its own handling.
 */
package com.qualelix.optara.Utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.VolleyError;
import com.qualelix.optara.Activities.InstituteCodeActivity;
import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonMethods {

    /**
     * Reads the language code saved under SP_LANGUAGE, defaulting to "en", and sets it both as the
     * JVM default locale and on this context's resources, so strings loaded afterwards from these
     * resources use it.
     */
    public static void setLanguage(Context mContext) {
        String lang = mContext.getSharedPreferences(Utils.OPTARA_SHARED_PREF, Context.MODE_PRIVATE)
                .getString(Utils.SP_LANGUAGE, "en");
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        final Configuration config = new Configuration();
        config.locale = myLocale;
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Returns the digest as 32 lowercase hex characters, or "" if the MD5 algorithm is
     * unavailable; the input bytes come from the platform default charset.
     */
    public static final String getMD5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints "ff", not
                // "ffffffff"; byte 10 prints "a" and the loop pads it to "0a", so every byte takes
                // exactly two characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true when an active network reports connected; otherwise opens the no-internet
     * dialog on mContext and returns false. If anything throws, for example when the connectivity
     * service is null, it returns true and callers go ahead as if online.
     */
    public static boolean isConnectedToInternet(final Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
            showNoConnectionDialog(mContext);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The close icon only dismisses; the Wi-Fi button dismisses and opens Wi-Fi settings; the
     * mobile button dismisses and opens the general settings screen. mContext must be able to show
     * a dialog, such as an activity.
     */
    private static void showNoConnectionDialog(final Context mContext) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_no_internet, null);
        CustomButton btWifi = (CustomButton) view.findViewById(R.id.bt_no_internet_wifi);
        CustomButton btMobile = (CustomButton) view.findViewById(R.id.bt_no_internet_mobile);
        AppCompatImageView ivClose = (AppCompatImageView) view.findViewById(R.id.iv_no_internet_close);
        // Each dialog's buttons dismiss that dialog, not the one opened last.
        builder.setView(view);
        final AlertDialog ad = builder.create();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad != null)
                    ad.dismiss();
            }
        });

        btWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad != null)
                    ad.dismiss();
                mContext.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });

        btMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad != null)
                    ad.dismiss();
                mContext.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        });

        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ad.show();

    }

    public static String getAppVersion(final Context mContext) {
        String versionName = "";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Returns twelve digits of local time at minute precision: four-digit year, month, day,
     * 24-hour hour and minute, so later values sort after earlier ones when compared as strings.
     */
    public static String getNumericTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Date today = calendar.getTime();

        // Format in which Time shall be displayed
        String reportDate = new SimpleDateFormat("yyyyMMddHHmm").format(today);

        return reportDate;
    }

    public static String getCurrentDate() {
        String pattern = "yyyy/MM/dd";
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(today);
    }

    /**
     * If parsing fails or either pattern is invalid, the exception is printed and inputDate comes
     * back unchanged. Both formats use the default locale and time zone, so patterns with month
     * names depend on the device language.
     */
    public static String getDateInFormat(String inputDate, String inputPattern, String outputPattern) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            Date date = inputFormat.parse(inputDate);

            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            inputDate = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputDate;
    }

    public static ArrayList<NameValue> getEnglishRatingList() {
        ArrayList<NameValue> ratingList = new ArrayList<>();
        ratingList.add(new NameValue(0, "(None) : Do not understand English"));
        ratingList.add(new NameValue(1, "(Basic) : Basic English Only"));
        ratingList.add(new NameValue(2, "(Medium) : Read and Write Only"));
        ratingList.add(new NameValue(3, "(Good) : Good Indian English Accent"));
        ratingList.add(new NameValue(4, "(Excellent) : Excellent English Accent"));
        ratingList.add(new NameValue(5, "(Exceptional) : International Accent"));
        return ratingList;
    }

    /**
     * Linear search by id over a freshly built list; any rating outside 0 to 5 returns "".
     */
    public static String getEnglishRatingText(int englishRating) {
        ArrayList<NameValue> rating = getEnglishRatingList();

        for (int i = 0; i < rating.size(); i++){
            if (englishRating == rating.get(i).getId())
                return rating.get(i).getValue();
        }
        return "";
    }

    /**
     * Reads the whole asset in one read call, sizing the buffer from available(), and decodes it
     * with the platform default charset. An IOException, such as a missing asset, returns "".
     */
    public static String readFile(Context context, String fileName){
        String json;
        try {
            InputStream is = context.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            is.read(buffer);
            is.close();

            json = new String(buffer);

        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return json;
    }

    /**
     * Looks for the text "TokenException" first in the HTTP error body, then in the message of the
     * error's cause; either match runs the session reset and returns true. A null error, or one
     * with neither body nor cause, returns false.
     */
    public static boolean checkErrorResponseForTokenException(final Context mContext, final VolleyError error) {
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            String errResp = new String(error.networkResponse.data);
            if (errResp.contains("TokenException")) {

                handleTokenExceptionError(mContext);

                return true;
            }
        }


        if (error != null && error.getCause() != null) {
            Throwable throwable = error.getCause();
            String errResp = throwable.getMessage();
            if (errResp != null && errResp.contains("TokenException")) {
                handleTokenExceptionError(mContext);
                return true;
            }
        }
        return false;
    }

    /**
     * The database, cached Values and preferences are cleared before the dialog appears, so the
     * session is gone even if OK is never pressed. mContext must be an AppCompatActivity, since
     * the OK handler casts it to call finishAffinity.
     */
    private static void handleTokenExceptionError(final Context mContext) {
        SQLiteHandler db = new SQLiteHandler(mContext);
        db.deleteDatabase();

        Values.invalidateValues();

        SharedPreferences pref = mContext.getSharedPreferences(Utils.OPTARA_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // The language is read before clear and written back after it, so it survives the reset
        // while every other key in this file is removed.
        String lang = pref.getString(Utils.SP_LANGUAGE, "en");
        editor.clear();
        editor.commit();
        editor.putString(Utils.SP_LANGUAGE, lang);
        editor.commit();

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so back or an outside tap cannot dismiss it and OK is the only way out.
        builder.setCancelable(false);
        builder.setTitle("Authentication Failed");
        builder.setMessage("App is not able to authenticate the user. We request you to login again.");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity finishes this activity and those below it in the task, so back
                // navigation cannot return to the signed-out screens; the newly started
                // InstituteCodeActivity remains.
                Intent _intent = new Intent(mContext, InstituteCodeActivity.class);
                mContext.startActivity(_intent);
                ((AppCompatActivity) mContext).finishAffinity();
            }
        });

        AlertDialog errorDialog = builder.create();
        errorDialog.show();
    }
}

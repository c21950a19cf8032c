/*
 * Caches session values in static fields and fills each one on its first useful read, from the
 * "optara_pref" preferences or, for the full name, from SQLiteHandler. Cached values last for the
 * life of the process until invalidateValues resets them. So code that changes the stored login
 * data must call it before later reads can see the change.
 */
package com.qualelix.optara.Utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.qualelix.optara.Database.SQLiteHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Values {

    private static int USER_ID = -1;
    private static String TOKEN = "";
    private static int INSTITUTE_ID = -1;
    private static String USER_FULL_NAME = "";

    public static int getUserId(Context context) {

        // A stored id of zero or below is never treated as cached, so each call reads the
        // preferences again until a positive id is stored.
        if (USER_ID > 0) {
            return USER_ID;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("optara_pref", Context.MODE_PRIVATE);
        return (USER_ID = sharedPreferences.getInt("user_id", -1));
    }

    public static String getAppToken(Context context) {
        // An empty token from preferences is stored but still counts as uncached, so the next call
        // reads the preferences again.
        if (!TOKEN.isEmpty()) {
            return TOKEN;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("optara_pref", Context.MODE_PRIVATE);
        return (TOKEN = sharedPreferences.getString("app_token", ""));
    }

    public static int getInstituteId(Context context) {
        if (INSTITUTE_ID > 0) {
            return INSTITUTE_ID;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("optara_pref", Context.MODE_PRIVATE);
        return (INSTITUTE_ID = sharedPreferences.getInt("institute_id", -1));
    }

    public static String getUserFullName(Context context) {
        if (!USER_FULL_NAME.isEmpty()) {
            return USER_FULL_NAME;
        }
        SQLiteHandler sqLiteHandler=new SQLiteHandler(context);
        return (USER_FULL_NAME = sqLiteHandler.getFullName());
    }

    public static int getCurrentDateInInteger() {
        Date date = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String formatted = dateFormat.format(date);
        // The eight digits fit in an int, and the resulting values compare in date order.
        return Integer.parseInt(formatted);
    }


    public static void invalidateValues() {
        USER_ID = -1;
        TOKEN = "";
        INSTITUTE_ID = -1;
        USER_FULL_NAME = "";
    }
}

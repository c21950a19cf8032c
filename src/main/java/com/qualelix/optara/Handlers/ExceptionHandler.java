/*
 * Saves a crash report and then ends the app's process once a thread throws an exception that
 * nothing else catches. When installed as a thread's uncaught-exception handler, uncaughtException
 * builds a plain-text report from the stack trace, the user ID, the app version and device build
 * fields. It stores the report under the key error_log in the private error_pref preferences,
 * starts InstituteCodeActivity and then kills its own process.
 */
package com.qualelix.optara.Handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.qualelix.optara.Activities.InstituteCodeActivity;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.Values;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    Context mContext;

    public ExceptionHandler(Context context) {
        mContext = context;
    }

    public void uncaughtException(Thread thread, Throwable exception) {
        String stackTrace = Log.getStackTraceString(exception);
        exception.printStackTrace();

        String versionName = CommonMethods.getAppVersion(mContext);
        String message = "CAUSE OF ERROR\n\n" + stackTrace + "\n\n";
        message = message + "App: Optara\n";
        message = message + "User ID : " + Values.getUserId(mContext) + "\n";
        message = message + "DEVICE INFORMATION\n";
        message = message + "Brand: " + Build.BRAND + "\n";
        message = message + "Device: " + Build.DEVICE + "\n";
        message = message + "Model: " + Build.MODEL + "\n";
        message = message + "Product: " + Build.PRODUCT + "\n";
        message = message + "FIRMWARE\n";
        message = message + "SDK: " + Build.VERSION.SDK_INT + "\n";
        message = message + "Release: " + Build.VERSION.RELEASE + "\n";
        message = message + " App Version : " + versionName;
        // Only one key is used, so each crash overwrites the report saved by the previous one.
        SharedPreferences pref = mContext.getSharedPreferences("error_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("error_log", message);
        // commit() writes synchronously, so the report is on disk before the process is killed
        // below; an asynchronous apply() could still be pending at that point.
        editor.commit();

        Intent intent = new Intent(mContext, InstituteCodeActivity.class);
        mContext.startActivity(intent);

        // Ending the process stops the failed runtime from going on; System.exit(10) follows in
        // case the kill call returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}

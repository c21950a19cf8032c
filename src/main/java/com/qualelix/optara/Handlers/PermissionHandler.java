/*
 * Runs the runtime-permission flow for a Context that must be an Activity, since it is cast for
 * permission requests and rationale checks. checkPermissions asks only for the permissions not yet
 * granted and returns true at once when none are missing. The results then arrive in the Activity
 * under REQUEST_CODE and are passed to hasGrantedAllPermissions. On any denial, that method shows
 * a dialog that either asks again or sends the user to the app's system settings page.
 */
package com.qualelix.optara.Handlers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualelix.optara.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHandler {

    //Context
    private Context mContext;

    public PermissionHandler(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A true result means every permission is already held; false means a request is now pending
     * and its outcome will come back asynchronously. An empty array returns true.
     */
    public boolean checkPermissions(int REQUEST_CODE, String[] permissions) {
        List<String> not_granted_permissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                not_granted_permissions.add(permission);
            }
        }

        // Only the missing permissions are requested, so permissions that are already granted are
        // never asked for again.
        if (not_granted_permissions.isEmpty()) {
            //If no permissions are needed
            return true;
        } else {
            //If some permissions are needed
            ActivityCompat.requestPermissions((Activity) mContext, not_granted_permissions.toArray(new String[not_granted_permissions.size()]), REQUEST_CODE);
            return false;
        }
    }

    /**
     * grantResults is matched to permissions by index. REQUEST_CODE is only passed on to the
     * dialog, not compared. An empty grantResults returns true.
     */
    public boolean hasGrantedAllPermissions(int REQUEST_CODE, String[] permissions, int[] grantResults) {

        List<String> permissions_denied = new ArrayList<>();

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissions_denied.add(permissions[i]);
            }
        }

        if (permissions_denied.isEmpty()) {
            return true;
        } else {
            // shouldShowRequestPermissionRationale returns false after a denial when the system
            // will no longer show the prompt, so one such permission is enough to choose the
            // settings route.
            boolean never_ask_again_selected = false;

            //Check if user selected Never Ask Again for any permission
            for (int i = 0; i < permissions_denied.size(); i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permissions_denied.get(i))) {
                    never_ask_again_selected = true;
                    break;
                }
            }

            if (!never_ask_again_selected) {
                // The full original array is passed on; checkPermissions filters it again, so
                // permissions granted in the meantime are skipped.
                showPermissionsRequiredDialog(REQUEST_CODE, permissions, false);
            } else {
                //Ask for permissions from App Settings
                showPermissionsRequiredDialog(REQUEST_CODE, permissions, true);
            }

            return false;
        }
    }

    /**
     * The dialog is cancelable, and "go back" only dismisses it. In both cases the caller gets no
     * further result beyond the false already returned.
     */
    private void showPermissionsRequiredDialog(final int REQUEST_CODE, final String[] permissions, final boolean open_settings) {
        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        adb.setTitle(mContext.getString(R.string.permissions_required));
        adb.setMessage(mContext.getString(R.string.permission_message));
        adb.setCancelable(true);
        adb.setPositiveButton(mContext.getString(R.string.grant_permissions), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                if (!open_settings) {
                    //To request permissions again
                    checkPermissions(REQUEST_CODE, permissions);
                } else {
                    //To open app settings window
                    Toast.makeText(mContext, mContext.getString(R.string.grant_from_settings), Toast.LENGTH_SHORT).show();
                    // The package: URI opens this app's own details page in system settings, where
                    // the user can switch permissions on by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    mContext.startActivity(intent);
                }
            }
        });
        adb.setNegativeButton(mContext.getString(R.string.go_back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = adb.create();
        alertDialog.show();
    }
}

/*
 * Either runs an action at once or asks the system for a set of permissions.
 */
package com.tallevex.hanjy.jytv.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionHelper {
    // Runs the action when every permission is granted, else asks for them.
    public static void request(Activity activity, Runnable action, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // At the first missing permission, the whole list is requested, including ones
                // already granted, under request code 1, and the action doesn't run on this call.
                // With no permissions given, the action runs at once.
                ActivityCompat.requestPermissions(activity, permissions, 1);
                return;
            }
        }
        action.run();
    }
}

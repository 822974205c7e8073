/*
 * Checks that every listed runtime permission is granted, stopping at the first one that is not.
 */
package com.evvitia.telenova.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class Permissions {
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context, a null array or no permissions at all yields true.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                // The context must be an Activity, or the cast throws ClassCastException.
                if (((Activity) context).checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}

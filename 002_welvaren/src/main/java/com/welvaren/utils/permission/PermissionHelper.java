/*
 * Static helpers for the permission flow: sending the user to this app's system settings, and
 * failing fast on null values.
 */
package com.welvaren.utils.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionHelper {

    /** Opens this app's settings page; false when no activity could show it. */
    public static boolean openSettings(Activity activity) {
        // The package:<name> data URI picks which app the settings page shows.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            // Throws with the caller's message; a non-null value is returned unchanged, so the
            // call can be used inline.
            throw new NullPointerException(message);
        }
        return value;
    }
}

/*
 * Checks through PackageManager whether the app holds every permission in a list, with a shortcut
 * for the external storage read and write pair. It returns false only when some permission reports
 * PERMISSION_DENIED. A null context, a null or empty list, or a null PackageManager all give true.
 */
package com.welvaren.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检测
 */
public class PermissionChecker {

    public synchronized static boolean hasStoragePermissions(Context context) {
        return hasAllPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * Static synchronized methods lock on the class, so concurrent checks run one at a time.
     */
    public synchronized static boolean hasAllPermissions(Context context, String[] permissions) {
        if (context != null && permissions != null && permissions.length > 0) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                for (int i = 0; i < permissions.length; i++) {
                    // Stops at the first denied permission.
                    if (PackageManager.PERMISSION_DENIED == pm.checkPermission(permissions[i], context
                            .getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

}

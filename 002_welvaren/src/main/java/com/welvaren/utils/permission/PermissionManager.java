/*
 * Process-wide singleton that holds the state of the current permission request and delivers its
 * outcome. GrantActivity asks it to start the system request, then calls notifyGranted or
 * notifyDenied. Those post a GrantedNotifier or DeniedNotifier to a main-looper Handler, so the
 * PermissionCallback runs on the main thread and is cleared after one use.
 */
package com.welvaren.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

/**
 * 权限限制管理
 */
public class PermissionManager {

    private static PermissionManager instance;

    /**
     * Bound to the main looper, so notifications reach the callback on the UI thread whichever
     * thread posts them.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static boolean rationaleEnabled = true;

    /**
     * Package-visible so that the notifier runnables can read them and clear the callback
     * directly.
     */
    PermissionCallback callback;
    String[] pendingPermissions;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {

        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        try {
            // Failures are printed and swallowed, so the caller gets no error from this method.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void notifyDenied(String[] permissions) {
        handler.post(new DeniedNotifier(this, permissions));
    }

    void notifyGranted() {
        handler.post(new GrantedNotifier(this));
    }

    public boolean hasPermission(Context context, String permission) {
        // Starts as true, so an exception during the check leaves the answer true.
        boolean ret = true;

        try {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ret = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }


    protected boolean isRationaleEnabled() {
        return rationaleEnabled;
    }

    PermissionCallback getCallback() {
        return callback;
    }

}

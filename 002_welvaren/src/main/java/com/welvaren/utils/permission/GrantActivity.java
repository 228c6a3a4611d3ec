/*
 * Runs one runtime permission request for a host Activity that forwards its lifecycle calls here.
 * onCreate or onNewIntent reads the "requestPermission" list from the Intent and asks
 * PermissionManager to request it. onRequestPermissionsResult collects the denied entries, then
 * either reports the outcome and finishes or shows a rationale dialog. The dialog's settings
 * choice sets isGotoSettingsBack, so the next onResume rechecks the denied permissions and reports
 * the result. Outcomes reach the caller asynchronously through PermissionManager's main-thread
 * notifiers.
 */
package com.welvaren.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welvaren.sdk.base.ui.dialog.RationaleDialog;
import com.welvaren.utils.DebugLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 拦截Activity
 */
public class GrantActivity extends ActivityProxyInterface {

    private static final String TAG = "43_Grant";

    /**
     * Request code passed along with the system permission request (0x3E9 is 1001).
     */
    private static final int REQUEST_CODE = 0x3E9;

    /**
     * Raw list of permission names denied in the latest result; onResume and
     * RationaleConfirmListener read it directly.
     */
    ArrayList permissionsDenied;

    /**
     * Set from the result of opening settings. onResume rechecks only while this is true, and
     * finish clears it.
     */
    boolean isGotoSettingsBack = false;

    public GrantActivity() {
    }

    @Override
    protected void onCreate(Activity activity, Bundle savedInstanceState) {
        DebugLog.logInfo(TAG, "onCreateProxy：");
        // A saved state means the host was recreated, so it finishes rather than requesting again.
        if (savedInstanceState == null) {
            // 权限检测
            requestPermissions(activity, activity.getIntent());
        } else {
            finish(activity);
        }
    }

    @Override
    protected void onNewIntent(Activity activity, Intent intent) {
        DebugLog.logInfo(TAG, "onNewIntentProxy");
        // 权限检测
        requestPermissions(activity, intent);
    }

    @Override
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DebugLog.logInfo(TAG, "onActivityResultProxy");
    }

    @Override
    void onDestroy(Activity activity) {
    }

    @Override
    void onStart(Activity activity) {
        DebugLog.logInfo(TAG, "onStartProxy");
    }

    @Override
    void onRestart(Activity activity) {
    }

    @Override
    void onStop(Activity activity) {
    }

    @Override
    void onPause(Activity activity) {
    }

    @Override
    protected void onResume(Activity activity) {
        DebugLog.logInfo(TAG, "onResumeProxy");
        // Ordinary resumes fall through; only a return from settings with denied permissions left
        // triggers the recheck.
        if (isGotoSettingsBack && permissionsDenied != null && permissionsDenied.size() > 0) {
            // Cleared first so a later resume does not repeat the recheck.
            isGotoSettingsBack = false;
            // 返回应用时，判断是否权限开启
            DebugLog.logInfo(TAG, "##onResume before settings, denied permissions size: " + permissionsDenied.size());
            // Granted entries are gathered separately and removed afterwards, because removing
            // them from the list while iterating over it would throw
            // ConcurrentModificationException.
            List<Object> granted = new LinkedList<>();
            for (Object aPermissionsDenied : permissionsDenied) {
                String p = (String) aPermissionsDenied;
                boolean hasPermission = PermissionManager.getInstance().hasPermission(activity, p);
                if (hasPermission) {
                    granted.add(p);
                }
            }

            permissionsDenied.removeAll(granted);
            DebugLog.logInfo(TAG, "##onResume after settings, denied permissions size: " + permissionsDenied.size());

            // For example, if CAMERA and RECEIVE_SMS were denied and only CAMERA was enabled in
            // settings, onDenied receives just RECEIVE_SMS.
            if (permissionsDenied.size() > 0) {
                PermissionManager.getInstance().notifyDenied(
                        (String[]) permissionsDenied.toArray(new String[permissionsDenied.size()]));
            } else {
                PermissionManager.getInstance().notifyGranted();
            }
            finish(activity);
        }
    }

    @Override
    void onConfigurationChanged(Activity activity, Configuration newConfig) {
        DebugLog.logInfo(TAG, "onConfigurationChangedProxy");
    }

    @Override
    void onBackPressed(Activity activity) {
        DebugLog.logInfo(TAG, "onBackPressedProxy");
    }

    @Override
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        DebugLog.logInfo(TAG, "onTouchEventProxy");
        return false;
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        DebugLog.logInfo(TAG, "onSaveInstanceStateProxy");
    }

    @Override
    boolean onTouchEvent(Activity activity, MotionEvent event) {
        DebugLog.logInfo(TAG, "onTouchEventProxy");
        return false;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DebugLog.logInfo(TAG, "Hook request result...");
        if (permissionsDenied != null) {
            permissionsDenied.clear();
        }
        // Rebuilt from scratch for each result, so entries from an earlier request never carry
        // over.
        permissionsDenied = new ArrayList(permissions.length);

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Any result other than PERMISSION_GRANTED counts as denied.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {  // With Compat method is zero.
                permissionsDenied.add(permission);
            }
        }

        callbackPermissionToUser(activity, permissionsDenied);
    }

    /**
     * Reports the result to the callback, showing the rationale dialog first when it is enabled.
     *
     * @param permissionsDenied denied permissions
     */
    private void callbackPermissionToUser(Activity activity, ArrayList permissionsDenied) {
        // If nothing was denied, it reports granted and finishes. If some were denied and
        // rationale is enabled, the dialog is shown and the Activity stays open for a button
        // press. Otherwise it reports the denied ones and finishes.
        if (permissionsDenied.size() > 0) {
            if (PermissionManager.getInstance().isRationaleEnabled()) {
                DebugLog.logInfo(TAG, "Show custom request permission dialog");
                showPermissionRationaleDialog(activity, (String[]) permissionsDenied.toArray(new String[permissionsDenied
                        .size()]));
            } else {
                PermissionManager.getInstance().notifyDenied(
                        (String[]) permissionsDenied.toArray(new String[permissionsDenied.size()]));
                finish(activity);
            }
        } else {
            PermissionManager.getInstance().notifyGranted();
            finish(activity);
        }

    }

    /**
     * Requests the permissions passed in the intent's "requestPermission" extra.
     */
    private void requestPermissions(Activity activity, Intent intent) {
        if (intent != null) {
            try {
                // Any exception while reading the extra or requesting ends the Activity without
                // notifying the callback.
                ArrayList permissionList = intent.getStringArrayListExtra("requestPermission");
                // A missing or empty list is reported as granted, and the Activity is finished.
                if (permissionList != null && permissionList.size() != 0) {
                    DebugLog.logInfo(TAG, "Start request permissions...:" + permissionList.toString());
                    String[] permissions = (String[]) permissionList.toArray(new String[permissionList.size()]);
                    // The answer comes back through the host's forwarded
                    // onRequestPermissionsResult.
                    PermissionManager.getInstance().requestPermissions(activity, permissions, REQUEST_CODE);
                } else {
                    PermissionManager.getInstance().notifyGranted();
                    finish(activity);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                finish(activity);
            }
        } else {
            finish(activity);
        }
    }

    private void showPermissionRationaleDialog(Activity activity, String[] permissions) {
        // The dialog comes from the caller's PermissionCallback, so a callback must be set. A null
        // dialog is handed to PermissionHelper's null check with the given message.
        RationaleDialog dialog = PermissionHelper.requireNonNull(
                PermissionManager.getInstance().getCallback().rationDialog(activity, permissions),
                "Rationale弹窗为空");
        // The first listener reports denial and finishes; the second opens settings and records
        // whether it did, for onResume.
        dialog.setListeners(new RationaleConfirmListener(this, dialog, activity),
                new RationaleSettingsListener(this, dialog, activity));
    }

    @Override
    public void finish(Activity activity) {
        // Clearing the flag stops a later resume from rechecking after the request is over.
        isGotoSettingsBack = false;
        if(activity != null) {
            activity.finish();
        }
    }

}

/*
 * Click handler for the rationale dialog's settings button: it dismisses the dialog and calls
 * PermissionHelper.openSettings. The boolean result goes into isGotoSettingsBack, so
 * GrantActivity's onResume rechecks the denied permissions only if openSettings returned true. The
 * host Activity is left open meanwhile.
 */
package com.welvaren.utils.permission;

import android.app.Activity;

import com.welvaren.sdk.base.ui.dialog.DialogListener;
import com.welvaren.sdk.base.ui.dialog.RationaleDialog;

@SuppressWarnings("WeakerAccess")
class RationaleSettingsListener implements DialogListener {

    final RationaleDialog dialog;
    final Activity activity;
    final GrantActivity grantActivity;

    RationaleSettingsListener(GrantActivity grantActivity, RationaleDialog dialog, Activity activity) {
        this.grantActivity = grantActivity;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick() {
        dialog.dismiss();

        grantActivity.isGotoSettingsBack = PermissionHelper.openSettings(activity);
    }
}

/*
 * Click handler for the rationale dialog button that ends the request as denied. It dismisses the
 * dialog, reports GrantActivity's current permissionsDenied list through notifyDenied, and
 * finishes the host Activity. The list is read from the GrantActivity field at click time, so it
 * reflects the latest permission result.
 */
package com.welvaren.utils.permission;

import android.app.Activity;

import com.welvaren.sdk.base.ui.dialog.DialogListener;
import com.welvaren.sdk.base.ui.dialog.RationaleDialog;

@SuppressWarnings("WeakerAccess")
class RationaleConfirmListener implements DialogListener {

    final RationaleDialog dialog;
    final Activity activity;
    final GrantActivity grantActivity;

    RationaleConfirmListener(GrantActivity grantActivity, RationaleDialog dialog, Activity activity) {
        this.grantActivity = grantActivity;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
        PermissionManager.getInstance().notifyDenied(
                (String[]) grantActivity.permissionsDenied.toArray(new String[grantActivity.permissionsDenied.size
                        ()]));
        grantActivity.finish(activity);
    }
}

/*
 * Positive handler of the rationale dialog. It asks the system for the single permission with
 * request code 8, the code onRequestPermissionsResult checks. The context must be an Activity, or
 * the cast throws ClassCastException.
 */
package com.welvaren.sdk.base.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.welvaren.sdk.base.ui.DialogClickListener;

final class GrantDialogListener implements DialogClickListener {
    final Context context;
    final String permission;

    GrantDialogListener(Context context, String permission) {
        this.context = context;
        this.permission = permission;

    }

    @Override
    public void onClick(View view, Dialog dialog) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 8); // 申请权限

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

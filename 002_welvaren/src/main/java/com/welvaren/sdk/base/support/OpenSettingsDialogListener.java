/*
 * Settings handler of the settings dialog. It opens the app details screen, and for
 * READ_PHONE_STATE it stores OPEN_SETTING = true in that permission's preferences file. It reports
 * onDenied at once, since startActivity returns no result to this listener, then dismisses the
 * dialog.
 */
package com.welvaren.sdk.base.support;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welvaren.sdk.base.ui.DialogClickListener;

final class OpenSettingsDialogListener implements DialogClickListener {
    final Context context;
    final String permission;

    OpenSettingsDialogListener(Context context, String permission) {
        this.context = context;
        this.permission = permission;
    }

    @Override
    public void onClick(View view, Dialog dialog) {
        PermissionManager.openAppSettings(context);
        if (permission
                .equals(android.Manifest.permission.READ_PHONE_STATE)) {

            SharedPreferences sp = context.getSharedPreferences(
                    android.Manifest.permission.READ_PHONE_STATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("OPEN_SETTING", true);
            editor.commit();
        }

        if (PermissionManager.listener != null) {
            PermissionManager.listener.onDenied();
        }
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}

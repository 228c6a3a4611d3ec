/*
 * Cancel handler of the settings dialog. For READ_PHONE_STATE it stores OPEN_SETTING = false in
 * the preferences file named after that permission. It then reports onDenied to
 * PermissionManager's shared listener and dismisses the dialog.
 */
package com.welvaren.sdk.base.support;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welvaren.sdk.base.ui.DialogClickListener;

final class DenySettingsDialogListener implements DialogClickListener {
    final String permission;
    final Context context;

    DenySettingsDialogListener(String permission, Context context) {
        this.permission = permission;
        this.context = context;
    }

    @Override
    public void onClick(View view, Dialog dialog) {
        if (permission
                .equals(android.Manifest.permission.READ_PHONE_STATE)) {

            SharedPreferences sp = context.getSharedPreferences(
                    android.Manifest.permission.READ_PHONE_STATE,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("OPEN_SETTING", false);
            // commit writes synchronously, so the flag is saved before the listener runs.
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

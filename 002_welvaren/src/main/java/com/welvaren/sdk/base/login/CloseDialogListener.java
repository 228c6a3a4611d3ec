/*
 * Dialog button handler that only dismisses its own dialog; the login dialog and its listener are
 * left as they were.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final LoginManager manager;

    CloseDialogListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

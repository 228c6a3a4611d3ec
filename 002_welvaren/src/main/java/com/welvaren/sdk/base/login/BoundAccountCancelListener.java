/*
 * Dialog button handler that only dismisses the dialog it was pressed in, leaving the login page
 * as it was.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

class BoundAccountCancelListener implements DialogInterface.OnClickListener {
    final LoginManager manager;

    BoundAccountCancelListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

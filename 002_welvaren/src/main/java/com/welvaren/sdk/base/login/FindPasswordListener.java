/*
 * Dialog button that dismisses its own dialog, then has the login manager open the password page.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

class FindPasswordListener implements DialogInterface.OnClickListener {
    final LoginManager manager;

    FindPasswordListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.showPasswordPage();
    }
}

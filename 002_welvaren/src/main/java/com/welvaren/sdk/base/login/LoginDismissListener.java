/*
 * Resets the login manager's state when the login dialog is dismissed, unless a newer dialog has
 * already replaced it.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnDismissListener {
    final LoginManager manager;

    LoginDismissListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog opened since this one was closed keeps its pages and listener.
        if (LoginManager.loginDialog == null || LoginManager.loginDialog == dialog) {
            // A null loginDialog, or one that is the same instance as the dismissed dialog, means
            // no newer dialog is showing.
            manager.resetState();
        }
    }
}

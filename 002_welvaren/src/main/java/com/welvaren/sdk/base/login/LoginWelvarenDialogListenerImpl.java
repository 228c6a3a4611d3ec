/*
 * Receives the Facebook sign-in dialog's result. A completion records a tracking event, chosen by
 * whether loginMode is 2, and passes the bundle to the manager's auth handling as type 5, the same
 * number LoginPanelHandler uses for its Facebook action. Other outcomes are forwarded to the outer
 * listener when one is set.
 */
package com.welvaren.sdk.base.login;

import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.DataCache;

public class LoginWelvarenDialogListenerImpl implements WelvarenDialogListener {
    final LoginManager manager;

    public LoginWelvarenDialogListenerImpl(LoginManager loginManager) {
        this.manager = loginManager;
    }

    @Override
    public void onComplete(Bundle bundle) {
        if (LoginManager.loginMode == 2) {
            DataCache.track(LoginManager.context, "guest_04", "guest_fb_bind_succeed", "");
        } else {
            DataCache.track(LoginManager.context, "login_101", "login_fb_succeed", "");
        }
        manager.handleAuthResult(5, null, bundle);
    }

    @Override
    public void onWelvarenException(WelvarenException error) {
        if (manager.dialogListener != null) {
            manager.dialogListener.onWelvarenException(error);
        }
    }

    @Override
    public void onCancel() {
        if (manager.dialogListener != null) {
            manager.dialogListener.onCancel();
        }
    }

    @Override
    public void onError(DialogError error) {
        if (manager.dialogListener != null) {
            manager.dialogListener.onError(error);
        }
    }
}

/*
 * Receives the result of the Apple sign-in dialog. On completion it reads id_token and code from
 * the bundle and logs in through the manager with the stored iosLoginType. Exceptions, cancels and
 * errors go straight to the manager's outer dialog listener when one is set.
 */
package com.welvaren.sdk.base.login;

import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.utils.DebugLog;

public class IosLoginWelvarenDialogListenerImpl implements WelvarenDialogListener {
    final LoginManager manager;

    public IosLoginWelvarenDialogListenerImpl(LoginManager loginManager) {
        this.manager = loginManager;
    }

    @Override
    public void onComplete(Bundle bundle) {
        // A null bundle, or an exception thrown synchronously by loginWithAppleToken, is caught
        // and only logged; no listener callback follows.
        try {
            String idToken = bundle.getString("id_token");
            String code = bundle.getString("code");
            manager.loginWithAppleToken(idToken, code, LoginManager.iosLoginType);
        } catch (Exception e) {
            DebugLog.logInfo("AppleLogin", "参数解析失败");
        }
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

/*
 * Receives the guest login outcome; both paths hide loading first.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.support.MessageUtils;
import com.welvaren.sdk.base.support.StringUtils;

import org.json.JSONObject;

/**
 * Guest login result: go on as a login, or show the failure and the account login page.
 */
class TempUserLoginCallback implements OnTempUserLoginListener {
    final LoginManager manager;

    TempUserLoginCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoginSuccess(JSONObject user) {
        manager.hideLoading();
        // Success goes through the same handleAuthResult path as other logins, with type 1 and a
        // null third argument.
        manager.handleAuthResult(1, user, null);
    }

    @Override
    public void onLoginFail(String message, int code) {
        manager.hideLoading();
        // A server message is passed through LocalizedStrings. An empty or null message falls back
        // to the generic login error.
        MessageUtils.showToast(LoginManager.context,
                StringUtils.isNotEmpty(message) ? LocalizedStrings.get(message) : manager.loginErrorMessage);
        // The dialog is shown again before the remembered login page is put into it.
        manager.showDialog();
        manager.showRememberedLogin();
    }
}

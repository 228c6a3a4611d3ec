/*
 * Connects the forgot-password panel to LoginManager. A submit shows the waiting overlay and asks
 * the manager to send the reset mail; the manager's own code handles the reply. The send action
 * launches a mail app from the shared context.
 */
package com.welvaren.sdk.base.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.forgotpwd.ForgotPasswordCallback;
import com.welvaren.sdk.base.login.forgotpwd.ForgotPasswordPanel;

/**
 * The forgot-password pages: send the mail for the typed account; on the mail-sent page open the
 * mail app, or go back to the login page where there is none.
 */
class ForgotPasswordHandler implements ForgotPasswordCallback {
    final LoginManager manager;

    ForgotPasswordHandler(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubmit(ForgotPasswordPanel panel, int mode, String account, String email) {
        // The overlay goes up before the request starts. Only the account is passed on, not the
        // mode or the email.
        manager.showLoading(LocalizedStrings.get("请稍候..."));
        manager.sendPasswordResetEmail(account);
    }

    @Override
    public void onSend(ForgotPasswordPanel panel, String account, int mode) {
        try {
            Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
            // A new-task flag is required when an activity is started from a context that is not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LoginManager.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            manager.showAccountLogin();
        }
    }
}

/*
 * Maps the action codes of the account page's rows and buttons to login steps. It sets
 * LoginManager's static loginMode and request codes, opens a LoginPanel, starts Facebook, Google
 * or Apple sign-in with login type 7, or leaves the page. LoginManager.context must be an
 * Activity, since it is cast to one for the social sign-ins. Codes not listed do nothing.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.account.OnItemClickListener;
import com.welvaren.sdk.base.login.accounts.LoginPanel;

/**
 * Rows and buttons of the account page (welcome back / bind list).
 */
class AccountViewHandler implements OnItemClickListener {
    final LoginManager manager;

    AccountViewHandler(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(int action) {
        if (action == 1000) {
            // Log in to an existing account and bind the guest to it.
            LoginManager.loginMode = 7;
            // The new panel gets the usual page handlers and mode 7, matching loginMode, before
            // switchPage shows it.
            LoginPanel panel = new LoginPanel(LoginManager.context);
            panel.setClickListener(new PageClickListener(manager));
            panel.setListener(new LoginPanelHandler(manager));
            panel.setMode(7);
            manager.switchPage(panel);
        } else if (action == 8) {
            manager.showTempUserPage();
        } else if (action == 1001) {
            LoginManager.loginMode = 2;
            // The same value is passed as the login type, so the Facebook token logs in with type
            // 7.
            LoginManager.facebookRequestCode = 7;
            WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookRequestCode);
        } else if (action == 1002) {
            LoginManager.loginMode = 2;
            // onActivityResult recognises the Google reply by this code and also uses it as the
            // login type.
            LoginManager.googleRequestCode = 7;
            WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.context);
        } else if (action == 1008) {
            manager.startAppleLogin(LoginManager.context, 7);
        } else if (action == 1004) {
            manager.showAccountLogin();
        } else if (action == 1005) {
            if (manager.entryMode == 3) {
                // The bind page of bindTempAccount: continuing binds nothing.
                WelvarenDialogListener listener = manager.dialogListener;
                manager.hideDialog();
                if (listener != null) {
                    listener.onCancel();
                }
            } else if (manager.pendingResult != null) {
                manager.pendingResult.deliver();
            }
        }
    }
}

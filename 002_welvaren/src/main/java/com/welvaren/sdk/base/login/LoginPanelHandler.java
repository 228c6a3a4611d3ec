/*
 * Implements the login panel's listener by forwarding to LoginManager. Saved accounts are read and
 * removed through the manager, and the login and register tabs set the static loginMode. Account
 * actions start Facebook, Google or Apple sign-in, and the try button starts a guest login. Form
 * submits are checked here before manager.submitAccountForm sends them. Several panel events need
 * no handling and are left empty.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.login.accounts.LoginPanel;
import com.welvaren.sdk.base.login.accounts.LoginPanelListener;
import com.welvaren.sdk.base.support.MessageUtils;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.sdk.base.ui.WebDialog;

import java.util.ArrayList;

/**
 * What the login panel asks of the login manager: saved accounts, submits, third-party logins.
 */
class LoginPanelHandler implements LoginPanelListener {
    final LoginManager manager;

    LoginPanelHandler(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public ArrayList getAccounts(LoginPanel loginPanel) {
        // The list holds LoginInfo objects; submitAccountForm below casts each element to that
        // type.
        return manager.getAccountList();
    }

    @Override
    public void removeAccount(LoginPanel loginPanel, LoginInfo loginInfo) {
        // A null entry is ignored; the account is forgotten by its user name only.
        if (loginInfo != null) {
            manager.forgetAccountByName(loginInfo.username);
        }
    }

    @Override
    public void changeTab(LoginPanel loginPanel, int tab) {
    }

    @Override
    public void onLoginTabLongPress() {
        manager.showDebugInfo();
    }

    @Override
    public void onLoginSelected() {
        LoginManager.loginMode = 1;
    }

    @Override
    public void onRegisterSelected() {
        LoginManager.loginMode = 4;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onAccountAction(LoginPanel loginPanel, int action) {
        if (action == 5) {
            LoginManager.facebookRequestCode = 5;
            // The request code is stored on LoginManager before the sign-in call, as
            // BoundAccountLoginListener does for the same sign-ins.
            WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookRequestCode);
        } else if (action == 6) {
            LoginManager.googleRequestCode = 6;
            WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.context);
        } else if (action == 15) {
            manager.startAppleLogin(LoginManager.context, 1);
        }
        // 14 (VK) has no login on this platform.
    }

    @Override
    public void onAccountLongPress() {
    }

    @Override
    public void onPasswordLongPress() {
    }

    @Override
    public void onTryClick(LoginPanel loginPanel) {
        manager.startTempUserLogin();
    }

    @Override
    public void selectAccount(LoginPanel loginPanel, int i) {
    }

    @Override
    public void submitAccountForm(LoginPanel loginPanel, int type, String userName, String password) {
        if (type == 12) {
            // Type 12 only opens the agreement page in a web dialog and submits nothing.
            WebDialog.show(LoginManager.context, ApiConfig.baseUrl + "user/agreement",
                    LocalizedStrings.get("4399服务规章"), null);
            return;
        }
        if (type == 4 || type == 8) {
            // Types 4 and 8 are refused until the agreement box is ticked, and then until the
            // password passes the manager's length check. Each refusal shows a toast and returns
            // without sending a request.
            if (!loginPanel.isAgreed()) {
                MessageUtils.showToast(LoginManager.context, LocalizedStrings.get("请先阅读并同意服务规章"));
                return;
            }
            if (!manager.isLengthValid(password)) {
                MessageUtils.showToast(LoginManager.context, LocalizedStrings.get("密码长度为6-32位"));
                return;
            }
        }
        if (type == 3) {
            // The form still shows a saved account: log in with its stored password.
            for (Object item : manager.getAccountList()) {
                // The first saved account whose name equals the typed name and has a stored
                // password wins. For example, with a saved alice whose stored password is secret,
                // a type 3 submit for alice sends secret whatever the password field held. An
                // unknown name keeps the typed password.
                LoginInfo info = (LoginInfo) item;
                if (info.username.equals(userName) && StringUtils.isNotEmpty(info.password)) {
                    password = info.password;
                    break;
                }
            }
        }
        manager.submitAccountForm(loginPanel, type, userName, password);
    }

    @Override
    public void changeMode(LoginPanel loginPanel, int i) {
    }

    @Override
    public void onBack() {
        manager.goBack();
    }
}

/*
 * Turns the register panel's submit and back actions into LoginManager calls: open the terms page,
 * send a register-and-bind login request, or go back.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.login.register.RegisterCallback;
import com.welvaren.sdk.base.login.register.RegisterPanel;
import com.welvaren.sdk.base.support.MessageUtils;
import com.welvaren.sdk.base.ui.WebDialog;

/**
 * The register-and-bind page: 8 registers a new account and binds the current guest to it, 12
 * shows the terms.
 */
class RegisterHandler implements RegisterCallback {
    final LoginManager manager;

    RegisterHandler(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubmit(RegisterPanel panel, int style, String account, String password) {
        // Any style other than 12 or 8 does nothing.
        if (style == 12) {
            WebDialog.show(LoginManager.context, ApiConfig.baseUrl + "user/agreement",
                    LocalizedStrings.get("4399服务规章"), null);
        } else if (style == 8) {
            // Checks run in this order and each failure stops with a toast and no request: terms
            // agreed, password accepted by manager.isLengthValid, then the current user being a
            // guest account.
            if (!panel.isAgreed()) {
                MessageUtils.showToast(LoginManager.context, LocalizedStrings.get("请先阅读并同意服务规章"));
                return;
            }
            if (!manager.isLengthValid(password)) {
                MessageUtils.showToast(LoginManager.context, LocalizedStrings.get("密码长度为6-32位"));
                return;
            }
            LoginInfo current = manager.getCurrentUser();
            // Binding needs a guest to bind, so a full account gets a toast instead of a request.
            if (!current.isTmpAccount()) {
                MessageUtils.showToast(LoginManager.context, LocalizedStrings.get("该账号无需绑定"));
                return;
            }
            // The new credentials go in userName and password, while gameUser and bindSuid name
            // the guest account being bound; needBind is the string "1", not a boolean.
            LoginRequest request = new LoginRequest(manager);
            request.type = 8;
            request.userName = account;
            request.password = password;
            request.gameUser = current.username;
            request.needBind = "1";
            request.bindSuid = current.suid;
            // Loading is shown before the request is handed to requestLogin.
            manager.showLoading(LocalizedStrings.get("注册并绑定中..."));
            manager.requestLogin(request);
        }
    }

    @Override
    public void onBack() {
        manager.goBack();
    }
}

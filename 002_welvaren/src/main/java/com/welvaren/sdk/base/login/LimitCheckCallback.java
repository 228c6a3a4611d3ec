/*
 * Carries the login type and account info through the user-limit check and resumes the manager's
 * success path when the check lets the user through.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.login.limit.LimitCallback;
import com.welvaren.sdk.base.login.limit.LimitInfo;
import com.welvaren.sdk.base.support.MessageUtils;

/**
 * The user-limit answer after a login: a normal or warned user goes on, a banned one stops here.
 */
class LimitCheckCallback implements LimitCallback {
    final LoginManager manager;
    final int type;
    final LoginInfo info;

    LimitCheckCallback(LoginManager manager, int type, LoginInfo info) {
        this.manager = manager;
        this.type = type;
        this.info = info;
    }

    @Override
    public void onNormal() {
        manager.onLoginSuccess(type, info);
    }

    @Override
    public void onLimit(LimitInfo limitInfo, String code) {
        // The loading overlay is hidden and the server's code is used as the key of the localized
        // toast; the login dialog stays open.
        manager.hideLoading();
        MessageUtils.showToast(LoginManager.context, LocalizedStrings.get(code));
    }

    @Override
    public void onWarm() {
        manager.onLoginSuccess(type, info);
    }
}

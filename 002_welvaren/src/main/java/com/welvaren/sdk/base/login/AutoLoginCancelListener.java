/*
 * Calls cancelAutoLogin before showRememberedLogin. AutoLoginCallback drops any reply while
 * manager.autoLoginCanceled is set, so the page shown here is not replaced.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * Cancel on the auto-login page: stop waiting for the auto login and show the account login.
 */
class AutoLoginCancelListener implements View.OnClickListener {
    final LoginManager manager;

    AutoLoginCancelListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.cancelAutoLogin();
        manager.showRememberedLogin();
    }
}

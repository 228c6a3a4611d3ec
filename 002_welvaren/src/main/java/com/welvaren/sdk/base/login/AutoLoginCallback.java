/*
 * Handles the server reply to an auto login with a saved account. A successful reply with user
 * content goes to handleAuthResult with type 2. Anything else, network errors included, goes to
 * onAutoLoginFailed with the account, the showPage and fallback flags, and a message.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.support.NetworkUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Reply to an auto login with a saved account; ignored once the user cancelled the auto login.
 */
class AutoLoginCallback extends BaseRequestCallback {
    final LoginManager manager;
    final boolean showPage;
    final LoginInfo info;
    final boolean fallback;

    AutoLoginCallback(LoginManager manager, boolean showPage, LoginInfo info, boolean fallback) {
        this.manager = manager;
        this.showPage = showPage;
        this.info = info;
        this.fallback = fallback;
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        super.onSuccess(response);
        log("autoLogin", response);
        // Checked before hideLoading, so after a cancel the reply changes nothing on screen.
        if (manager.autoLoginCanceled) {
            return;
        }
        manager.hideLoading();
        ServerReply reply = ServerReply.parse((String) response.result);
        // Code 0 without usable content still fails, with the generic loginErrorMessage; a nonzero
        // code passes on the server's own content, e.g. code 5 with content "wrong password" shows
        // that text.
        JSONObject user = reply.code == 0 ? reply.contentJson() : null;
        if (user != null) {
            manager.handleAuthResult(2, user, null);
        } else {
            manager.onAutoLoginFailed(info, showPage, fallback,
                    reply.code == 0 ? manager.loginErrorMessage : reply.content);
        }
    }

    @Override
    public void onFailure(HttpException error, String message) {
        super.onFailure(error, message);
        log("autoLogin", error, message);
        if (manager.autoLoginCanceled) {
            return;
        }
        manager.hideLoading();
        int kind = NetworkUtils.classifyNetworkError(message);
        // A positive kind selects a network-specific message; 0 or less falls back to
        // loginErrorMessage.
        String text = kind > 0 ? NetworkUtils.getErrorMessage(LoginManager.context, kind) : manager.loginErrorMessage;
        manager.onAutoLoginFailed(info, showPage, fallback, text);
    }
}

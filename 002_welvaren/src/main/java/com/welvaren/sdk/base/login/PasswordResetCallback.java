/*
 * Handles the server's answer to a password reset mail request. Both outcomes first run the base
 * callback and the logging. Both then hide the loading indicator before showing anything else, so
 * the spinner is gone when the result appears.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.support.MessageUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/**
 * Reply to a password mail request: the mail-sent page, or the server's message as a toast.
 */
class PasswordResetCallback extends BaseRequestCallback {
    final LoginManager manager;

    PasswordResetCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        super.onSuccess(response);
        log("password", response);
        manager.hideLoading();
        ServerReply reply = ServerReply.parse((String) response.result);
        // Only code 0 counts as sent. ServerReply gives -1 for a body that is not JSON, so such a
        // body lands in the else branch and its raw text becomes the toast.
        if (reply.code == 0) {
            manager.showEmailSentPage();
        } else {
            MessageUtils.showToast(LoginManager.context, reply.content);
        }
    }

    @Override
    public void onFailure(HttpException error, String message) {
        super.onFailure(error, message);
        log("password", error, message);
        manager.hideLoading();
        // Transport failures show the manager's generic login error text, not the HTTP message.
        MessageUtils.showToast(LoginManager.context, manager.loginErrorMessage);
    }
}

/*
 * Interprets the server's reply to a login request by parsing the body into a code and content. On
 * success it saves the password and hands the user object to the manager. Bound-account,
 * wrong-password and other codes are routed to their own dialogs. On a network failure it either
 * resends the request or shows the generic error.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Reply to an account, register, bind or third-party login request.
 */
class LoginRequestCallback extends BaseRequestCallback {
    // The server's code for a wrong account name or password.
    static final int CODE_WRONG_PASSWORD = 2002;
    static final int CODE_BOUND_FACEBOOK = 2003;
    static final int CODE_BOUND_GOOGLE = 2004;

    final LoginManager manager;
    final LoginRequest request;

    LoginRequestCallback(LoginManager manager, LoginRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        super.onSuccess(response);
        log("login", response);
        // The loading overlay is hidden before parsing, so every outcome below starts with it
        // gone.
        manager.hideLoading();
        ServerReply reply = ServerReply.parse((String) response.result);
        if (reply.code == 0) {
            JSONObject user = reply.contentJson();
            if (user == null) {
                manager.showErrorDialog(manager.loginErrorMessage);
                return;
            }
            // The password is saved only when both fields are present. It is stored under the
            // server's username, or under the typed name if the reply has none.
            if (request.password != null && request.userName != null) {
                LoginManager.accountStore.savePassword(user.optString("username", request.userName), request.password);
            }
            manager.handleAuthResult(request.type, user, null);
        } else if (reply.code == CODE_BOUND_FACEBOOK || reply.code == CODE_BOUND_GOOGLE) {
            manager.showBoundAccountDialog(reply.code, reply.content);
        } else if (reply.code == CODE_WRONG_PASSWORD) {
            // The forgot-password page offers this account.
            LoginManager.lastAccountName = request.userName;
            manager.showPasswordHint(reply.content);
        } else {
            manager.showErrorDialog(reply.content);
        }
    }

    @Override
    public void onFailure(HttpException error, String message) {
        super.onFailure(error, message);
        log("login", error, message);
        // An account request is sent once more; after that the failure is shown.
        if (request.userName != null && request.retries < 2) {
            manager.requestLogin(request);
        } else {
            manager.hideLoading();
            manager.showErrorDialog(manager.loginErrorMessage);
        }
    }
}

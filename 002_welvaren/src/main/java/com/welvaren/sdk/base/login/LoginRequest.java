/*
 * A plain holder for one login request's fields, with a copy constructor used for resending.
 */
package com.welvaren.sdk.base.login;

/**
 * One account login or register request; the copy is the one a failed request is sent again with.
 */
class LoginRequest {
    final LoginManager manager;
    /**
     * Defaults to 1 when the caller sets no type.
     */
    int type = 1;
    String userName;
    String password;
    String gameUser;
    String needBind;
    String bindSuid;
    String captchaId;
    String captcha;
    // How many times this request has been sent before.
    int retries = 0;

    LoginRequest(LoginManager manager) {
        this.manager = manager;
    }

    LoginRequest(LoginManager manager, LoginRequest request) {
        this.manager = manager;
        this.type = request.type;
        this.userName = request.userName;
        this.password = request.password;
        this.gameUser = request.gameUser;
        this.needBind = request.needBind;
        this.bindSuid = request.bindSuid;
        this.captchaId = request.captchaId;
        this.captcha = request.captcha;
        // Each copy counts one more send: an original at 0 gives a copy at 1, and a copy of that
        // copy has 2, which LoginRequestCallback no longer resends.
        this.retries = request.retries + 1;
    }
}

package com.welvaren.sdk.base.login;

class PageCallbackImpl implements PageCallback {
    final LoginManager manager;

    PageCallbackImpl(LoginManager manager) {
        this.manager = manager;
    }
}

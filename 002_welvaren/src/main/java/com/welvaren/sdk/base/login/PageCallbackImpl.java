/*
 * An empty implementation; its constructor accepts the manager but keeps no reference to it.
 */
package com.welvaren.sdk.base.login;

class PageCallbackImpl implements PageCallback {
    PageCallbackImpl(LoginManager manager) {
    }
}

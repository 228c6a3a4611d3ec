/*
 * Two-method callback for a guest login: one method receives the parsed user object, the other the
 * failure text and numeric code.
 */
package com.welvaren.sdk.base.login;

import org.json.JSONObject;

/**
 * Result of a guest login: the server's user fields, or the message and code of the failure.
 */
interface OnTempUserLoginListener {
    void onLoginSuccess(JSONObject user);

    void onLoginFail(String message, int code);
}

/*
 * Base for the login HTTP callbacks. It provides empty success and failure hooks for subclasses to
 * extend, a cancel flag that is always false, and two logging helpers that write under a tag
 * prefixed with sdk.
 */
package com.welvaren.sdk.base.login;

import android.util.Log;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * Request callback with logging; subclasses call super first.
 */
public abstract class BaseRequestCallback extends RequestCallBack {
    @Override
    public void onFailure(HttpException error, String message) {
    }

    @Override
    public void onSuccess(ResponseInfo response) {
    }

    // Nothing cancels a login request once it is sent.
    public boolean hasCancel() {
        return false;
    }

    public void log(String tag, HttpException error, String message) {
        // Logged at warning level with the exception attached, so its stack trace is kept.
        Log.w("sdk " + tag, "request failed: " + message, error);
    }

    public void log(String tag, ResponseInfo response) {
        // A null response is logged as null instead of throwing.
        Log.i("sdk " + tag, "response: " + (response == null ? null : response.result));
    }
}

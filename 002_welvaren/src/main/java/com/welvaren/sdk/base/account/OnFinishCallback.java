/*
 * Single-method callback; onFinish gets the device id string.
 */
package com.welvaren.sdk.base.account;

/**
 * Receives the device id once it is known.
 */
public interface OnFinishCallback {
    void onFinish(String did);
}

/*
 * Told by SetupListener whether billing setup succeeded or failed.
 */
package com.welvaren.sdk.pay.common.google;

interface GoogleInitCallback {
    void onInitSuccess();

    void onInitFailure();
}

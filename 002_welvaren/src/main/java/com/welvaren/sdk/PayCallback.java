/*
 * Two outcomes: onSuccess with no data, onFailure carrying a code string.
 */
package com.welvaren.sdk;

/**
 * Result of loading the pay config.
 */
public interface PayCallback {

    void onSuccess();

    void onFailure(String code);
}

/*
 * Outcome with no detail: neither method carries an order or a message.
 */
package com.welvaren.net;

/**
 * Result of a purchase.
 */
public interface SsjjPurchaseCallBackListener {

    void onPurchaseSuccess();

    void onPurchaseFailure();
}

/*
 * BillingHelper.sendOrderLog calls one of these per report.
 */
package com.welvaren.billing.util;

/**
 * Told whether the server accepted a purchase.
 */
public interface PurchaseCallback {
    void onPaySuccess(PurchaseInfo purchase);

    void onPayFailure(String msg);
}

/*
 * Receives a purchase flow's result and its purchase, which is null on failure.
 */
package com.welvaren.billing.util;

/**
 * Told when a purchase flow ends.
 */
public interface PurchaseResultListener {
    void onPurchaseFinished(InventoryResult result, PurchaseInfo purchase);
}

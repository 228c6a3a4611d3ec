/*
 * Pairs the purchase a consumption concerned with the InventoryResult saying whether it worked.
 */
package com.welvaren.billing.util;

/**
 * Told when a consumption ends.
 */
public interface ConsumeResultListener {
    void onConsumeFinished(PurchaseInfo purchase, InventoryResult result);
}

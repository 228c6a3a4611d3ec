/*
 * BillingHelper.startSetup calls it once, synchronously, before it returns.
 */
package com.welvaren.billing.util;

/**
 * Told when billing setup ends.
 */
public interface SetupResultListener {
    void onSetupFinished(InventoryResult result);
}

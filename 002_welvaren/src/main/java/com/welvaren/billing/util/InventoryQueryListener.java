package com.welvaren.billing.util;

/**
 * Told when the inventory query ends.
 */
public interface InventoryQueryListener {
    void onInventoryQueried(InventoryResult result, InventoryData inventory);
}

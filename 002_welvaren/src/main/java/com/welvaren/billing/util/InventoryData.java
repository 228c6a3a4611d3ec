/*
 * Holds purchases keyed by product id, one per id.
 */
package com.welvaren.billing.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the store still holds for this user (bought and not yet consumed), by product id.
 */
public class InventoryData {
    /**
     * LinkedHashMap keeps insertion order; getAllPurchases copies the values into a new list, so
     * changing that list leaves the map alone.
     */
    Map<String, PurchaseInfo> purchaseMap = new LinkedHashMap<String, PurchaseInfo>();

    public List<PurchaseInfo> getAllPurchases() {
        return new ArrayList<PurchaseInfo>(purchaseMap.values());
    }
}

package com.welvaren.billing.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the store still holds for this user (bought and not yet consumed), by product id.
 */
public class InventoryData {
    Map<String, PurchaseInfo> purchaseMap = new LinkedHashMap<String, PurchaseInfo>();

    void addPurchase(PurchaseInfo p) {
        purchaseMap.put(p.getProductId(), p);
    }

    void erasePurchase(String productId) {
        purchaseMap.remove(productId);
    }

    public List<PurchaseInfo> getAllPurchases() {
        return new ArrayList<PurchaseInfo>(purchaseMap.values());
    }

    /** The same list as getAllPurchases. */
    public List<PurchaseInfo> getPurchases() {
        return getAllPurchases();
    }
}

// Stand-in for the Google Play store account behind Play Billing (see BillingClient): what it sells and
// what the user owns. Nothing is bought unless a test sets the purchase the next flow for that product
// answers with; an owned purchase stays owned until it is consumed.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class PlayStoreStandIn {
    private static Purchase nextPurchase;
    private static final List<Purchase> owned = new ArrayList<Purchase>();

    private PlayStoreStandIn() {
    }

    /** Test hook: the next purchase flow for this purchase's product answers with it (OK). */
    public static synchronized void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** Purchases bought and not yet consumed. */
    public static synchronized List<Purchase> owned() {
        return new ArrayList<Purchase>(owned);
    }

    public static synchronized void reset() {
        nextPurchase = null;
        owned.clear();
    }

    static synchronized Purchase buy(String sku) {
        Purchase p = nextPurchase;
        if (p == null || !p.getSku().equals(sku)) return null;
        nextPurchase = null;
        owned.add(p);
        return p;
    }

    static synchronized boolean consume(String token) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(token)) {
                owned.remove(p);
                return true;
            }
        }
        return false;
    }

    /** Listed price: none is set in this store, so 0 in USD. */
    static SkuDetails details(String sku) {
        try {
            return new SkuDetails(new JSONObject().put("productId", sku).put("type", BillingClient.SkuType.INAPP)
                    .put("price_amount_micros", 0L).put("price_currency_code", "USD").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * BillingHelper.consumePurchase passes null, so implementations must check before reading.
 */
package com.welvaren.billing.util;

import org.json.JSONObject;

/**
 * Gets the price data of a consumed purchase: original_get_money (micros) and
 * original_currency_code; null when the store gave none.
 */
public interface OrderExtraCallback {
    void onExtraInfoReceived(JSONObject extraInfo);
}

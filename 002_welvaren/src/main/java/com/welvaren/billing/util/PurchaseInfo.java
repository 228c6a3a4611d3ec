package com.welvaren.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the Play store signed it: the original JSON and its signature.
 */
public class PurchaseInfo {
    String orderId;
    String productId;
    String developerPayload;
    String originalData;
    String signature;

    public PurchaseInfo(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalData = jsonPurchaseInfo;
        JSONObject o = new JSONObject(originalData);
        orderId = o.optString("orderId");
        productId = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalData() {
        return originalData;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalData;
    }
}

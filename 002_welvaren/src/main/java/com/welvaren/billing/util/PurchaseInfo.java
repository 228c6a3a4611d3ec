/*
 * Read-only view of one purchase: the fields are package-private and have only getters, so code in
 * this package fills them.
 */
package com.welvaren.billing.util;

/**
 * One in-app purchase as the Play store signed it: the original JSON and its signature.
 */
public class PurchaseInfo {
    String orderId;
    String productId;
    String developerPayload;
    /**
     * originalData and signature are the pair SignatureVerifier.verify checks; toString prints
     * originalData alone.
     */
    String originalData;
    String signature;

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

/*
 * Builds the text callers show from a code and an optional message.
 */
package com.welvaren.billing.util;

/**
 * Outcome of an in-app billing (v1 service) operation: a response code (0 = OK) and a message.
 */
public class InventoryResult {
    int response;
    String message;

    public InventoryResult(int response, String message) {
        this.response = response;
        // For example, (-1008, "queryInventory") gives "queryInventory (response: Billing helper
        // is not set up)"; a null or blank message gives the description alone.
        this.message = message == null || message.trim().length() == 0
                ? BillingHelper.getResponseDesc(response)
                : message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // Only 0 succeeds; 3 and -1008 both fail.
        return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}

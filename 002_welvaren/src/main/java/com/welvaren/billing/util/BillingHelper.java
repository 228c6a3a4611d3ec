/*
 * Answers the game's Play billing calls and reports finished purchases to the SDK server. Each
 * store-facing method replies at once, on the caller's thread, through its listener with a fixed
 * failure code or a null result. A null listener is skipped. None of these methods keeps state
 * between calls or needs a set order. Results travel as InventoryResult, whose text comes from
 * getResponseDesc. sendOrderLog is the only network call: an HttpClient GET whose JSON reply code
 * picks onPaySuccess or onPayFailure.
 */
package com.welvaren.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONObject;

import java.util.List;

/**
 * Google Play in-app billing through the older (v1) Play service, used where the Play Billing
 * library is absent. The service is reached through Play's billing binder, which this build does not
 * carry, so setup reports the service unavailable and no purchase flow starts; sendOrderLog reports
 * purchases to the SDK server.
 */
public class BillingHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Reported by queryInventory and launchPurchaseFlow; like every code other than 0, it makes
     * InventoryResult.isFailure true.
     */
    public static final int IABHELPER_NOT_SET_UP = -1008;

    /**
     * Action queried in startSetup, limited to the Play store package so that only its service can
     * match.
     */
    static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String TAG = "BillingHelper";

    Context context;
    boolean debugLog = false;

    public BillingHelper(Context context, String base64Key) {
        // Keeps the application context when there is one, so a helper built from an Activity does
        // not keep that Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Codes outside the three constants fall to the default; for example, 7 gives "Unknown
     * response 7".
     */
    static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "OK";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "Billing Unavailable";
            case IABHELPER_NOT_SET_UP: return "Billing helper is not set up";
            default: return "Unknown response " + code;
        }
    }

    public void setDebugLog(boolean enable) {
        debugLog = enable;
    }

    void log(String msg) {
        if (debugLog) Log.d(TAG, msg);
    }

    public void startSetup(SetupResultListener listener) {
        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage("com.android.vending");
        // The lookup only feeds the debug line below; queryIntentServices may return an empty
        // list, hence the null-and-empty check.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        log("Billing service found: " + (services != null && !services.isEmpty()));
        // Without Play's billing binder the service cannot be spoken to, found or not.
        if (listener != null) {
            // Always code 3, whatever the lookup found, so the listener's result.isFailure() is
            // true and callers must not go on to query or buy.
            listener.onSetupFinished(new InventoryResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void queryInventory(InventoryQueryListener listener) {
        if (listener != null) {
            // The inventory argument is always null here, so listeners must check the result
            // before reading it.
            listener.onInventoryQueried(new InventoryResult(IABHELPER_NOT_SET_UP, "queryInventory"), null);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseResultListener listener,
                                   String payload) {
        log("launchPurchaseFlow " + sku);
        if (listener != null) {
            // The purchase argument is null and no store activity is launched, so no result comes
            // back through handleActivityResult.
            listener.onPurchaseFinished(new InventoryResult(IABHELPER_NOT_SET_UP, "launchPurchaseFlow"), null);
        }
    }

    /** Reads the store's answer to a purchase flow; no flow starts here, so none is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False tells the caller to handle the activity result itself.
        return false;
    }

    /**
     * Hands the product's price data (original_get_money, original_currency_code) to the callback;
     * null when the store gave none, as here without the service.
     */
    public void consumePurchase(String productId, OrderExtraCallback callback) {
        log("price data for " + productId + ": none");
        if (callback != null) callback.onExtraInfoReceived(null);
    }

    /**
     * Reports a purchase to the SDK server (pay/gwallet/sdk_order_success); code "0" means it was
     * credited, and the callback hears success.
     */
    public void sendOrderLog(Context context, WelvarenTradeInfo tradeInfo, RequestParams params,
                             final PurchaseInfo purchase, final PurchaseCallback callback) {
        // ApiConfig keeps the base URL ending in "/", so the path is appended with no separator.
        String url = ApiConfig.getBaseUrl() + "pay/gwallet/sdk_order_success";
        new HttpClient().send(HttpMethod.GET, url, params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo response) {
                String data = (String) response.result;
                try {
                    // org.json turns a numeric code into text, so {"code":0} and {"code":"0"} both
                    // succeed, while {"code":1} goes to onPayFailure.
                    if ("0".equals(new JSONObject(data).getString("code"))) {
                        if (callback != null) callback.onPaySuccess(purchase);
                        // Returning here keeps the failure call below from also firing after a
                        // success.
                        return;
                    }
                } catch (Exception e) {
                    // A reply that is not JSON or has no code lands here, then takes the failure
                    // path with its raw text.
                    log("bad order reply: " + e);
                }
                if (callback != null) callback.onPayFailure(data);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures pass HttpClient's message instead of a server reply.
                if (callback != null) callback.onPayFailure(msg);
            }
        });
    }

    /** Holds no service connection to free. */
    public void dispose() {
    }
}

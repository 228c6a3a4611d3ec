/*
 * Finishes a resent order from InventoryListener. When the helper hands over extra info after
 * consuming, it adds a signed payload and a timestamp to the params prepared for that purchase. It
 * then sends the order log with the owner's purchaseCallback.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.OrderExtraCallback;
import com.welvaren.billing.util.PurchaseInfo;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.base.support.EncryptUtils;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class OrderLogCallback implements OrderExtraCallback {
    final InventoryListener listener;
    final RequestParams params;
    final PurchaseInfo purchaseInfo;

    OrderLogCallback(InventoryListener listener, RequestParams params, PurchaseInfo purchaseInfo) {
        this.listener = listener;
        this.params = params;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public void onExtraInfoReceived(JSONObject extraInfo) {
        try {
            // Replaced on every call. With null extra info the payload is {}, and a missing key
            // makes get throw a JSONException that is swallowed, leaving only what was put before
            // it.
            listener.owner.payloadJson = new JSONObject();
            if (extraInfo != null) {
                listener.owner.payloadJson.put("original_get_money", extraInfo.get("original_get_money"));
                listener.owner.payloadJson.put("original_currency_code", extraInfo.get("original_currency_code"));
            }
        } catch (JSONException e) {
        }

        String time = String.valueOf(System.currentTimeMillis() / 1000);

        params.addQueryStringParameter("payload", listener.owner.payloadJson.toString());
        // The signature is the lowercased MD5 of the payload JSON, then WelvarenSDK.mClientKey,
        // then the time in whole seconds; the same time string is sent as timestamp.
        params.addQueryStringParameter("payload_sig", EncryptUtils.md5(new StringBuffer(listener.owner.payloadJson.toString()).append(WelvarenSDK.mClientKey).append(time).toString()).toLowerCase());
        params.addQueryStringParameter("timestamp", time);

        DebugLog.logInfo(GooglePay.TAG, "start sendPurchaseOrderLog");
        listener.owner.helper.sendOrderLog(listener.owner.context, null, params, purchaseInfo, listener.owner.purchaseCallback);
    }
}

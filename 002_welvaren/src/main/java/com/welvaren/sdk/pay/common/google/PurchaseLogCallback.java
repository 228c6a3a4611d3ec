/*
 * Sends the order log for a purchase just made. After consumption the helper passes extra info,
 * which becomes a signed payload. That payload is added to params built from app info, the current
 * login and the owner's trade before the log goes out through the owner's purchaseCallback.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.OrderExtraCallback;
import com.welvaren.billing.util.PurchaseInfo;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.base.support.EncryptUtils;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseLogCallback implements OrderExtraCallback {
    final GooglePay owner;
    final PurchaseInfo purchaseInfo;

    PurchaseLogCallback(GooglePay owner, PurchaseInfo purchaseInfo) {
        this.owner = owner;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public void onExtraInfoReceived(JSONObject extraInfo) {
        try {
            // A fresh object on each call. A missing key makes get throw a JSONException, which is
            // swallowed, so the payload may hold just the money field or nothing at all.
            owner.payloadJson = new JSONObject();
            if (extraInfo != null) {
                owner.payloadJson.put("original_get_money", extraInfo.get("original_get_money"));
                owner.payloadJson.put("original_currency_code", extraInfo.get("original_currency_code"));
            }
        } catch (JSONException e) {
        }

        String time = String.valueOf(System.currentTimeMillis() / 1000);

        RequestParams params = new RequestParams();
        LoginManager.appInfo.fillRequestParams(params);

        // Unlike the resend path in InventoryListener, user and trade fields are read from the
        // current login and owner.tradeInfo, not from the developer payload.
        owner.addOrderParams(params, purchaseInfo);
        params.addQueryStringParameter("payload", owner.payloadJson.toString());
        // Signed as the lowercased MD5 of payload JSON, client key and the seconds timestamp, in
        // that order.
        params.addQueryStringParameter("payload_sig", EncryptUtils.md5(new StringBuffer(owner.payloadJson.toString()).append(WelvarenSDK.mClientKey).append(time).toString()).toLowerCase());
        params.addQueryStringParameter("timestamp", time);

        DebugLog.logInfo(GooglePay.TAG, "start sendPurchaseOrderLog");
        owner.helper.sendOrderLog(owner.context, null, params, purchaseInfo, owner.purchaseCallback);
    }
}

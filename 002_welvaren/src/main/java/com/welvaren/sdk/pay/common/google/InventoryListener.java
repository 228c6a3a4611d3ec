/*
 * Handles the inventory result of checkOrderOfGP. Each purchase still owned gets params rebuilt
 * from app info, its own order fields and its developer payload. It is then consumed, and
 * OrderLogCallback sends the log once the helper calls it.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.InventoryData;
import com.welvaren.billing.util.InventoryQueryListener;
import com.welvaren.billing.util.InventoryResult;
import com.welvaren.billing.util.PurchaseInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.http.RequestParams;

import java.util.List;

class InventoryListener implements InventoryQueryListener {
    final GooglePay owner;

    InventoryListener(GooglePay owner) {
        this.owner = owner;
    }

    @Override
    public void onInventoryQueried(InventoryResult result, InventoryData inventory) {
        DebugLog.logInfo(GooglePay.TAG, "Query inventory finished.");
        // A failed query stops here, so nothing is consumed or sent.
        if (result.isFailure()) {
            String str = result.getMessage();
            Exception e = new Exception(str);

            return;
        }
        DebugLog.logInfo(GooglePay.TAG, "Query inventory was successful.");

        List<PurchaseInfo> purchases = inventory.getAllPurchases();

        DebugLog.logInfo(GooglePay.TAG, "发现有上次提交失败的订单1："+ purchases.size());

        if (purchases.size() > 0) {
            DebugLog.logInfo(GooglePay.TAG, "发现有上次提交失败的订单："+ purchases.size());

            for (PurchaseInfo purchase : purchases) {
                if (purchase != null) {

                    String devPayload = purchase.getDeveloperPayload();
                    DebugLog.logInfo(GooglePay.TAG, "发现有上次提交失败的订单：devPayload:"+ devPayload);
                    RequestParams params = new RequestParams();
                    LoginManager.appInfo.fillRequestParams(params);
                    params.addQueryStringParameter("orderId", purchase.getOrderId());
                    params.addQueryStringParameter("productId", purchase.getProductId());
                    params.addQueryStringParameter("originalData", purchase.getOriginalData());
                    params.addQueryStringParameter("signature", purchase.getSignature());

                    // User fields come from the stored developer payload rather than the current
                    // login, so the params carry the values packed when that purchase was started.
                    owner.addPayloadParams(devPayload, params);

                    // Each purchase gets its own params and callback, so requests for several
                    // purchases stay apart, though all of them write the owner's single
                    // payloadJson.
                    owner.helper.consumePurchase(purchase.getProductId(), new OrderLogCallback(this, params, purchase));
                    DebugLog.logInfo(GooglePay.TAG, AbstractGooglePay.getTime() + "-->发现有上次提交失败的订单：" + purchase.getOrderId());
                }
            }
        }
    }
}

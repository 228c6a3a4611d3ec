/*
 * Receives the result of launchPurchaseFlow. A failure is only logged. A success passes the
 * payload check, records the order in DataCache and hands the purchase to reportPurchase, which
 * consumes it and leads to the order log being sent.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.InventoryResult;
import com.welvaren.billing.util.PurchaseInfo;
import com.welvaren.billing.util.PurchaseResultListener;
import com.welvaren.sdk.DataCache;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.http.RequestParams;

class PurchaseFinishedListener implements PurchaseResultListener {

    final GooglePay owner;

    PurchaseFinishedListener(GooglePay owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchaseFinished(InventoryResult result, PurchaseInfo purchase) {
        DebugLog.logInfo(GooglePay.TAG, "Purchase finished1: " + result + ", purchase: " + purchase);
        if (result.isFailure()) {
            DebugLog.logInfo(GooglePay.TAG, "result" + result);

            return;
        } else {
            DebugLog.logInfo(GooglePay.TAG, "verifyDeveloperPayload(purchase)");
            if (!GooglePay.verifyDeveloperPayload(purchase)) {
                DebugLog.logInfo(GooglePay.TAG, "verifyDeveloperPayload faild");
            } else {

                DebugLog.logInfo(GooglePay.TAG, "verifyDeveloperPayload pass");
                DebugLog.logInfo(GooglePay.TAG, "Purchase successful.");
                // Records the text null as the order id when no purchase came back.
                DataCache.record(owner.context, AbstractGooglePay.getTime() + "---1001", "购买成功", purchase == null ? "null" : purchase.getOrderId(), true);

                RequestParams params = new RequestParams();
                LoginManager.appInfo.fillRequestParams(params);

                owner.addOrderParams(params, purchase);

                DebugLog.logInfo(GooglePay.TAG, "start sendPurchaseOrderLog");
                // With a null purchase, reportPurchase does nothing, so nothing is consumed or
                // sent.
                owner.reportPurchase(purchase);
            }

        }
    }
}

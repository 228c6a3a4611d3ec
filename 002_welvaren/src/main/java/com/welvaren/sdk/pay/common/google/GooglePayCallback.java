/*
 * Forwards purchase results from the billing layer to the owning GooglePay instance's purchase
 * listener. A success reaches that listener only when both the purchase and the listener are
 * non-null; a failure is only logged.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.PurchaseCallback;
import com.welvaren.billing.util.PurchaseInfo;
import com.welvaren.utils.DebugLog;

/**
 * @功能 google wallet充值回调
 */
class GooglePayCallback implements PurchaseCallback {

    final GooglePay owner;

    GooglePayCallback(GooglePay owner) {
        this.owner = owner;
    }

    @Override
    public void onPaySuccess(PurchaseInfo purchase) {
        if (purchase != null && owner.purchaseListener != null) {
            owner.purchaseListener.onPurchaseSuccess();
            DebugLog.logInfo("SsjjGoogle", "google wallet充值成功");
        }
    }

    @Override
    public void onPayFailure(String order) {
    	DebugLog.logInfo("SsjjGoogle", "google wallet充值失败");
        
    }
}

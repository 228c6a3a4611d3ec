/*
 * Consume callback that only logs. It writes the purchase and result, and adds a second line when
 * consumption succeeded; a failed result is logged and nothing else happens. GooglePay holds one
 * as consumeListener.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.ConsumeResultListener;
import com.welvaren.billing.util.InventoryResult;
import com.welvaren.billing.util.PurchaseInfo;
import com.welvaren.utils.DebugLog;

class ConsumeFinishedListener implements ConsumeResultListener {
    final GooglePay owner;

    ConsumeFinishedListener(GooglePay owner) {
        this.owner = owner;
    }

    @Override
    public void onConsumeFinished(PurchaseInfo purchase, InventoryResult result) {
        DebugLog.logInfo(GooglePay.TAG, "Consumption finished. Purchase: " + purchase
                + ", result: " + result);
        if (result.isSuccess()) {
            DebugLog.logInfo(GooglePay.TAG, "消费成功");
        }
    }
}

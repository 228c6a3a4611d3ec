/*
 * Setup callback for checkOrderOfGP: once the billing helper reports success, it queries inventory
 * with the owner's InventoryListener, which resends and consumes leftover purchases.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.InventoryResult;
import com.welvaren.billing.util.SetupResultListener;
import com.welvaren.utils.DebugLog;

class CheckSetupListener implements SetupResultListener {
    final GooglePay owner;

    CheckSetupListener(GooglePay owner) {
        this.owner = owner;
    }

    @Override
    public void onSetupFinished(InventoryResult result) {
        DebugLog.logInfo(GooglePay.TAG, "Setup finished.");
        if (!result.isSuccess()) {
            String str = result.getMessage();
            Exception e = new Exception(str);

        } else {
            DebugLog.logInfo(GooglePay.TAG, "Setup successful. Querying inventory.");
            // Uses whatever helper the owner holds now, which is the one checkOrderOfGP just
            // created unless another flow replaced it.
            owner.helper.queryInventory(owner.inventoryListener);
        }
    }
}

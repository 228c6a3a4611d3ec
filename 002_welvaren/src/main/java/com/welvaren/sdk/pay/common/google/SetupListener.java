/*
 * Setup callback for the pay flow. Failure shows an alert and signals onInitFailure. Success
 * signals onInitSuccess, which launches the purchase, and then queries inventory with the owner's
 * PayInventoryListener.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.InventoryResult;
import com.welvaren.billing.util.SetupResultListener;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.utils.DebugLog;

class SetupListener implements SetupResultListener {
    final GooglePay owner;

    SetupListener(GooglePay owner) {
        this.owner = owner;
    }

    @Override
    public void onSetupFinished(InventoryResult result) {
        DebugLog.logInfo(GooglePay.TAG, "Setup finished.");
        if (!result.isSuccess()) {
            AppMetaData.showAlert(owner.context, "Message",
                    "Problem setting up in-app billing: " + result);
            owner.googleWalletCallBack.onInitFailure();
            return;
        }
        owner.googleWalletCallBack.onInitSuccess();

        // Runs right after onInitSuccess returns.
        owner.helper.queryInventory(owner.inventoryQueryListener);
    }
}

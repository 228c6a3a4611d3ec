/*
 * Starts the Play purchase once setup succeeds. It passes a developer payload that packs the trade
 * and user fields so the resend path can read them back later.
 */
package com.welvaren.sdk.pay.common.google;

import android.app.Activity;

import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;

class PurchaseStartCallback implements GoogleInitCallback {
    final GooglePay owner;

    PurchaseStartCallback(GooglePay owner) {
        this.owner = owner;
    }

    @Override
    public void onInitFailure() {
    }

    @Override
    public void onInitSuccess() {
        String oauth_token = LoginManager.getInstance().getCurrentUser().accessToken;
        String uid = LoginManager.getInstance().getCurrentUser().suid;

        String passPayload = "";

        // Format: ssjj_order_payload_<sku>_<millis>, then callback info, token, uid, DeviceInfo's
        // server id and role level, each after _SSJJ_. addPayloadParams splits on that separator
        // and reads them back in this order. With no trade held, the payload stays empty.
        if (owner.tradeInfo != null)
            passPayload += "ssjj_order_payload_"
                    + owner.tradeInfo.sku
                    + "_"
                    + System.currentTimeMillis()
                    + "_SSJJ_"
                    + owner.tradeInfo.callbackInfo
                    + "_SSJJ_"
                    + oauth_token
                    + "_SSJJ_"
                    + uid
                    + "_SSJJ_"
                    + DeviceInfo.getInstance(owner.context)
                          .serverId + "_SSJJ_" + owner.tradeInfo.roleLevel;

        // The flow starts only when the stored context is an Activity and a helper exists;
        // otherwise nothing happens.
        if (owner.context instanceof Activity)
            if (owner.helper != null)
                owner.helper.launchPurchaseFlow((Activity) owner.context, owner.tradeInfo.sku,
                        10001, owner.purchaseResultListener, passPayload);
    }
}

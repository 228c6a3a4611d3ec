/*
 * Updates the shown coin balance when a message with what 0 arrives. PayConfig.defaultText is
 * replaced by AppUtils.subtract2 of it and msg.obj's text. The label shows the new double in
 * String.valueOf form, so a whole number prints with ".0", as in "70.0 Coin(s)". Nothing happens
 * when the label is null.
 */
package com.welvaren.sdk.pay.channel;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.support.AppUtils;

class CoinBalanceHandler extends Handler {
    final PayDialog controller;

    CoinBalanceHandler(PayDialog controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            try {
                if(this.controller.layout.coinAmountText != null) {
                    double balance = AppUtils.subtract2(PayConfig.defaultText, msg.obj.toString());
                    PayConfig.defaultText = String.valueOf(balance);
                    this.controller.layout.coinAmountText.setText(String.valueOf(balance) + " Coin(s)");
                }
            }catch(Exception e) {}
        }
    }
}

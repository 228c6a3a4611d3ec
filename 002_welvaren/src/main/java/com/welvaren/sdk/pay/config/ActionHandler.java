/*
 * Sets the top-up panel's text labels from messages: the message code picks the label and unit,
 * and the message object gives the number.
 */
package com.welvaren.sdk.pay.config;

import android.os.Handler;
import android.os.Message;

/**
 * Updates the coin form's labels: what 0 is gems, 1 is the coin balance, 2 is credits.
 */
class ActionHandler extends Handler {
    final TopUpPanel panel;

    ActionHandler(TopUpPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only code 1 may arrive without an object, since it reads its number from PayConfig. Any
        // other code with a null object is dropped, and unknown codes change nothing.
        if (msg == null || (msg.obj == null && msg.what != 1)) {
            return;
        }
        if (msg.what == 0) {
            if (panel.gemsText != null) {
                panel.gemsText.setText(msg.obj + " Gem(s)");
            }
        } else if (msg.what == 1) {
            if (panel.balanceText != null) {
                // The balance comes from PayConfig, which the config load has just updated.
                panel.balanceText.setText(PayConfig.platMoney + " Coin(s)");
            }
        } else if (msg.what == 2) {
            if (panel.gemsText != null) {
                panel.gemsText.setText(msg.obj + " Credit(s)");
            }
        }
    }
}

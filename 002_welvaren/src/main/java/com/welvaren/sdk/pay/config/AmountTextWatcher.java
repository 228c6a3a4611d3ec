/*
 * Reads the panel's channel code on every edit to choose the cap, so a channel switch takes effect
 * at the next change to the amount.
 */
package com.welvaren.sdk.pay.config;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Caps the typed amount by dropping the last character once it goes over the limit: 10000 for
 * platform coins, 2000000000 for a currency.
 */
class AmountTextWatcher implements TextWatcher {
    final TopUpPanel panel;

    AmountTextWatcher(TopUpPanel panel) {
        this.panel = panel;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        double limit = "PLAT_MONEY".equals(panel.channelCode) ? 10000 : 2000000000;
        try {
            if (Double.parseDouble(editable.toString()) > limit) {
                // Deleting inside afterTextChanged fires it again, so an over-limit paste shrinks
                // until it fits. Example: limit 10000, "123456" becomes "12345", then "1234".
                editable.delete(editable.length() - 1, editable.length());
            }
        } catch (Exception e) {
            // Empty or not a number: nothing to cap.
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

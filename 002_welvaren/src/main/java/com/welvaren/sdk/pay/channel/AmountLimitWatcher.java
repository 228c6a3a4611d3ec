/*
 * Caps the numeric value of the amount field by kind: 10000 for kind 16 and 2000000000 for kind
 * 18. When the value is above the cap, the last character is deleted. That delete fires
 * afterTextChanged again, so trimming repeats until the value fits; for example, "100001" becomes
 * "10000". Text that does not parse as a double, including empty text, is left as it is. Other
 * kinds are never capped.
 */
package com.welvaren.sdk.pay.channel;

import android.text.Editable;
import android.text.TextWatcher;

class AmountLimitWatcher implements TextWatcher {

    final PayChannelPanel form;
    final int kind;

    AmountLimitWatcher(PayChannelPanel form, int kind) {
        this.form = form;
        this.kind = kind;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        editable.toString();
        if(this.kind == 16) {

                try {
                    if(Double.parseDouble(editable.toString()) > 10000) {
                        editable.delete(editable.toString().length() - 1, editable.toString().length());
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
        }
        else if(this.kind == 18) {

                try {
                    if(Double.parseDouble(editable.toString()) > 2000000000) {
                        editable.delete(editable.toString().length() - 1, editable.toString().length());
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

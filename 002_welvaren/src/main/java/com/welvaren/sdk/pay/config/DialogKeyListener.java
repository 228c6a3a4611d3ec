/*
 * Key listener bound to one PaymentDialog.
 */
package com.welvaren.sdk.pay.config;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes no key: the dialog is not cancelable, so back does not close it.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final PaymentDialog owner;

    DialogKeyListener(PaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false marks each key as unhandled, so it goes on to the dialog's own key
        // handling.
        return false;
    }
}

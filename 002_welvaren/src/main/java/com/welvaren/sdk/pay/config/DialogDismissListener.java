/*
 * One instance serves one PaymentDialog, and every dismissal reaches that owner's notifyDismissed,
 * whatever closed the dialog.
 */
package com.welvaren.sdk.pay.config;

import android.content.DialogInterface;

/**
 * Passes dialog dismissal on to PaymentDialog.notifyDismissed.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PaymentDialog owner;

    DialogDismissListener(PaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.notifyDismissed();
    }
}

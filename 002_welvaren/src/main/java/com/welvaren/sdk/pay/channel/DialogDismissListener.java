/*
 * Forwards the platform dialog's dismiss event to the owning PayDialog, which passes it on to
 * whatever listener its caller registered.
 */
package com.welvaren.sdk.pay.channel;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PayDialog outer;

    DialogDismissListener(PayDialog dialog) {
        super();
        outer = dialog;

    }

    public void onDismiss(DialogInterface dialog) {
        outer.notifyDismiss();
    }
}

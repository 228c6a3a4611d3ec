/*
 * Relays the Android dialog's dismiss event to RechargeDialog.notifyDismissed, which forwards it
 * to any listener set through setOnDismissListener.
 */
package com.welvaren.sdk.pay.loading;

import android.content.DialogInterface;

class DialogDismissListener
    implements DialogInterface.OnDismissListener
{

    final RechargeDialog owner;

    DialogDismissListener(RechargeDialog rechargedialog)
    {
        super();
        owner = rechargedialog;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        owner.notifyDismissed();
    }
}

package com.welvaren.sdk.pay.loading;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Watches keys on the dialog. It always returns false, so no key event is consumed.
 */
class DialogKeyListener
    implements DialogInterface.OnKeyListener
{

    final RechargeDialog owner;

    DialogKeyListener(RechargeDialog rechargedialog)
    {
        super();
        owner = rechargedialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
        return false;
    }
}

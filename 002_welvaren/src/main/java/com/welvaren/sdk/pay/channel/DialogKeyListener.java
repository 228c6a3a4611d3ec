/*
 * Key listener for the payment dialog. It returns false for every key, back included, so each
 * event falls through to the dialog's default handling, where PayDialog's setCancelable(false)
 * keeps back from closing it.
 */
package com.welvaren.sdk.pay.channel;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*package-private*/class DialogKeyListener implements DialogInterface.OnKeyListener {
    final PayDialog outer;

    DialogKeyListener(PayDialog dialog) {
        super();
        outer = dialog;

    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {


            if (event.getAction() == KeyEvent.ACTION_UP) {
                // 返回键抬起时不做处理
            }
            return false;
        }
        return false;
    }
}

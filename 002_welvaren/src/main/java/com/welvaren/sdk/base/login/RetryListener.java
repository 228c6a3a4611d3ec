/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {
    final LoginManager manager;

    RetryListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * IdentityDialog.showDialog installs it as the dismiss callback; onDismiss does nothing, so
 * closing by any route triggers no further work.
 */
package com.welvaren.sdk.base.login.identity;

import android.content.DialogInterface;

class IdentityDismissListener implements DialogInterface.OnDismissListener {
    final IdentityDialog dialog;

    IdentityDismissListener(IdentityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}

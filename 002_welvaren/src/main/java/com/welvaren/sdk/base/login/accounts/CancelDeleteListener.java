/*
 * Cancel button of the delete-account confirmation: it only dismisses the dialog, leaving the
 * account and the list as they were.
 */
package com.welvaren.sdk.base.login.accounts;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteAccountClickListener parent;

    CancelDeleteListener(DeleteAccountClickListener deleteAccountClickListener) {
        this.parent = deleteAccountClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}

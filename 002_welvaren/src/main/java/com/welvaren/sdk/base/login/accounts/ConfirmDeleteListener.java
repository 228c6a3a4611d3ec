/*
 * Runs when the user confirms deleting a saved account: it closes the dialog, asks the callback to
 * remove the account, logs a tracking event, then reloads and redraws the dropdown.
 */
package com.welvaren.sdk.base.login.accounts;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.welvaren.sdk.DataCache;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteAccountClickListener parent;
    final AccountItemHolder account;

    ConfirmDeleteListener(DeleteAccountClickListener deleteAccountClickListener, AccountItemHolder accountItemHolder) {
        this.parent = deleteAccountClickListener;
        this.account = accountItemHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        if (this.parent.panel.callback != null) {
            this.parent.panel.callback.removeAccount(this.parent.panel, this.account.account);
            // Clears the account field only when its text exactly equals the deleted username, so
            // the deleted name is not left in the field.
            if (this.parent.panel.accountField.editText.getText().toString().equals(this.account.account.username)) {
                this.parent.panel.accountField.editText.setText("");
            }
        }
        // Tracking and the reload below run even without a callback, when nothing was removed.
        DataCache.track(this.parent.panel.getContext(), "login_05", "login_del_user", "");
        this.parent.panel.loadHistory();
        this.parent.panel.refreshHistory();
        ((BaseAdapter) this.parent.panel.historyList.getAdapter()).notifyDataSetChanged();
    }
}

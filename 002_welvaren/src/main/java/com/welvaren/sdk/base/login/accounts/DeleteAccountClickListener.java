/*
 * Handles the delete icon on a dropdown row by asking for confirmation in an alert whose positive
 * button deletes through ConfirmDeleteListener.
 */
package com.welvaren.sdk.base.login.accounts;

import android.app.AlertDialog;
import android.view.View;

import com.welvaren.sdk.LocalizedStrings;

class DeleteAccountClickListener implements View.OnClickListener {
    final LoginPanel panel;

    DeleteAccountClickListener(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    @Override
    public void onClick(View v) {
        AccountItemHolder holder = (AccountItemHolder) v.getTag();
        // Placeholder rows carry no account, so tapping their icon does nothing.
        if (holder.account == null) {
            return;
        }
        // The username is wrapped in U+202D and U+202C, a left-to-right override and its pop, so
        // it shows in its own order inside right-to-left text.
        new AlertDialog.Builder(this.panel.getContext()).setMessage(LocalizedStrings.get("确定删除用户") + '\u202d' + holder.account.username + '\u202c' + '?').setPositiveButton(LocalizedStrings.get("确定"), new ConfirmDeleteListener(this, holder)).setNegativeButton(LocalizedStrings.get("取消"), new CancelDeleteListener(this)).show();
    }
}

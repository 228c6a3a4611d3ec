/*
 * Routes long presses on login panel views, matched by identity, to the panel's callback or, for
 * the account arrow, to the history dialog.
 */
package com.welvaren.sdk.base.login.accounts;

import android.view.View;

class AccountLongClickListener implements View.OnLongClickListener {
    final LoginPanel panel;

    AccountLongClickListener(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.panel.callback != null) {
            if (view == this.panel.submitButton) {
                this.panel.callback.refresh();
            } else if (view == this.panel.accountField.icon) {
                this.panel.callback.onAccountLongPress();
            } else if (view == this.panel.passwordField.icon) {
                this.panel.callback.onPasswordLongPress();
            } else if (view == this.panel.loginTab) {
                this.panel.callback.onLoginTabLongPress();
            }
        }
        // Checked outside the callback test, so the history dialog opens even when no callback is
        // set.
        if (view == this.panel.accountField.arrowButton) {
            this.panel.showHistoryDialog();
        }
        // Returning true marks every long press as consumed, so no click follows it.
        return true;
    }
}

/*
 * Handles a tap on a dropdown row: it closes the dropdown, then loads that row's account into the
 * panel.
 */
package com.welvaren.sdk.base.login.accounts;

import android.view.View;

class AccountSelectListener implements View.OnClickListener {
    final LoginPanel panel;

    AccountSelectListener(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    @Override
    public void onClick(View view) {
        AccountItemHolder found = (AccountItemHolder) view.getTag();
        this.panel.hideDropdown();
        if (found != null) {
            // May pass null when the row is a placeholder.
            this.panel.setAccount(found.account);
        }
    }
}

/*
 * Turns a click on a bound-account row into an action code. The row's tag must be a
 * BindingRowHolder, and its iconView tag text is tested in order. A platformType or
 * linkAccountLabel row sends currentMode, and other matching rows send 1001, 1002 or 1008. Rows
 * with no holder, or with a tag that matches nothing, send nothing.
 */
package com.welvaren.sdk.base.login.account;

import android.view.View;

class AccountItemClickListener implements View.OnClickListener {
    final AccountView accountView;
    AccountItemClickListener(AccountView accountView) {
        this.accountView = accountView;
    }
    @Override
    public void onClick(View v) {
        BindingRowHolder holder = (BindingRowHolder) v.getTag();
        if (holder != null) {
            String type = holder.iconView.getTag().toString();
            if (type.contains(accountView.platformType) || type.equals(accountView.linkAccountLabel)) {
                accountView.dispatchAction(accountView.currentMode);
            } else if (type.contains(accountView.facebookType)) {
                accountView.dispatchAction(1001);
            } else if (type.contains(accountView.googleType)) {
                accountView.dispatchAction(1002);
            } else if (type.contains(accountView.appleType)) {
                accountView.dispatchAction(1008);
            }
        }
    }
}

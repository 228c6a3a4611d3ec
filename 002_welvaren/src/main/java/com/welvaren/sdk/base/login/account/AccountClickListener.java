/*
 * Maps clicks on AccountView's controls to action codes by comparing view identity:
 * switchAccountText and switchIcon both send 1004 and continueButton sends 1005. Any other view,
 * switchLabel included, sends nothing.
 */
package com.welvaren.sdk.base.login.account;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
    final AccountView accountView;
    AccountClickListener(AccountView accountView) {
        this.accountView = accountView;
    }
    @Override
    public void onClick(View v) {
        if (v == accountView.switchAccountText) {
            accountView.dispatchAction(1004);
        } else if (v == accountView.continueButton) {
            accountView.dispatchAction(1005);
        } else if(v == accountView.switchIcon) {
            accountView.dispatchAction(1004);
        }
    }
}

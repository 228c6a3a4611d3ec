/*
 * Listens for editor actions on a login text field and submits the panel when the keyboard's Done
 * action fires.
 */
package com.welvaren.sdk.base.login.accounts;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AccountEditorActionListener implements TextView.OnEditorActionListener {
    final LoginPanel panel;

    AccountEditorActionListener(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        // Any other action returns false, so the keyboard keeps its default handling for it.
        boolean consumed = false;
        if (action == EditorInfo.IME_ACTION_DONE) {
            this.panel.submit();
            consumed = true;
        }
        return consumed;
    }
}

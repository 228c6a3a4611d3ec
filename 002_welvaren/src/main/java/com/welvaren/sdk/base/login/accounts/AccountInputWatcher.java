/*
 * Intercepts input on the login panel's account and password fields; the two edited flags, shared
 * by both fields, make the reset below run only once.
 */
package com.welvaren.sdk.base.login.accounts;

import android.view.View;

import com.welvaren.sdk.base.login.input.InputField;
import com.welvaren.sdk.base.login.input.InputInterceptor;

class AccountInputWatcher implements InputInterceptor {
    final LoginPanel panel;

    AccountInputWatcher(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    // The first edit clears the saved password, unless the password field still holds the masked value
    @Override
    public boolean intercept(InputField inputField, CharSequence input) {
        if (!this.panel.accountField.edited || !this.panel.passwordField.edited) {
            if (inputField == this.panel.passwordField && this.panel.maskedPassword.equals(input.toString())) {
                return true;
            }
            // Both flags are set before the password text is cleared, so if clearing feeds back
            // into this method it finds them set and returns false. Input on the password field
            // returns true, and input on the account field returns false.
            this.panel.accountField.edited = true;
            this.panel.passwordField.edited = true;
            this.panel.passwordField.editText.setText("");
            this.panel.passwordField.clearButton.setVisibility(View.GONE);
            if (inputField == this.panel.passwordField) {
                return true;
            }
        }
        return false;
    }

}

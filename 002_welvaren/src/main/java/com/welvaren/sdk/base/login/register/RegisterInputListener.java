/*
 * Input interceptor shared by the register panel's account and password fields that clears a
 * failed attempt once the user types again.
 */
package com.welvaren.sdk.base.login.register;

import android.view.View;

import com.welvaren.sdk.base.login.input.InputField;
import com.welvaren.sdk.base.login.input.InputInterceptor;

class RegisterInputListener implements InputInterceptor {
	
	final RegisterPanel panel;

	RegisterInputListener(final RegisterPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean intercept(final InputField field, final CharSequence chars) {
		// If either field is invalid, both flags are reset, the password is emptied and its clear
		// button hidden; true is returned only for the password field.
		if (!panel.accountField.valid || !panel.passwordField.valid) {
			panel.accountField.valid = true;
			panel.passwordField.valid = true;
			panel.passwordField.editText.setText("");
			panel.passwordField.clearButton.setVisibility(View.GONE);
			if (field == panel.passwordField)
				return true;
		}
		return false;
	}
}

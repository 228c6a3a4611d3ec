/*
 * Routes the forgot-password panel's button clicks to its callback, choosing by which button was
 * pressed and the panel's current mode; clicks do nothing while no callback is set.
 */
package com.welvaren.sdk.base.login.forgotpwd;

import android.view.View;

import com.welvaren.sdk.base.login.LoginManager;

class ForgotPasswordClickListener implements View.OnClickListener {

	final ForgotPasswordPanel panel;

	ForgotPasswordClickListener(final ForgotPasswordPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(final View view) {
		if (panel.callback == null)
			return;
		if (view == panel.actionButton) {
			// Mode 9 copies the typed account into the shared static name before reporting it, so
			// later mode 10 sends and resends reuse that name.
			if (panel.mode == 9) {
				LoginManager.lastAccountName = panel.accountField.editText.getText()
						.toString();
				panel.callback.onSubmit(panel, panel.mode,
						LoginManager.lastAccountName, "");
			} else if (panel.mode == 10) {
				panel.submit();
			}

		} else if (view == panel.resendButton) {
			panel.callback.onSubmit(panel, panel.mode, LoginManager.lastAccountName,
					"");
		}
	}
}

/*
 * Forwards clicks on LoginPanel's backButton to the callback's onBack; clicks from any other view,
 * or with no callback set, do nothing.
 */
package com.welvaren.sdk.base.login.accounts;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	ConfirmClickListener(LoginPanel panel) {
		this.panel = panel;
	}	
	final LoginPanel panel;

	@Override
	public void onClick(View v) {
		if ((this.panel.callback != null) && (v == this.panel.backButton)) {
			this.panel.callback.onBack();
		}
	}
}

/*
 * Click handler for the history overlay: any click on it closes the account dropdown, whichever
 * view it reports.
 */
package com.welvaren.sdk.base.login.accounts;

import android.view.View;

class PanelCloseListener implements View.OnClickListener {
	PanelCloseListener(LoginPanel panel) {
		this.panel = panel;
	}	
	final LoginPanel panel;

	@Override
	public void onClick(View ignored) {
		panel.hideDropdown();
	}
}

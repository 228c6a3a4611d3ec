/*
 * Handles clicks on the register panel's register button, check box, terms link and back button,
 * and does nothing at all while the panel has no callback.
 */
package com.welvaren.sdk.base.login.register;

import android.view.View;

import com.welvaren.sdk.base.ui.UiHelper;

class RegisterClickListener implements View.OnClickListener {

	final RegisterPanel panel;

	RegisterClickListener(final RegisterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(final View view) {
		if (panel.callback == null)
			return;
		if (view == panel.registerButton)
			panel.submit();
		else if (view == panel.checkBox) {
			// Flips the agreement flag and swaps the image so both stay in step; the register
			// button does not check this flag.
			if (panel.agreed) {
				panel.agreed = false;
				panel.checkBox.setBackgroundDrawable(UiHelper
						.loadDrawable("off.png"));
			} else {
				panel.agreed = true;
				panel.checkBox.setBackgroundDrawable(UiHelper
						.loadDrawable("point.png"));
			}
		} else if (view == panel.serviceTermsView)
			panel.callback.onSubmit(panel, 12,
					"", "");
		else if (view == panel.backButton)
			panel.callback.onBack();
	}

}

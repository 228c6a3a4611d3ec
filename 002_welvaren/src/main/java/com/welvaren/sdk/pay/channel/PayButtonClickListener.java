/*
 * Sends clicks from both buttons of PayChannelDialog to the matching PayChannelListener method,
 * then closes the dialog.
 */
package com.welvaren.sdk.pay.channel;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener{
	final PayChannelDialog m;
	
	PayButtonClickListener(PayChannelDialog m) {
		this.m = m;
	}
	@Override
	public void onClick(View v) {
		// The view is compared by identity with the buttons that show stored, so clicks from any
		// other view do nothing.
		if (v == m.googleButton) {
			m.listener.onSetlectGoogle();
			m.dialog.hide();
			m.dismiss();
		} else if (v == m.otherButton) {
			m.listener.onSelectOther();
			m.dialog.hide();
			m.dismiss();
		}
	}
}

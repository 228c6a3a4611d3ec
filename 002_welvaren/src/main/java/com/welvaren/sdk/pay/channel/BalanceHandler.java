/*
 * Updates a PayChannelPanel's balance labels on the handler's thread. The message's what code
 * picks the label and the unit suffix, and obj supplies the amount.
 */
package com.welvaren.sdk.pay.channel;

import android.os.Handler;
import android.os.Message;

public class BalanceHandler extends Handler {
	private PayChannelPanel activity;

	public BalanceHandler(PayChannelPanel activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages without a payload are dropped, except what 1, whose text does not use obj.
		if (msg == null || (msg.obj == null && msg.what != 1)) {
			return;
		}
		// Code 0 appends the suffix with no space, so obj 5 shows as "5Gem(s)". Code 2 writes to
		// the same label with a spaced credit suffix, and any other code is ignored.
		if (msg.what == 0) {
			if (activity.gemText != null) {
				activity.gemText.setText(msg.obj.toString() + "Gem(s)");
			}
		} else if (msg.what == 1) {
			if (activity.coinAmountText != null) {
				activity.coinAmountText.setText(PayConfig.defaultText
						+ " Coin(s)");
			}
		} else {
			if (msg.what == 2 && activity.gemText != null) {
				activity.gemText.setText(msg.obj.toString() + " Credit(s)");
			}
		}
	}

}

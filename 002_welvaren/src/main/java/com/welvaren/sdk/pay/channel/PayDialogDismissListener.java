/*
 * Sets WelvarenSDK's lastPayTime back to 0 each time the pay channel dialog is dismissed, however
 * it closes.
 */
package com.welvaren.sdk.pay.channel;

import android.content.DialogInterface;

import com.welvaren.sdk.WelvarenSDK;

class PayDialogDismissListener implements DialogInterface.OnDismissListener{
	final PayChannelDialog m;
	
	PayDialogDismissListener(PayChannelDialog m) {
		this.m = m;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		WelvarenSDK.getInstance().lastPayTime = 0;
	}
}

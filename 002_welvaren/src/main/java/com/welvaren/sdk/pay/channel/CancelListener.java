/*
 * Cancel action for the country confirmation dialog: it closes the country popup, then the dialog,
 * and leaves the selected country unchanged.
 */
package com.welvaren.sdk.pay.channel;

import com.welvaren.sdk.base.ui.dialog.DialogBuilder;
import com.welvaren.sdk.base.ui.dialog.DialogListener;

class CancelListener implements DialogListener{
	final ItemClickListener parent;
	final DialogBuilder dialog;

	CancelListener(ItemClickListener parent,DialogBuilder dialog){
		this.parent=parent;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick() {
		CountryPicker.popup.dismiss();
		dialog.dismiss();
	}
}

/*
 * Restores the drop-down button's normal image when the country popup closes, undoing the selected
 * image set when it opened.
 */
package com.welvaren.sdk.pay.channel;

import android.widget.PopupWindow;

import com.welvaren.sdk.base.ui.UiHelper;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final CountryPicker picker;	
	
	PopupDismissListener(CountryPicker picker){
		this.picker=picker;
	}
	
	@Override
	public void onDismiss() {
		CountryPicker.dropdownButton.setBackgroundDrawable(UiHelper.loadDrawable("NolSelectCountry.png"));		
	}
	
}

/*
 * Confirm action that applies the chosen country. It updates the picker's label, saves the code,
 * closes the popup, notifies the picker's listener and finally closes the dialog.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.sdk.base.ui.dialog.DialogBuilder;
import com.welvaren.sdk.base.ui.dialog.DialogListener;

class ConfirmListener implements DialogListener {
	final ItemClickListener parent;
	final String displayName;
	final String countryCode;
	final DialogBuilder dialog;

	ConfirmListener(ItemClickListener parent, String displayName,
			String countryCode, DialogBuilder dialog) {
		this.parent = parent;
		this.displayName = displayName;
		this.countryCode = countryCode;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		CountryPicker.countryText.setText(displayName);
		// The text holds the localized name and the tag holds the internal code.
		CountryPicker.countryText.setTag(countryCode);
		SharedPreferences prefs = CountryPicker.context
				.getSharedPreferences("paycountry", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Same preference file and key that CountryPicker reads when it is built, so the choice is
		// restored next time; commit writes synchronously.
		editor.putString("paycountry", countryCode);
		editor.commit();
		CountryPicker.popup.dismiss();
		// Relies on CountryPicker's static context and listener, so a picker must be constructed
		// first.
		CountryPicker.listener.onCountrySelected(countryCode);
		dialog.dismiss();
	}
}

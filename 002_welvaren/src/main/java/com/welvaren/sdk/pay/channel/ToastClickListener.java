/*
 * CountryPicker attaches this to the activity's decor view; each click shows a long toast on the
 * picker's stored context.
 */
package com.welvaren.sdk.pay.channel;

import android.view.View;
import android.widget.Toast;

class ToastClickListener implements View.OnClickListener  {
	final CountryPicker picker;
	
	ToastClickListener(CountryPicker picker){
		this.picker=picker;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(CountryPicker.context, "", Toast.LENGTH_LONG).show();
		
	}

}

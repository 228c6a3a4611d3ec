/*
 * Consumes every touch it receives by always returning true, so the loading root ignores taps.
 */
package com.welvaren.sdk.pay.loading;

import android.view.MotionEvent;
import android.view.View;

class LoadingTouchListener implements View.OnTouchListener{

	final LoadingDialog owner;
	
	LoadingTouchListener(LoadingDialog owner) {
		this.owner=owner;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}

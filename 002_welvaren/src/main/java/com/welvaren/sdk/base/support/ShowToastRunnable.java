package com.welvaren.sdk.base.support;

import android.content.Context;
import android.widget.Toast;

/**
 * Posted to the UI thread because Toast must be created there.
 */
final class ShowToastRunnable implements Runnable {
	final Context context;
	final String message;

	ShowToastRunnable( Context context, String message ) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText( this.context, this.message, Toast.LENGTH_SHORT ).show();
	}
}

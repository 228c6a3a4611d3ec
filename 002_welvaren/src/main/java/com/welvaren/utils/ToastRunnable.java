/*
 * Shows a short toast with the given text when run; a null text is shown as "null".
 */
package com.welvaren.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final Context context;
	final String text;

	ToastRunnable(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(context, "" + text, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Dialog button handler that calls DataCache.clear with the stored context and then closes the
 * dialog.
 */
package com.welvaren.sdk.base.support;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.DataCache;

final class ClearClickListener implements DialogInterface.OnClickListener {
	final Context context;

	ClearClickListener( Context context ) {
		this.context = context;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		DataCache.clear( this.context );
		dialog.dismiss();
	}
}

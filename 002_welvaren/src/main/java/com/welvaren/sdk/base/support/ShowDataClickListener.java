/*
 * Dialog button handler that reads the cached data for its context and opens the copy-or-clear
 * dialog with it; the clicked dialog is not dismissed here.
 */
package com.welvaren.sdk.base.support;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.DataCache;

final class ShowDataClickListener implements DialogInterface.OnClickListener {
	final Context context;

	ShowDataClickListener( Context context ) {
		this.context = context;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		String str = DataCache.getData( this.context );
		MessageUtils.showDataDialog( this.context, str );
	}
}

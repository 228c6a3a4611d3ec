/*
 * Dialog button handler that puts the given text on the clipboard, shows a short localized
 * confirmation toast and closes the dialog.
 */
package com.welvaren.sdk.base.support;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;

final class CopyClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final String data;

	CopyClickListener( Context context, String data ) {
		this.context = context;
		this.data = data;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick( DialogInterface dialog, int which ) {
		try {
			ClipboardManager clipboardManager = ( ClipboardManager ) this.context.getSystemService( Context.CLIPBOARD_SERVICE );
			clipboardManager.setText( this.data );
			Toast.makeText( this.context, LocalizedStrings.get( "已经复制到剪贴板" ), Toast.LENGTH_SHORT ).show();
			dialog.dismiss();
		} catch ( Exception exception ) {
			// Any failure, such as a missing clipboard service, skips the toast but still
			// dismisses the dialog.
			dialog.dismiss();
		}

	}
}

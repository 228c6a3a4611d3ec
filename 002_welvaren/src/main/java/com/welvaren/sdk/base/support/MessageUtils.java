/*
 * Shows toasts and dialogs. The alert's positive button opens a second dialog with DataCache data
 * that can be copied or cleared. There are also two toast helpers: one posts to the UI thread, the
 * other reuses a single shared Toast.
 */
package com.welvaren.sdk.base.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;

public class MessageUtils {

	private static Toast toast = null;
	private static Context toastContext = null;
	private static int resourceId = 16777217;

	public static void showToastOnUi( Context context, String message ) {
		// Only an Activity can post to the UI thread, so any other or null context shows nothing.
		if ( ( context != null ) && ( ( context instanceof Activity ) ) ) {
			Activity activity = ( Activity ) context;
			ShowToastRunnable showToast = new ShowToastRunnable( context, message );
			activity.runOnUiThread( showToast );
		}

	}

	public static void showAlertDialog( Context context, String title, String message ) {
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		if ( StringUtils.isNotEmpty( title ) ) {
			builder.setTitle( title );
		}
		builder.setMessage( message );
		builder.setNegativeButton( LocalizedStrings.get( "确定" ), new DismissClickListener() );
		builder.setPositiveButton( LocalizedStrings.get( "更多" ), new ShowDataClickListener( context ) );
		builder.show();
	}

	public static void showToast( Context context, String message ) {
		// A different context, compared by reference, discards the cached Toast. Otherwise the
		// same Toast gets the new text and is shown again.
		if ( toastContext != context ) {
			toastContext = context;
			toast = null;
		}
		if ( toast == null ) {
			toast = Toast.makeText( context, message, Toast.LENGTH_SHORT );
			toast.setGravity( Gravity.CENTER, 0, 0 );
		}
		toast.setDuration( Toast.LENGTH_SHORT );
		toast.setText( message );
		toast.show();
	}

	static void showDataDialog( Context context, String data ) {
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		// The data is placed in an EditText so it can be selected; the two buttons copy it or
		// clear the cache.
		EditText editText = new EditText( context );
		editText.setText( data );
		builder.setView( editText );
		builder.setTitle( "google data" );
		builder.setPositiveButton( LocalizedStrings.get( "复制" ), new CopyClickListener( context, data ) );
		builder.setNegativeButton( LocalizedStrings.get( "清除" ), new ClearClickListener( context ) );
		builder.show();
	}

}

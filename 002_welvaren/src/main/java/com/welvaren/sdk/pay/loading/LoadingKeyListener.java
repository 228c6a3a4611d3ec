/*
 * Filters back-key releases for the loading dialog, using the owner's lastBackTime to tell a first
 * press from a quick second one.
 */
package com.welvaren.sdk.pay.loading;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.welvaren.sdk.base.netcheck.NetworkTool;

class LoadingKeyListener implements DialogInterface.OnKeyListener {
	final LoadingDialog owner;
	
	LoadingKeyListener(LoadingDialog owner){
		this.owner=owner;
	}
	
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP){
			// a single back press is swallowed; a second one within a second may close the dialog
			if(System.currentTimeMillis()-owner.lastBackTime>=1000){
				owner.lastBackTime=System.currentTimeMillis();
				return true;
			}else if(NetworkTool.checking){
				try {
					Dialog loadingDialog = owner.dialog;
					if(loadingDialog.isShowing())
						loadingDialog.cancel();
					owner.spinner.clearAnimation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returning false passes the key on, but the dialog is not cancelable, so the default back
		// handling does not close it.
		return false;
	}
}

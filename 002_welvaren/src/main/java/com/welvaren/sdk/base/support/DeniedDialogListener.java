/*
 * Negative-button handler of the rationale dialog: it reports onDenied to PermissionManager's
 * shared listener, if set, then dismisses the dialog.
 */
package com.welvaren.sdk.base.support;

import android.app.Dialog;
import android.view.View;

import com.welvaren.sdk.base.ui.DialogClickListener;

final class DeniedDialogListener implements DialogClickListener {

	@Override
	public void onClick(View view, Dialog dialog) {
		if (PermissionManager.listener != null) {
			PermissionManager.listener.onDenied();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

/*
 * Handles keys on the login dialog and consumes only the back key. A back press is acted on once,
 * at key-up, and becomes one step back or, on the first page, a cancel reported to the outer
 * listener.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.welvaren.net.WelvarenDialogListener;

/**
 * Back key of the login dialog: ignored while loading, else back one page; on the first page it
 * closes the dialog as a cancel.
 */
class LoginKeyListener implements DialogInterface.OnKeyListener {
    final LoginManager manager;

    LoginKeyListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Other keys are left to the dialog's default handling.
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_UP || manager.isLoadingShowing()) {
            // The key-down half of a back press is consumed as well, so the dialog's own back
            // handling never sees it; while loading, both halves are swallowed.
            return true;
        }
        if (!manager.goBack()) {
            // The listener is read before hideDialog, so the cancel still reaches it if closing
            // the dialog clears the manager's reference.
            WelvarenDialogListener listener = manager.dialogListener;
            manager.hideDialog();
            if (listener != null) {
                listener.onCancel();
            }
        }
        return true;
    }
}

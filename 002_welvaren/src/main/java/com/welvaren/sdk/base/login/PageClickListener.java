/*
 * Handles clicks from a page's header buttons, choosing the action by the view's tag.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

import com.welvaren.net.WelvarenDialogListener;

/**
 * A page's header buttons: back goes to the previous page, close cancels the login.
 */
class PageClickListener implements View.OnClickListener {
    final LoginManager manager;

    PageClickListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        // The constant is written first in the comparison, so an untagged view falls through to
        // goBack instead of throwing.
        if ("close".equals(view.getTag())) {
            // The listener is read before hideDialog, as on the back-key path in LoginKeyListener.
            WelvarenDialogListener listener = manager.dialogListener;
            manager.hideDialog();
            if (listener != null) {
                listener.onCancel();
            }
        } else {
            manager.goBack();
        }
    }
}

/*
 * Holds a finished login's result bundle until deliver is called, then passes it to the manager's
 * listener and closes the login dialog.
 */
package com.welvaren.sdk.base.login;

import android.os.Bundle;

/**
 * Hands the kept result bundle to the login listener, then closes the dialog.
 */
class BundlePendingResult implements PendingResult {
    final LoginManager manager;
    final Bundle bundle;

    BundlePendingResult(LoginManager manager, Bundle bundle) {
        this.manager = manager;
        this.bundle = bundle;
    }

    @Override
    public void deliver() {
        // A missing listener or bundle skips the callback, but the dialog is closed in every case.
        // The callback runs first, while the dialog is still open.
        if (manager.dialogListener != null && bundle != null) {
            manager.dialogListener.onComplete(bundle);
        }
        manager.hideDialog();
    }
}

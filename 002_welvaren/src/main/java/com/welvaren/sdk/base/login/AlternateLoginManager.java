/*
 * A lazily made single instance. Its start puts the listener into LoginManager's shared
 * dialogListener, opens the dialog and shows the remembered-account login page.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.net.WelvarenDialogListener;

/**
 * Where a failed auto login goes when it asked for a fallback: the account login page.
 */
class AlternateLoginManager {
    private static AlternateLoginManager instance = null;

    static AlternateLoginManager getInstance() {
        if (instance == null) {
            instance = new AlternateLoginManager();
        }
        return instance;
    }

    void start(Context context, WelvarenDialogListener listener) {
        LoginManager manager = LoginManager.getInstance();
        // Set first, replacing any listener left from an earlier flow.
        manager.dialogListener = listener;
        manager.showDialog();
        manager.showRememberedLogin();
    }
}

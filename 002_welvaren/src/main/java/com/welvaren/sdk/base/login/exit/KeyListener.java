/*
 * Handles keys for the logout dialog, using LogoutDialog.lastBackPressTime as shared state.
 */
package com.welvaren.sdk.base.login.exit;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyListener implements DialogInterface.OnKeyListener {
    // Consumes a back key press at most once per second
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean consume;
        // Example: with the last consumed press at 5000 ms, a back press at 5400 gives 400 < 1000,
        // so false hands it to the dialog. At 6200 it is consumed and 6200 is stored. The key
        // action is not checked, so down and up events are both timed.
        if (keyCode != KeyEvent.KEYCODE_BACK || System.currentTimeMillis() - LogoutDialog.lastBackPressTime < 1000L) {
            consume = false;
        } else {
            LogoutDialog.lastBackPressTime = System.currentTimeMillis();
            consume = true;
        }
        return consume;
    }
}

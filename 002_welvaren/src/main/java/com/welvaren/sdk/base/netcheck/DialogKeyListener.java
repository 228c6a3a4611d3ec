/*
 * Key listener for the tool's dialog that watches only the Back key.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back leaves the tool: the check stops counting as running; the dialog handles the key. */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final NetworkTool tool;

    DialogKeyListener(NetworkTool tool) {
        this.tool = tool;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Fires for both the press and the release of Back, so the flag is cleared twice.
        // Returning false keeps the dialog's default Back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            NetworkTool.checking = false;
        return false;
    }
}

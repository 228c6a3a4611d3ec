/*
 * Runs on every dismissal of the tool's dialog, however it closes, and clears the shared static
 * NetworkTool.checking flag.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.DialogInterface;

/** The tool closed: no check counts as running. */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final NetworkTool tool;

    DialogDismissListener(NetworkTool tool) {
        this.tool = tool;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        NetworkTool.checking = false;
    }
}

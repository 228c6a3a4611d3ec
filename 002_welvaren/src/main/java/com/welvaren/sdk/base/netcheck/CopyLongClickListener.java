/*
 * Long-click handler that puts a TextView's text on the clipboard under the label "network".
 */
package com.welvaren.sdk.base.netcheck;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/** A long press on an output copies its text to the clipboard. */
class CopyLongClickListener implements View.OnLongClickListener {
    final NetworkTool tool;

    CopyLongClickListener(NetworkTool tool) {
        this.tool = tool;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves a long press on any other kind of view unconsumed.
        if (!(v instanceof TextView))
            return false;
        Context context = v.getContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service nothing is copied and no toast shows, but the press still
        // counts as handled.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("network", ((TextView) v).getText()));
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}

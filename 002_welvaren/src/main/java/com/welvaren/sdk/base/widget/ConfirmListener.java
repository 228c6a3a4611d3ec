package com.welvaren.sdk.base.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Update now": no download address reaches the dialog, so the update is taken from the app's
 * store page; the dialog closes.
 */
class ConfirmListener implements View.OnClickListener {
    final UpdateDialog dialog;

    ConfirmListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = dialog.getDialog().getContext();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.getDialog().dismiss();
    }
}

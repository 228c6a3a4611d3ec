/*
 * Negative-button handler for the limit dialog. It reports onLimit with the stored info when the
 * account is forbidden, otherwise onWarm, then dismisses the dialog. A null callback is tolerated
 * in both branches.
 */
package com.welvaren.sdk.base.login.limit;

import android.content.DialogInterface;
import android.util.Log;

class CloseDialogClickListener implements DialogInterface.OnClickListener {
final LimitCallback callback;

CloseDialogClickListener(LimitCallback callback) {
    this.callback = callback;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    Log.i("43_userLimit", "click close limit dialog ");
    if (UserLimitManager.isForbidden()) {
        if (callback != null) {
            callback.onLimit(UserLimitManager.info, "账号异常");
        }
    } else if (callback != null) {
        callback.onWarm();
    }
    // Dismissal comes after the callback here, the reverse of ContactServiceClickListener.
    dialog.dismiss();
    return;
}
}

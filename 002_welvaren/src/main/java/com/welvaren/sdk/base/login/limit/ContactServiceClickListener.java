/*
 * Positive-button handler for the limit dialog. It dismisses the dialog, reports onLimit or onWarm
 * according to UserLimitManager.isForbidden, then opens the customer-service page through
 * FBShareAndLike.
 */
package com.welvaren.sdk.base.login.limit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.FBShareAndLike;

class ContactServiceClickListener implements DialogInterface.OnClickListener {
final LimitCallback callback;
final Context context;

ContactServiceClickListener(LimitCallback callback, Context context) {
    this.callback = callback;
    this.context = context;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    // Unlike CloseDialogClickListener, callback is not null-checked here, so this listener needs a
    // non-null callback.
    if (UserLimitManager.isForbidden()) {
        callback.onLimit(UserLimitManager.info, "账号异常");
    } else {
        callback.onWarm();
    }
    // context is cast to Activity, so the dialog must have been built from an Activity context or
    // this throws ClassCastException.
    FBShareAndLike.showLikePage((Activity) context, LocalizedStrings.get("客服"));
    return;
}
}

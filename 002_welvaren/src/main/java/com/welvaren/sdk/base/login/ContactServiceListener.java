/*
 * Dismisses the error dialog first, then opens the customer-service page through FBShareAndLike.
 * It uses LoginManager's shared context, which must be an Activity for the cast to succeed.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.FBShareAndLike;

/**
 * Opens the customer service page from the login error dialog.
 */
class ContactServiceListener implements DialogInterface.OnClickListener {
    final LoginManager manager;

    ContactServiceListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FBShareAndLike.showLikePage((Activity) LoginManager.context, LocalizedStrings.get("客服"));
    }
}

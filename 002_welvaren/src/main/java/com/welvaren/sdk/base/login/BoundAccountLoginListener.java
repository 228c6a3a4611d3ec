/*
 * Dialog button that dismisses the bound-account notice and starts the matching third-party
 * sign-in. It uses LoginManager's shared context, which must be an Activity for the cast to
 * succeed.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.welvaren.sdk.WelvarenSDK;

/**
 * The account is bound to Facebook (2003) or Google (2004): sign in there instead.
 */
class BoundAccountLoginListener implements DialogInterface.OnClickListener {
    final LoginManager manager;
    final int code;

    BoundAccountLoginListener(LoginManager manager, int code) {
        this.manager = manager;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (code == 2003) {
            // The request code is stored on LoginManager before sign-in starts, and the Facebook
            // call is given that stored value.
            LoginManager.facebookRequestCode = 5;
            WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.context, LoginManager.facebookRequestCode);
        } else if (code == 2004) {
            LoginManager.googleRequestCode = 6;
            WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.context);
        }
    }
}

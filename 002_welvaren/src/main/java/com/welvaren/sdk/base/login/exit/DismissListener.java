/*
 * Dismiss listener set on the logout dialog; it takes no action.
 */
package com.welvaren.sdk.base.login.exit;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}

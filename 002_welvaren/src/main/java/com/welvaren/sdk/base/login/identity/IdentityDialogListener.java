/*
 * Callbacks from IdentityClickListener: onSubmit after all fields validate, onCancel from the back
 * button.
 */
package com.welvaren.sdk.base.login.identity;

public interface IdentityDialogListener {
    void onSubmit();

    void onCancel();
}

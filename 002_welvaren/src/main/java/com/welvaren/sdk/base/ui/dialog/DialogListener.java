package com.welvaren.sdk.base.ui.dialog;

/**
 * A button of a RationaleDialog was clicked.
 */
public interface DialogListener {
    void onClick();
}

/*
 * Receives the clicked view together with its dialog, so the implementation decides whether to
 * dismiss it.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.view.View;

/**
 * A button of a DialogFactory dialog was clicked.
 */
public interface DialogClickListener {
    void onClick(View view, Dialog dialog);
}

/*
 * Root view of the top-up panel.
 */
package com.welvaren.sdk.pay.config;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root of the top-up panel; tells the panel when its window gains or loses focus.
 */
class RootLayout extends FrameLayout {
    final TopUpPanel panel;

    RootLayout(TopUpPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus flag becomes setPortrait's argument. TopUpPanelImpl stretches the dialog
        // window on true and does nothing on false.
        panel.setPortrait(hasFocus);
    }
}

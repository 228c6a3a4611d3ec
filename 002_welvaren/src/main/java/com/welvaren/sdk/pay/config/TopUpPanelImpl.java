/*
 * Ties a TopUpPanel to the PaymentDialog that shows it, which gives setPortrait a window to
 * resize.
 */
package com.welvaren.sdk.pay.config;

import android.content.Context;
import android.view.WindowManager;

/**
 * TopUpPanel that stretches its PaymentDialog's window once the panel is on screen.
 */
class TopUpPanelImpl extends TopUpPanel {
    final PaymentDialog owner;

    TopUpPanelImpl(PaymentDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void setPortrait(boolean portrait) {
        // -1 is MATCH_PARENT; false leaves the window size alone.
        if (portrait && owner.dialog != null) {
            // Runs again on every focus gain; before the dialog exists the call does nothing.
            WindowManager.LayoutParams lp = owner.dialog.getWindow().getAttributes();
            lp.width = -1;
            lp.height = -1;
            owner.dialog.getWindow().setAttributes(lp);
        }
    }
}

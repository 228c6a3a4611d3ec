/*
 * A FrameLayout that passes each window-focus change to the form's setDisplayed, after the
 * superclass has handled it.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.widget.FrameLayout;

class FocusAwareLayout extends FrameLayout {
    final PayChannelPanel form;

    FocusAwareLayout(PayChannelPanel form, Context ctx) {
        super(ctx);
        this.form = form;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.form.setDisplayed(hasFocus);
    }
}

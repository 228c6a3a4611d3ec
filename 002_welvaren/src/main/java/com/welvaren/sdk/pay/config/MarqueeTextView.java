/*
 * Text view for the top-up panel's bulletin line.
 */
package com.welvaren.sdk.pay.config;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

/**
 * Always reports itself focused, so the bulletin marquee keeps scrolling.
 */
class MarqueeTextView extends TextView {
    final TopUpPanel panel;

    MarqueeTextView(TopUpPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    /**
     * Skips TextView's own focus handling entirely, so a focus change leaves this view's state as
     * it was.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}

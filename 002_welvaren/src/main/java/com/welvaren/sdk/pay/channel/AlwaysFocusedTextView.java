/*
 * A TextView that always reports itself focused and whose focus-change hook is empty, so the
 * superclass focus-change handling never runs.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

class AlwaysFocusedTextView extends TextView {

    final PayChannelPanel form;

    AlwaysFocusedTextView(PayChannelPanel form, Context context) {
        super(context);
        this.form = form;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}

package com.welvaren.sdk.base.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

/**
 * "Later": stops the progress animation and closes the update dialog.
 */
class CancelListener implements View.OnClickListener {
    final UpdateDialog dialog;
    final AnimationDrawable animation;

    CancelListener(UpdateDialog dialog, AnimationDrawable animation) {
        this.dialog = dialog;
        this.animation = animation;
    }

    @Override
    public void onClick(View v) {
        if (animation != null)
            animation.stop();
        dialog.getDialog().dismiss();
    }
}

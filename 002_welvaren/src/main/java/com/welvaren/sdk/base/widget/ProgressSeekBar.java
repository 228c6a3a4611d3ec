package com.welvaren.sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The update dialog's progress bar; it writes its percentage into the label beside it.
 */
class ProgressSeekBar extends ProgressBar {
    final TextView percentView;

    ProgressSeekBar(UpdateDialog dialog, Context context, AttributeSet attrs, int defStyleAttr,
                    TextView percentView, FrameLayout barLayout) {
        super(context, attrs, defStyleAttr);
        this.percentView = percentView;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (percentView != null) {
            int max = getMax() <= 0 ? 100 : getMax();
            percentView.setText((getProgress() * 100 / max) + "%");
        }
    }
}

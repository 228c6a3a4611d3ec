/*
 * Root frame of a RechargeView that passes its window's focus state to that view.
 */
package com.welvaren.sdk.pay.loading;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root of the recharge view; lets the view fill the screen once its window has focus.
 */
class RechargeFrame extends FrameLayout
{

    final RechargeView owner;

    RechargeFrame(RechargeView rechargeview, Context context)
    {
        super(context);
        owner = rechargeview;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Both gaining and losing focus are passed on; the owner receives false when the window
        // loses focus.
        owner.setFullScreen(hasFocus);
    }
}

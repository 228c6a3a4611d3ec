/*
 * RechargeView subclass that holds its RechargeDialog so that setFullScreen(true) can stretch the
 * dialog window to MATCH_PARENT in both directions; false leaves the window as it is.
 */
package com.welvaren.sdk.pay.loading;

import android.content.Context;
import android.view.WindowManager;

class ResizableRechargeView extends RechargeView
{

    final RechargeDialog owner;

    ResizableRechargeView(RechargeDialog rechargedialog, Context context)
    {
        // owner is assigned only after super(context) has built the whole layout, so it is null
        // during that build.
        super(context);
        owner = rechargedialog;
    }

    @Override
    public void setFullScreen(boolean fullscreen)
    {
        if(fullscreen && owner.dialog != null)
        {
            WindowManager.LayoutParams layoutparams = owner.dialog.getWindow().getAttributes();
            // -1 is MATCH_PARENT for the window's width and height.
            layoutparams.width = -1;
            layoutparams.height = -1;
            owner.dialog.getWindow().setAttributes(layoutparams);
        }
    }
}

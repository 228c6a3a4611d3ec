/*
 * Payment panel used by PayDialog. When it is displayed, it stretches the dialog's window to fill
 * the screen; hiding it leaves the window size as it was.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.view.WindowManager;

class FullScreenPayLayout extends PayChannelPanel {

     FullScreenPayLayout(PayDialog dialog, Context context) {
        super(context);
        outer = dialog;


    }

    final PayDialog outer;

    @Override
    public void setDisplayed(boolean displayed) {

        if (displayed) {
            if (outer.dialog != null) {
                WindowManager.LayoutParams lp = outer.dialog.getWindow().getAttributes();
                // -1 equals MATCH_PARENT in Android layout params, so both width and height fill
                // the screen.
                lp.width = -1;
                lp.height = -1;
                outer.dialog.getWindow().setAttributes(lp);
            }
        }



    }
}

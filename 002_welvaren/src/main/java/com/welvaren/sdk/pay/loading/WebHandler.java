/*
 * Handler bound to the thread that creates the RechargeView; it loads the URL carried by a message
 * with what 0 into the view's WebView and ignores other messages.
 */
package com.welvaren.sdk.pay.loading;

import android.os.Handler;
import android.os.Message;

class WebHandler extends Handler
{

    final RechargeView owner;

    WebHandler(RechargeView rechargeview)
    {
        super();
        owner = rechargeview;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(message.what == 0 && owner.webView != null)
            owner.webView.loadUrl(message.obj.toString());
    }
}

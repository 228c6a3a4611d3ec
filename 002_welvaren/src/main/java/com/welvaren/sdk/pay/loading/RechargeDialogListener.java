/*
 * Routes channel clicks from RechargeView to actions on the owning RechargeDialog. The close
 * button cancels the dialog and the payhub button starts a web payment with the current trade. A
 * product buy button on tab 1 fills the trade's sku and money and starts a Google purchase.
 */
package com.welvaren.sdk.pay.loading;

import android.widget.Button;

import com.welvaren.sdk.pay.channel.ChannelCallback;
import com.welvaren.sdk.pay.common.google.GooglePayManager;

class RechargeDialogListener
    implements ChannelCallback
{

    final RechargeDialog owner;

    RechargeDialogListener(RechargeDialog rechargedialog)
    {
        super();
        owner = rechargedialog;
    }

    @Override
    public void onChannelSelected(int tab, Button button)
    {
        if(button == owner.rechargeView.closeButton)
            owner.dialog.cancel();
        else
        if(button == owner.rechargeView.payhubButton)
        {
            PayRequestManager.getInstance().init(owner.context, owner.tradeInfo, owner.rechargeView.handler);
            PayRequestManager.getInstance().startPay();
        } else
        {
            if(tab == 1)
            {
                // sku comes from the buy button's tag, the product id; money comes from
                // RechargeView.selectedSku, which ViewClickListener set from the row's official
                // price title just before this call.
                owner.tradeInfo.sku = button.getTag().toString();
                owner.tradeInfo.money = RechargeView.selectedSku;
                GooglePayManager.getInstance().pay(owner.context, owner.tradeInfo);
            }
        }
    }
}

/*
 * One click handler for every button in RechargeView, told apart by identity. Close reports to the
 * action listener, and Google wallet only switches to tab 1. Payhub switches to tab 2 and reports.
 * A product buy button records the row's official title as selectedSku and reports with tab 1.
 */
package com.welvaren.sdk.pay.loading;

import android.view.View;

class ViewClickListener
    implements android.view.View.OnClickListener
{

    final RechargeView owner;

    ViewClickListener(RechargeView rechargeview)
    {
        super();
        owner = rechargeview;
    }

    @Override
    public void onClick(View view)
    {
        if(view == owner.closeButton)
            owner.actionListener.onChannelSelected(owner.selectedTab, owner.closeButton);
        else
        if(view == owner.googlePayButton)
        {
            owner.selectedTab = 1;
            owner.selectTab(owner.selectedTab);
        } else
        if(view == owner.payhubButton)
        {
            owner.selectedTab = 2;
            owner.selectTab(owner.selectedTab);
            owner.actionListener.onChannelSelected(owner.selectedTab, owner.payhubButton);
        } else
        {
            // Linear scan over the shown rows; each row builds its own Button, so at most one row
            // matches.
            for(int i = 0; i < owner.items.length; i++)
                if(view == owner.items[i].buyButton)
                {
                    owner.selectedTab = 1;
                    // Set before reporting, because RechargeDialogListener reads selectedSku as
                    // the trade's money.
                    RechargeView.selectedSku = owner.items[i].titleText.getTag().toString();
                    owner.actionListener.onChannelSelected(owner.selectedTab, owner.items[i].buyButton);
                }

        }
    }
}

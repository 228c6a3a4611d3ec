/*
 * Routes every click inside the top-up panel. Channel buttons reset the backgrounds, highlight the
 * pressed button, store its mode number in panel.mode and show that channel; the platform-coin and
 * CodaPay buttons first build their amount forms, and the coin button also starts
 * PlatMoneyManager.loadPayConfig. Action buttons forward the stored mode and the pressed button to
 * panel.callback.onChannelSelected. In mode 24, a bank entry's tags set a new mode and open that
 * bank's panel; any other click is matched against the channel rows' buttons.
 */
package com.welvaren.sdk.pay.config;

import android.view.View;

import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.pay.common.PlatMoneyManager;
import com.welvaren.utils.DebugLog;

class PaymentClickListener implements View.OnClickListener {
   final TopUpPanel panel;

   PaymentClickListener(TopUpPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
      int index;
      if(view == this.panel.twelveCallButton) {
         // The reset runs before the selected drawable is set, so the highlight is applied last;
         // each channel branch keeps this order.
         this.panel.resetButtonBackgrounds();
         this.panel.twelveCallButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_12call_cur.png"));
         this.panel.mode = 1;
         // The stored number is what ties a button to its PayOptionHandler branch, e.g. 1 here
         // selects that handler's first createOrder branch; numbers are not given in chain order,
         // as 5 comes before 4 below.
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.trueMoneyButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.trueMoneyButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_True-money_cur.png"));
         this.panel.mode = 2;
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.molPointsButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.molPointsButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_MOLpoints_cur.png"));
         this.panel.mode = 3;
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.linePayButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.linePayButton.setBackgroundDrawable(UiHelper.loadDrawable("wallet_Linepay_cur.png"));
         this.panel.mode = 5;
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.dtacButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.dtacButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_DTAC prepaid card_cur.png"));
         this.panel.mode = 4;
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.mPayButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.mPayButton.setBackgroundDrawable(UiHelper.loadDrawable("wallet_mPay_cur.png"));
         this.panel.mode = 6;
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.trueWalletButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.trueWalletButton.setBackgroundDrawable(UiHelper.loadDrawable("truewallet_cur.png"));
         this.panel.mode = 7;
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.easy2PayButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.easy2PayButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_easy2pay_cur.png"));
         this.panel.mode = 8;
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.newEasy2PayButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.newEasy2PayButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_neweasy2pay_cur.png"));
         this.panel.mode = 10;
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.googleButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.googleButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_google_cur.png"));
         this.panel.mode = 9;
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.platformCoinButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.platformCoinButton.setBackgroundDrawable(UiHelper.loadDrawable("pay_platform_coin_cur.png"));
         this.panel.mode = 12;
         // Builds the mode-12 form before showChannel and passes panel.handler to loadPayConfig.
         this.panel.initChannelForm(this.panel.context, 12);
         PlatMoneyManager.getInstance().loadPayConfig(this.panel.context, this.panel.handler);
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.codaPayButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.codaPayButton.setBackgroundDrawable(UiHelper.loadDrawable("codapay_cur.png"));
         this.panel.mode = 13;
         this.panel.initChannelForm(this.panel.context, 13);
         TopUpPanel.showChannel(this.panel, this.panel.mode);
      } else if(view == this.panel.molPayButton) {
         DebugLog.logDebug("点击综合Mol_BANK按钮");
         this.panel.resetButtonBackgrounds();
         // Mode 24 is stored before the highlight and showChannel gets the literal 24; that mode
         // enables the bank-entry branch for the next click.
         this.panel.mode = 24;
         this.panel.molPayButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_mol_pay_cur.png"));
         TopUpPanel.showChannel(this.panel, 24);
      } else if(view == this.panel.coinTopUpButton) {
         // This button always reports mode 11, which no mode branch in PayOptionHandler matches,
         // so the handler reaches its coin top-up page branch.
         this.panel.callback.onChannelSelected(11, this.panel.coinTopUpButton);
      } else if(view == this.panel.topUpButton) {
         // Action buttons leave panel.mode unchanged and forward it, so they act on whichever
         // channel was selected last.
         this.panel.callback.onChannelSelected(this.panel.mode, this.panel.topUpButton);
      } else if(view == this.panel.closeButton) {
         this.panel.callback.onChannelSelected(this.panel.mode, this.panel.closeButton);
      } else if(view == this.panel.smallTopUpButton) {
         this.panel.callback.onChannelSelected(this.panel.mode, this.panel.smallTopUpButton);
      } else if(view == this.panel.largeTopUpButton) {
         this.panel.callback.onChannelSelected(this.panel.mode, this.panel.largeTopUpButton);
      } else if(view == this.panel.molCardEwButton) {
         this.panel.resetButtonBackgrounds();
         this.panel.molCardEwButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_molcardew_cur.png"));
         this.panel.mode = 29;
         TopUpPanel.showChannel(this.panel, this.panel.mode);
         DebugLog.logDebug("点击PAY_BY_EWallet支付");
      } else if(this.panel.coinItems != null && this.panel.coinItems.length > 0 && this.panel.mode == 24) {
         DebugLog.logDebug("选择了MOl_BANK支付方式");
         index = 0;

         while(index < this.panel.coinItems.length) {
            if(view == this.panel.coinItems[index].button || view == this.panel.coinItems[index].textView) {
               // The views' tags hold the bank code and the pay mode of the entry
               Object tag = this.panel.coinItems[index].button.getTag();
               String bankCode = tag.toString();
               tag = this.panel.coinItems[index].textView.getTag();
               // Integer.valueOf throws NumberFormatException when the tag text is not a whole
               // number: "26" gives mode 26, but "26a" throws.
               Integer selectedMode = Integer.valueOf(tag.toString());
               TopUpPanel target = this.panel;
               // Setting the mode before showBankPanel means the next row click forwards it; a tag
               // of 26, for example, makes PayOptionHandler use bank code "bay".
               target.mode = selectedMode.intValue();
               DebugLog.logDebug("选择的MolBank的支付方式是：" + bankCode);
               if(bankCode != null) {
                  TopUpPanel.showBankPanel(this.panel, this.panel.context, bankCode);
               }
            }

            ++index;
         }
      } else {
         index = 0;

         // Fallback for amount rows: forwards the current mode with the pressed row's button,
         // which PayOptionHandler uses to find that row's detail or title.
         while(index < this.panel.channelViews.length) {
            if(view == this.panel.channelViews[index].button) {
               this.panel.callback.onChannelSelected(this.panel.mode, this.panel.channelViews[index].button);
            }

            ++index;
         }
      }

   }
}

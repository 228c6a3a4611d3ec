/*
 * Builds and owns the payment dialog. The constructor initialises UiHelper, creates a Dialog that
 * cannot be cancelled and has dismiss and key listeners, builds the top-up panel and shows either
 * the buttons PayConfig enables or hides them. Panel clicks reach PayOptionHandler, which reads
 * the appId, channel, tradeInfo and purchaseListener kept here, and platform-coin results come
 * back through BalanceHandler. showWithTradeInfo must run before a payment choice, since it
 * supplies the tradeInfo the payment branches write into.
 */
package com.welvaren.sdk.pay.config;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.pay.channel.ChannelCallback;
import com.welvaren.utils.DebugLog;

public class PaymentDialog {
   String appId = null;
   String channel = null;
   Context context;
   Dialog dialog = null;
   /**
    * Both helpers are built in field initialisers, before the constructor body runs, but their
    * constructors only store this reference and read the fields later.
    */
   private ChannelCallback clickCallback = new PayOptionHandler(this);
   Handler messageHandler = new BalanceHandler(this);
   private DialogInterface.OnDismissListener dismissListener = null;
   TopUpPanel panel;
   SsjjPurchaseCallBackListener purchaseListener;
   WelvarenTradeInfo tradeInfo;

   public PaymentDialog(Context context, boolean showAll, SsjjPurchaseCallBackListener listener) {
      this.context = context;
      this.purchaseListener = listener;
      // Must run before the panel is built, since PaymentRow sizes and styles its views through
      // UiHelper.dp and loadDrawable.
      UiHelper.init(context);
      this.initDialog(context);
      this.initPanel(context, showAll);
   }

   private void initDialog(Context context) {
      this.dialog = DialogFactory.create(context);
      // Because the dialog cannot be cancelled, the back key does not cancel it; the close button
      // path calls cancel() explicitly in PayOptionHandler.
      this.dialog.setCancelable(false);
      this.dialog.setOnDismissListener(new DialogDismissListener(this));
      this.dialog.setOnKeyListener(new DialogKeyListener(this));
   }

   private void initPanel(Context context, boolean showAll) {
      this.panel = new TopUpPanelImpl(this, context);
      // Set before the dialog is shown, since PaymentClickListener calls this callback for every
      // action button.
      this.panel.setCallback(this.clickCallback);
      if(showAll) {
         this.showOptions();
      } else {
         this.hideAllOptions();
      }

      this.dialog.setContentView(this.panel.rootLayout);
   }

   /**
    * Same amount lookup as PayOptionHandler's list modes: the pressed row's detail becomes money,
    * money keeps its old value when no row matches, and the currency is always THB.
    */
   private void payWithChannel(Button button, String payChannel) {
      int index = 0;

      while(index < this.panel.channelViews.length) {
         if(button == this.panel.channelViews[index].button) {
            String amount = this.panel.channelViews[index].detail;
            this.tradeInfo.money = amount;
         }

         ++index;
      }

      this.tradeInfo.curtype = "THB";
      DebugLog.logDebug("Mol bank选择的渠道支付方式为：" + payChannel + ",金额为：" + this.tradeInfo.money + "，单位：" + this.tradeInfo.curtype);
      PayOrderManager.getInstance().setAppCredentials(this.appId, this.channel);
      PayOrderManager.getInstance().createOrder(this.context, this.tradeInfo, payChannel, this.purchaseListener);
   }

   // Lets the option handler start a bank channel payment
   static void requestChannelPay(PaymentDialog paymentDialog, Button button, String payChannel) {
      paymentDialog.payWithChannel(button, payChannel);
   }

   /**
    * Hides each channel button listed here; codaPayButton is not listed, so its visibility is left
    * unchanged.
    */
   private void hideAllOptions() {
      this.panel.googleButton.setVisibility(View.GONE);
      this.panel.twelveCallButton.setVisibility(View.GONE);
      this.panel.dtacButton.setVisibility(View.GONE);
      this.panel.trueMoneyButton.setVisibility(View.GONE);
      this.panel.molPointsButton.setVisibility(View.GONE);
      this.panel.linePayButton.setVisibility(View.GONE);
      this.panel.mPayButton.setVisibility(View.GONE);
      this.panel.trueWalletButton.setVisibility(View.GONE);
      this.panel.easy2PayButton.setVisibility(View.GONE);
      this.panel.newEasy2PayButton.setVisibility(View.GONE);
      this.panel.platformCoinButton.setVisibility(View.GONE);
      this.panel.coinTopUpButton.setVisibility(View.GONE);
   }

   private void showOptions() {
      // googleButton is hidden in both cases; the others take their value from PayConfig, so those
      // fields must hold View visibility values such as View.VISIBLE or View.GONE.
      this.panel.googleButton.setVisibility(View.GONE);
      this.panel.twelveCallButton.setVisibility(PayConfig.payment12callState);
      this.panel.trueMoneyButton.setVisibility(PayConfig.truemoneyState);
      this.panel.dtacButton.setVisibility(PayConfig.dtachappyState);
      this.panel.molPointsButton.setVisibility(PayConfig.molpointState);
      this.panel.linePayButton.setVisibility(PayConfig.ewalletState);
      this.panel.mPayButton.setVisibility(PayConfig.ewalletFlag);
      this.panel.trueWalletButton.setVisibility(PayConfig.ewalletSubState);
      this.panel.easy2PayButton.setVisibility(PayConfig.easy2payState);
      this.panel.newEasy2PayButton.setVisibility(PayConfig.newE2pState);
      this.panel.platformCoinButton.setVisibility(PayConfig.platMoneyState);
      this.panel.codaPayButton.setVisibility(PayConfig.codapayState);
   }

   /**
    * Passes null as the DialogInterface, so a registered listener receives no dialog argument.
    */
   final void notifyDismissed() {
      if(this.dismissListener != null) {
         this.dismissListener.onDismiss(null);
      }

   }

   public void dismiss() {
      if(this.dialog != null) {
         this.dialog.dismiss();
      }

   }

   public void setDismissListener(DialogInterface.OnDismissListener listener) {
      this.dismissListener = listener;
   }

   /**
    * The trade is stored even when dialog is null, in which case nothing is shown.
    */
   public void showWithTradeInfo(WelvarenTradeInfo info) {
      this.tradeInfo = info;
      if(this.dialog != null) {
         this.dialog.show();
      }

   }

   public void setAppId(String appId) {
      this.appId = appId;
   }

   public void setChannel(String channel) {
      this.channel = channel;
   }
}

/*
 * Applies a finished platform-coin payment to the shown balance: on a message whose what is 0,
 * subtract2's result on PayConfig.platMoney and the message object's text becomes both the stored
 * balance and the label text.
 */
package com.welvaren.sdk.pay.config;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.support.AppUtils;

class BalanceHandler extends Handler {
   final PaymentDialog dialog;

   BalanceHandler(PaymentDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void handleMessage(Message message) {
      if(message.what == 0) {
         try {
            if(this.dialog.panel.balanceText != null) {
               double balance = AppUtils.subtract2(PayConfig.platMoney, message.obj.toString());
               PayConfig.platMoney = String.valueOf(balance);
               this.dialog.panel.balanceText.setText(String.valueOf(balance) + " Coin(s)");
            }
         } catch (Exception e) {
            ;
         }
      }

   }
}

/*
 * Turns a pay-mode number and the pressed button into a payment request. PaymentDialog registers
 * this handler with its panel through setCallback, and PaymentClickListener calls
 * onChannelSelected with the panel's stored mode and the clicked button. The handler checks for
 * the close button first, then picks a branch by mode. It copies an amount, SKU or currency into
 * the dialog's shared tradeInfo and passes it to the matching manager: PayOrderManager with a
 * channel key, MolPayManager, SsjjXinmaThaiSsjjEasy2Pay, GooglePayManager, PlatMoneyManager or
 * CodaPayManager. List modes take the amount from the PaymentRow whose button was pressed, while
 * modes 12 and 13 read the panel's amountEdit.
 */
package com.welvaren.sdk.pay.config;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.channel.ChannelInfo;
import com.welvaren.sdk.base.support.AppUtils;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.sdk.pay.channel.ChannelCallback;
import com.welvaren.sdk.pay.channel.CodaPayManager;
import com.welvaren.sdk.pay.channel.MolPayManager;
import com.welvaren.sdk.pay.common.PlatMoneyManager;
import com.welvaren.sdk.pay.common.SsjjXinmaThaiSsjjEasy2Pay;
import com.welvaren.sdk.pay.common.google.GooglePayManager;
import com.welvaren.utils.DebugLog;

/**
 * Holds no state of its own; every branch reads and writes fields of the one PaymentDialog passed
 * in, so tradeInfo must already be set by showWithTradeInfo before a payment branch runs.
 */
class PayOptionHandler implements ChannelCallback {
   final PaymentDialog dialog;

   PayOptionHandler(PaymentDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Used only by the mode-13 check: any text that Double.parseDouble rejects becomes 0.0, so
    * "abc" gets the same toast as "0". A null text would throw NullPointerException rather than
    * NumberFormatException, but the caller tests TextUtils.isEmpty first.
    */
   private static double parseAmount(String text) {
      try {
         return Double.parseDouble(text);
      } catch (NumberFormatException e) {
         return 0.0D;
      }
   }

   /**
    * The close button is tested before the mode, so it cancels the dialog whatever the mode is;
    * after that each mode matches at most one branch, so the order of the mode tests does not
    * change the result.
    */
   @Override
   public void onChannelSelected(int mode, Button button) {
      if(button == this.dialog.panel.closeButton) {
         // Dialog.cancel() also dismisses, which fires the DialogDismissListener installed in
         // PaymentDialog.initDialog.
         this.dialog.dialog.cancel();
      } else {
         TopUpPanel panel = this.dialog.panel;
         // Modes 1 to 4 send an empty amount in THB and differ only in the channel key passed to
         // createOrder. setAppCredentials is called on the shared PayOrderManager before each
         // order with this dialog's appId and channel, which stay null if setAppId or setChannel
         // was never called.
         if(mode == 1) {
            this.dialog.tradeInfo.money = "";
            this.dialog.tradeInfo.curtype = "THB";
            PayOrderManager.getInstance().setAppCredentials(this.dialog.appId, this.dialog.channel);
            PayOrderManager.getInstance().createOrder(this.dialog.context, this.dialog.tradeInfo, "12call", this.dialog.purchaseListener);
         } else {
            panel = this.dialog.panel;
            if(mode == 2) {
               this.dialog.tradeInfo.money = "";
               this.dialog.tradeInfo.curtype = "THB";
               PayOrderManager.getInstance().setAppCredentials(this.dialog.appId, this.dialog.channel);
               PayOrderManager.getInstance().createOrder(this.dialog.context, this.dialog.tradeInfo, "truemoney", this.dialog.purchaseListener);
            } else {
               panel = this.dialog.panel;
               if(mode == 4) {
                  this.dialog.tradeInfo.money = "";
                  this.dialog.tradeInfo.curtype = "THB";
                  PayOrderManager.getInstance().setAppCredentials(this.dialog.appId, this.dialog.channel);
                  PayOrderManager.getInstance().createOrder(this.dialog.context, this.dialog.tradeInfo, "dtachappy", this.dialog.purchaseListener);
               } else {
                  panel = this.dialog.panel;
                  if(mode == 3) {
                     this.dialog.tradeInfo.money = "";
                     this.dialog.tradeInfo.curtype = "THB";
                     PayOrderManager.getInstance().setAppCredentials(this.dialog.appId, this.dialog.channel);
                     PayOrderManager.getInstance().createOrder(this.dialog.context, this.dialog.tradeInfo, "molpoints", this.dialog.purchaseListener);
                  } else {
                     panel = this.dialog.panel;
                     int index;
                     // List modes copy the detail of the row whose button was pressed. The loop
                     // does not stop at a match, so a later match would overwrite an earlier one,
                     // and if no row matches, money keeps whatever value tradeInfo already held.
                     if(mode == 5) {
                        for(index = 0; index < this.dialog.panel.channelViews.length; ++index) {
                           if(button == this.dialog.panel.channelViews[index].button) {
                              this.dialog.tradeInfo.money = this.dialog.panel.channelViews[index].detail;
                           }
                        }

                        // Currency is set after the loop, so it is THB even when no row matched.
                        this.dialog.tradeInfo.curtype = "THB";
                        PayOrderManager.getInstance().setAppCredentials(this.dialog.appId, this.dialog.channel);
                        PayOrderManager.getInstance().createOrder(this.dialog.context, this.dialog.tradeInfo, "linepay", this.dialog.purchaseListener);
                     } else {
                        panel = this.dialog.panel;
                        // Unlike the other list modes, this one pays in USD and starts
                        // MolPayManager inside the loop, so no request is made when no row's
                        // button matches.
                        if(mode == 29) {
                           for(index = 0; index < this.dialog.panel.channelViews.length; ++index) {
                              if(button == this.dialog.panel.channelViews[index].button) {
                                 this.dialog.tradeInfo.money = this.dialog.panel.channelViews[index].detail;
                                 this.dialog.tradeInfo.curtype = "USD";
                                 MolPayManager.getInstance().init(this.dialog.context, this.dialog.tradeInfo, "1");
                                 MolPayManager.getInstance().requestPay();
                              }
                           }
                        } else {
                           panel = this.dialog.panel;
                           // Modes 6, 7 and 10 follow the same pattern as mode 5: row detail as
                           // amount, THB, credentials, then createOrder with their own channel
                           // key.
                           if(mode == 6) {
                              for(index = 0; index < this.dialog.panel.channelViews.length; ++index) {
                                 if(button == this.dialog.panel.channelViews[index].button) {
                                    this.dialog.tradeInfo.money = this.dialog.panel.channelViews[index].detail;
                                 }
                              }

                              this.dialog.tradeInfo.curtype = "THB";
                              PayOrderManager.getInstance().setAppCredentials(this.dialog.appId, this.dialog.channel);
                              PayOrderManager.getInstance().createOrder(this.dialog.context, this.dialog.tradeInfo, "mpay", this.dialog.purchaseListener);
                           } else {
                              panel = this.dialog.panel;
                              if(mode == 7) {
                                 for(index = 0; index < this.dialog.panel.channelViews.length; ++index) {
                                    if(button == this.dialog.panel.channelViews[index].button) {
                                       this.dialog.tradeInfo.money = this.dialog.panel.channelViews[index].detail;
                                    }
                                 }

                                 this.dialog.tradeInfo.curtype = "THB";
                                 PayOrderManager.getInstance().setAppCredentials(this.dialog.appId, this.dialog.channel);
                                 PayOrderManager.getInstance().createOrder(this.dialog.context, this.dialog.tradeInfo, "truewallet", this.dialog.purchaseListener);
                              } else {
                                 panel = this.dialog.panel;
                                 // This branch sets no curtype, so tradeInfo keeps the currency
                                 // from whatever wrote it last, and it bypasses PayOrderManager.
                                 if(mode == 8) {
                                    for(index = 0; index < this.dialog.panel.channelViews.length; ++index) {
                                       if(button == this.dialog.panel.channelViews[index].button) {
                                          String amount = this.dialog.panel.channelViews[index].detail;
                                          this.dialog.tradeInfo.money = amount;
                                          Log.i("mTradeInfo.money", this.dialog.tradeInfo.money);
                                       }
                                    }

                                    // init runs on every press, before easy2Pay, with the dialog's
                                    // appId and channel plus PayConfig.merchantId and secretKey.
                                    SsjjXinmaThaiSsjjEasy2Pay.getInstance().init(this.dialog.appId, this.dialog.channel, PayConfig.merchantId, PayConfig.secretKey);
                                    SsjjXinmaThaiSsjjEasy2Pay.getInstance().easy2Pay(this.dialog.context, this.dialog.tradeInfo, this.dialog.purchaseListener);
                                 } else {
                                    panel = this.dialog.panel;
                                    if(mode == 10) {
                                       for(index = 0; index < this.dialog.panel.channelViews.length; ++index) {
                                          if(button == this.dialog.panel.channelViews[index].button) {
                                             String amount = this.dialog.panel.channelViews[index].detail;
                                             this.dialog.tradeInfo.money = amount;
                                          }
                                       }

                                       this.dialog.tradeInfo.curtype = "THB";
                                       PayOrderManager.getInstance().setAppCredentials(this.dialog.appId, this.dialog.channel);
                                       PayOrderManager.getInstance().createOrder(this.dialog.context, this.dialog.tradeInfo, "psms", this.dialog.purchaseListener);
                                    } else {
                                       panel = this.dialog.panel;
                                       // This mode chooses the product by SKU instead of amount:
                                       // the pressed row's title becomes tradeInfo.sku, and
                                       // GooglePayManager.pay is given no purchase listener,
                                       // unlike the createOrder paths.
                                       if(mode == 9) {
                                          for(index = 0; index < this.dialog.panel.channelViews.length; ++index) {
                                             if(button == this.dialog.panel.channelViews[index].button) {
                                                this.dialog.tradeInfo.sku = this.dialog.panel.channelViews[index].title;
                                                Log.i("mTradeInfo.sku", this.dialog.tradeInfo.sku);
                                             }
                                          }

                                          GooglePayManager.getInstance().pay(this.dialog.context, this.dialog.tradeInfo);
                                       } else {
                                          panel = this.dialog.panel;
                                          // Platform-coin mode takes the typed amount and, after
                                          // the balance check, hands the dialog's messageHandler
                                          // to PlatMoneyManager; the BalanceHandler behind it
                                          // updates the shown balance when a what-0 message
                                          // arrives.
                                          if(mode == 12) {
                                             this.dialog.tradeInfo.money = this.dialog.panel.amountEdit.getText().toString();

                                             try {
                                                // Stop when the platform coin balance does not cover the amount
                                                if(AppUtils.subtract2(PayConfig.platMoney, this.dialog.tradeInfo.money) < 0.0D) {
                                                   Toast.makeText(this.dialog.context, "4399 coins\u0e44\u0e21\u0e48\u0e1e\u0e2d\u0e17\u0e33\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e17\u0e33\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19", Toast.LENGTH_SHORT).show();
                                                   return;
                                                }
                                             } catch (Exception e) {
                                                ;
                                             }

                                             PlatMoneyManager.getInstance().init(this.dialog.appId, this.dialog.context, this.dialog.tradeInfo);
                                             PlatMoneyManager.getInstance().payPlatMoney(this.dialog.messageHandler);
                                          } else if(mode == 13) {
                                             DebugLog.logDebug("点击copay 提交");
                                             ChannelInfo channelInfo = PayProductsUpdater.getInstance().getSelectedChannel();
                                             if(channelInfo != null) {
                                                this.dialog.tradeInfo.money = this.dialog.panel.amountEdit.getText().toString();
                                                // Currency comes from the panel's channelCode rather
                                                // than a fixed value.
                                                this.dialog.tradeInfo.curtype = this.dialog.panel.channelCode;
                                                if(TextUtils.isEmpty(this.dialog.tradeInfo.money)) {
                                                   Toast.makeText(this.dialog.context, LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT).show();
                                                } else if(parseAmount(this.dialog.tradeInfo.money) <= 0.0D) {
                                                   Toast.makeText(this.dialog.context, LocalizedStrings.get("金额不能为0"), Toast.LENGTH_SHORT).show();
                                                } else {
                                                   DebugLog.logDebug("mTradeInfo:" + this.dialog.tradeInfo.toString());
                                                   DebugLog.logDebug("subpayment:" + channelInfo.getName());
                                                   CodaPayManager.getInstance().init(this.dialog.appId, this.dialog.context, this.dialog.tradeInfo);
                                                   CodaPayManager.getInstance().requestPay(channelInfo.getName());
                                                }
                                             } else {
                                                // With no selected channel the codaPayButton is
                                                // hidden, so it cannot be pressed again.
                                                this.dialog.panel.codaPayButton.setVisibility(View.GONE);
                                             }
                                          } else {
                                             String value;
                                             // Modes 25 to 28 each map to a bank code and reuse
                                             // PaymentDialog.payWithChannel, which copies the
                                             // pressed row's amount and orders in THB.
                                             if(mode == 26) {
                                                value = "bay";
                                                PaymentDialog.requestChannelPay(this.dialog, button, value);
                                             } else {
                                                if(mode == 25) {
                                                   value = "bbl";
                                                   PaymentDialog.requestChannelPay(this.dialog, button, value);
                                                } else {
                                                   if(mode == 27) {
                                                      value = "ktb";
                                                      PaymentDialog.requestChannelPay(this.dialog, button, value);
                                                   } else {
                                                      if(mode == 28) {
                                                         value = "scb";
                                                         PaymentDialog.requestChannelPay(this.dialog, button, value);
                                                      } else if(button == this.dialog.panel.coinTopUpButton) {
                                                         value = ApiConfig.baseUrl + "pay?";
                                                         WelvarenParameters params = new WelvarenParameters();
                                                         // getCurrentUser() is dereferenced directly, so this
                                                         // branch relies on a logged-in user.
                                                         params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
                                                         params.add("pay_for", "platform");
                                                         // The URL is baseUrl, then "pay?", then "&", then
                                                         // the query that AppMetaData.buildQuery builds from
                                                         // oauth_token and pay_for.
                                                         value = value + "&" + AppMetaData.buildQuery(params);
                                                         WebDialog.show(this.dialog.context, value, "ซื้อ Coin", null);
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

   }
}

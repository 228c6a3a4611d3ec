/*
 * Routes a click on a payment-channel button to the matching payment gateway. onChannelSelected
 * first checks for the close button, then branches on pType. Most branches write the amount and
 * currency into the controller's shared tradeInfo, taken either from the note of the clicked
 * preset in layout.groups or from layout.amountInput. They then initialise a singleton gateway
 * with controller.context, controller.channel or controller.callback and call it. Because
 * tradeInfo is reused across clicks, any field a branch does not set keeps its value from an
 * earlier click. isNumber backs the numeric check on typed amounts.
 */
package com.welvaren.sdk.pay.channel;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.AppUtils;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.sdk.pay.common.PlatMoneyManager;
import com.welvaren.sdk.pay.common.SsjjXinmaThaiSsjjEasy2Pay;
import com.welvaren.sdk.pay.common.TravelletCardPay;
import com.welvaren.sdk.pay.common.UpayLauncher;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.ToastUtils;
import com.welvaren.utils.UtilsFacade;

class PayButtonListener implements ChannelCallback {
    final PayDialog controller;

    PayButtonListener(PayDialog controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onChannelSelected(int pType, Button button) {
        int pNum;
        // The close button is matched by identity before pType is read, so it cancels the dialog
        // whatever pType comes with it.
        if(button == this.controller.layout.closeButton) {
            this.controller.dialog.cancel();
        } else if(pType == 1) {
            // Every group is scanned without a break, and the gateway is called only for the group
            // whose button is the one clicked.
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                    this.controller.tradeInfo.curtype = "USD";
                    // Each preset carries its amount in note, and pType 1 always pays it in USD.
                    MolPayManager.getInstance().init(this.controller.context, this.controller.tradeInfo, "1");
                    MolPayManager.getInstance().requestPay();
                }
            }
        } else if(pType == 29) {
            this.controller.tradeInfo.money = "";
            DebugLog.logDebug("进行Telenor充值");
            // Follows the same init-then-requestPay order as pType 1, but money is cleared and
            // curtype keeps its value from earlier clicks.
            MolPayManager.getInstance().init(this.controller.context, this.controller.tradeInfo, "817");
            MolPayManager.getInstance().requestPay();
        } else if(pType == 2) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    // Unlike pType 1, both money and curtype are cleared here, yet the clicked
                    // button must still be one of the presets for the call to run.
                    this.controller.tradeInfo.money = "";
                    this.controller.tradeInfo.curtype = "";
                    MolPayManager.getInstance().init(this.controller.context, this.controller.tradeInfo, "3");
                    MolPayManager.getInstance().requestPay();
                }
            }
        } else if(pType == 16) {
            // Platform-coin payment: the typed amount must be non-empty and is then checked
            // against the balance held in PayConfig.defaultText.
            this.controller.tradeInfo.money = this.controller.layout.amountInput.getText().toString();
            if(StringUtils.isEmpty(this.controller.tradeInfo.money)) {
                Toast.makeText(this.controller.context, LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT).show();
            } else if(!TextUtils.isEmpty(this.controller.tradeInfo.money) && !TextUtils.isEmpty(PayConfig.defaultText)) {
                // The payment goes ahead only when subtract2 of the balance and the amount is not
                // negative. If PayConfig.defaultText is empty, neither a toast nor a payment
                // happens.
                if(AppUtils.subtract2(PayConfig.defaultText, this.controller.tradeInfo.money) < 0.0) {
                    Toast.makeText(this.controller.context, LocalizedStrings.get("平台币不足，请先充值平台币"), Toast.LENGTH_SHORT).show();
                } else {
                    // init binds channel, context and tradeInfo before payPlatMoney runs with
                    // controller.handler.
                    PlatMoneyManager.getInstance().init(this.controller.channel, this.controller.context, this.controller.tradeInfo);
                    PlatMoneyManager.getInstance().payPlatMoney(this.controller.handler);
                }
            }
        } else if(pType == 3 && button == this.controller.layout.largeTopupButton) {
            DebugLog.logDebug("进行myCard支付 : " + this.controller.tradeInfo.money);
            MyCardGateway.getInstance().setContext(this.controller.context);
            MyCardGateway.getInstance().setTradeInfo(this.controller.channel, this.controller.tradeInfo);
            MyCardGateway.getInstance().purchase(this.controller.layout.cardNumberInput.getText().toString(), this.controller.layout.cardPasswordInput.getText().toString(), this.controller.callback);
        } else if(pType == 3) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    // If the clicked button is not a preset, money keeps its earlier value.
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                }
            }

            String pCardNumber = this.controller.layout.cardNumberInput.getText().toString();
            String pCardPassword = this.controller.layout.cardPasswordInput.getText().toString();
            DebugLog.logDebug("进行myCard快捷支付,金额:" + this.controller.tradeInfo.money + ",卡号：" + pCardNumber);
            // The card number is checked before the password, so only the first missing field is
            // reported.
            if(UtilsFacade.isEmpty(pCardNumber)) {
                ToastUtils.showToast(this.controller.context, LocalizedStrings.get("请输入卡号"));
            } else if(UtilsFacade.isEmpty(pCardPassword)) {
                ToastUtils.showToast(this.controller.context, LocalizedStrings.get("请输入充值卡密码"));
            } else {
                MyCardGateway.getInstance().setContext(this.controller.context);
                MyCardGateway.getInstance().setTradeInfo(this.controller.channel, this.controller.tradeInfo);
                MyCardGateway.getInstance().purchase(pCardNumber, pCardPassword, this.controller.callback);
            }

        } else if(pType == 5) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                }
            }

            // pTypes 5, 6, 14 and 8 share one pattern: money from the clicked preset, a fixed
            // currency, setIds before pay, and a mode string ("psms" or "dcb") chosen per branch.
            this.controller.tradeInfo.curtype = "MYR";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "psms", this.controller.callback);
        } else if(pType == 6) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                }
            }

            this.controller.tradeInfo.curtype = "PHP";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "dcb", this.controller.callback);
        } else if(pType == 14) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                }
            }

            this.controller.tradeInfo.curtype = "IDR";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "psms", this.controller.callback);
        } else if(pType == 7) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                }
            }

            // This gateway takes its merchant id and key from PayConfig at init instead of through
            // setIds, and curtype is left untouched.
            SsjjXinmaThaiSsjjEasy2Pay.getInstance().init(this.controller.channel, this.controller.extra, PayConfig.easy2PayMerchantId, PayConfig.easy2PaySecretKey);
            SsjjXinmaThaiSsjjEasy2Pay.getInstance().easy2Pay(this.controller.context, this.controller.tradeInfo, this.controller.callback);
        } else if(pType == 8) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                }
            }

            this.controller.tradeInfo.curtype = "THB";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "psms", this.controller.callback);
        } else if(pType == 9) {
            // pTypes 9, 10, 13 and 11 pay no preset: money is cleared, the currency is THB, and
            // only the mode string differs.
            this.controller.tradeInfo.money = "";
            this.controller.tradeInfo.curtype = "THB";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "12call", this.controller.callback);
        } else if(pType == 10) {
            this.controller.tradeInfo.money = "";
            this.controller.tradeInfo.curtype = "THB";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "truemoney", this.controller.callback);
        } else if(pType == 13) {
            this.controller.tradeInfo.money = "";
            this.controller.tradeInfo.curtype = "THB";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "dtachappy", this.controller.callback);
        } else if(pType == 11) {
            this.controller.tradeInfo.money = "";
            this.controller.tradeInfo.curtype = "THB";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "molpoints", this.controller.callback);
        } else if(pType == 12) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                }
            }

            // pTypes 12, 19 and 20 take money from the clicked preset but otherwise match the
            // fixed-mode THB branches.
            this.controller.tradeInfo.curtype = "THB";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "linepay", this.controller.callback);
        } else if(pType == 19) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                }
            }

            this.controller.tradeInfo.curtype = "THB";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "mpay", this.controller.callback);
        } else if(pType == 20) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                }
            }

            this.controller.tradeInfo.curtype = "THB";
            Easy2PayGateway.getInstance().setIds(this.controller.channel, this.controller.extra);
            Easy2PayGateway.getInstance().pay(this.controller.context, this.controller.tradeInfo, "truewallet", this.controller.callback);
        } else if(pType == 15) {
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                    // init and startPay run inside the loop, only for the matched preset, and
                    // curtype is not set in this branch.
                    PaypalManager.getInstance().init(this.controller.channel, this.controller.context, this.controller.tradeInfo);
                    PaypalManager.getInstance().startPay();
                }
            }
        } else if(pType != 23 && pType != 22) {
            if(pType == 18 || pType == 21 || pType == 39) {
                // Typed-amount path for pTypes 18, 21 and 39: the currency comes from
                // layout.currency, and requestPay gets layout.channelCode.
                this.controller.tradeInfo.money = this.controller.layout.amountInput.getText().toString();
                this.controller.tradeInfo.curtype = this.controller.layout.currency;
                // Validation runs in order: empty or non-numeric text first, then a value of zero
                // or less. "abc" gets the first toast, "0" and "-5" get the second, and "25" is
                // paid.
                if(StringUtils.isEmpty(this.controller.tradeInfo.money) || !isNumber(this.controller.tradeInfo.money)) {
                    Toast.makeText(this.controller.context, LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT).show();
                } else if(Double.parseDouble(this.controller.tradeInfo.money) <= 0.0) {
                    Toast.makeText(this.controller.context, LocalizedStrings.get("金额不能为0"), Toast.LENGTH_SHORT).show();
                } else {
                    CodaPayManager.getInstance().init(this.controller.channel, this.controller.context, this.controller.tradeInfo);
                    CodaPayManager.getInstance().requestPay(this.controller.layout.channelCode);
                }
            } else if(pType == 26) {
                // Bank transfers differ only by the bank code passed to PayDialog.onBankSelected.
                this.controller.onBankSelected(button, "bay");
            } else if(pType == 25) {
                this.controller.onBankSelected(button, "bbl");
            } else if(pType == 27) {
                this.controller.onBankSelected(button, "ktb");
            } else if(pType == 28) {
                this.controller.onBankSelected(button, "scb");
            } else if(pType == 30) {
                // Each of these passes tradeInfo as it stands with a fixed channel name; money is
                // not set from the form first.
                UpayLauncher.launch(this.controller.context, this.controller.tradeInfo, "vietnamANPAY");
            } else if(pType == 31) {
                UpayLauncher.launch(this.controller.context, this.controller.tradeInfo, "vietnamFPT");
            } else if(pType == 32) {
                UpayLauncher.launch(this.controller.context, this.controller.tradeInfo, "vietnamVMS");
            } else if(pType == 35) {
                UpayLauncher.launch(this.controller.context, this.controller.tradeInfo, "vietnamVTT");
            } else if(pType == 34) {
                UpayLauncher.launch(this.controller.context, this.controller.tradeInfo, "vietnamVNP");
            } else if(pType == 36) {
                // A new TravelletCardPay is made per click, and it gets the raw typed amount as a
                // separate argument.
                TravelletCardPay travelletPay = new TravelletCardPay();
                travelletPay.startTravelletPay(this.controller.context, this.controller.tradeInfo, this.controller.layout.amountInput.getText().toString());
            } else if(pType == 40) {
                // pTypes 40 to 44 differ only in the method name passed to PagSmileGateway, and
                // money is taken straight from the text of amountInput.
                this.controller.tradeInfo.money = this.controller.layout.amountInput.getText().toString();
                PagSmileGateway.getInstance().init(this.controller.channel, this.controller.context, this.controller.tradeInfo);
                PagSmileGateway.getInstance().pay(this.controller.layout.channelId, "Boleto");
            } else if(pType == 41) {
                this.controller.tradeInfo.money = this.controller.layout.amountInput.getText().toString();
                PagSmileGateway.getInstance().init(this.controller.channel, this.controller.context, this.controller.tradeInfo);
                PagSmileGateway.getInstance().pay(this.controller.layout.channelId, "Deposite Express");
            } else if(pType == 42) {
                this.controller.tradeInfo.money = this.controller.layout.amountInput.getText().toString();
                PagSmileGateway.getInstance().init(this.controller.channel, this.controller.context, this.controller.tradeInfo);
                PagSmileGateway.getInstance().pay(this.controller.layout.channelId, "Pagamento na loterica");
            } else if(pType == 43) {
                this.controller.tradeInfo.money = this.controller.layout.amountInput.getText().toString();
                PagSmileGateway.getInstance().init(this.controller.channel, this.controller.context, this.controller.tradeInfo);
                PagSmileGateway.getInstance().pay(this.controller.layout.channelId, "Pagamento por Cartão");
            } else if(pType == 44) {
                this.controller.tradeInfo.money = this.controller.layout.amountInput.getText().toString();
                PagSmileGateway.getInstance().init(this.controller.channel, this.controller.context, this.controller.tradeInfo);
                PagSmileGateway.getInstance().pay(this.controller.layout.channelId, "Cartão virtual Caixa");
            } else if(button == this.controller.layout.coinTopupButton) {
                String payUrl = ApiConfig.baseUrl + "pay?";
                WelvarenParameters params = new WelvarenParameters();
                // Requires a logged-in user, because getCurrentUser() is dereferenced for its
                // accessToken.
                params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
                params.add("pay_for", "platform");
                // The query is appended after "pay?" with a leading "&", so the URL reads baseUrl
                // + "pay?&" + the built query.
                String fullUrl = payUrl + ("&" + AppMetaData.buildQuery(params));
                WebDialog.show(this.controller.context, fullUrl, "Buy Coins", null);
            }
        } else {
            // Final branch for pTypes 22 and 23: pays the clicked preset in IDR, passing "1" to
            // requestPay.
            for(pNum = 0; pNum < this.controller.layout.groups.length; ++pNum) {
                if(button == this.controller.layout.groups[pNum].button) {
                    this.controller.tradeInfo.money = this.controller.layout.groups[pNum].note;
                    this.controller.tradeInfo.curtype = "IDR";
                    CodaPayManager.getInstance().init(this.controller.channel, this.controller.context, this.controller.tradeInfo);
                    CodaPayManager.getInstance().requestPay("1");
                }
            }
        }
    }

    /**
     * Returns true when Double.parseDouble accepts the text. Only NumberFormatException is caught,
     * so a null argument would throw; callers test for emptiness first.
     */
    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }

}

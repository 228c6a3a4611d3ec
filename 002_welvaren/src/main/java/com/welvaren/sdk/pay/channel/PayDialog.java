/*
 * Builds and drives the recharge dialog. The constructor creates the dialog, attaches a
 * full-screen channel panel and picks which channel buttons are visible, either from the stored
 * country and the picker's tag or from the device country tag weighed against PayConfig flags.
 * showCountry does the visibility work, and some paths call it several times, with later calls
 * overwriting earlier ones. Callers set channel and extra, then call show with trade data; a bank
 * button press fills in the amount and currency and creates an order through PayOrderManager.
 * Dismissals are relayed to a caller-supplied listener.
 */
package com.welvaren.sdk.pay.channel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.pay.config.PayOrderManager;
import com.welvaren.utils.DebugLog;

import java.util.List;

/**
 * 充值界面（Dialog）
 */
public class PayDialog {

    /**
     * Package-visible so FullScreenPayLayout can reach the window and resize it; created in
     * initDialog.
     */
    Dialog dialog;
    /**
     * Panel holding the channel buttons; every visibility method here dereferences it, so it must
     * exist before selectCountryLayout or hideAllViews runs.
     */
    PayChannelPanel layout;

    Context context;

    /**
     * Both stay null until setChannel and setExtra are called, and are passed as-is to
     * PayOrderManager when a bank button is chosen.
     */
    String channel = null;
    String extra = null;

    /**
     * Null until show() stores the caller's object; onBankSelected writes money and curtype into
     * that same object, so the caller sees those changes.
     */
    WelvarenTradeInfo tradeInfo; // 充值数据

    Handler handler;

    /**
     * 
     * @param context
     * @param isDefault
     *            如果为true，按国别显示支付渠道<br>
     *            如果为false，隐藏所有支付渠道
     */
    public PayDialog(Context context, boolean isDefault, SsjjPurchaseCallBackListener callback) {
        // Order matters: the dialog must exist before initLayout, which ends by setting the
        // dialog's content view. layoutListener is already non-null here because field
        // initializers run before the constructor body.
        handler = new CoinBalanceHandler(this);

        this.context = context;
        this.callback = callback;
        //将Context和SsjjPurchaseCallBackListener的实例保存为成员变量，方便后期使用

        UiHelper.init(context);
        //初始化UI工具

        initDialog(context);
        //通过传入的Context，创建一个Dialog实例

        initLayout(context, isDefault);
        //通过isDefault/context来初始化充值界面的内容布局
    }

    /**
     * 
     * @Description: 这里初始化Dialog，并设置Dialog的配置
     * @param context
     */
    private void initDialog(Context context) {
        dialog = DialogFactory.create(context);
        // With cancelable false, neither the back key nor an outside tap closes the dialog, so
        // closing goes through dismiss().
        dialog.setCancelable(false);
        // Each dismissal is relayed to notifyDismiss and from there to the caller's listener, if
        // one is set.
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.setOnKeyListener(new DialogKeyListener(this));
    }

    /**
     * 
     * @Description: 根据isDefault和context创建最合适的Layout
     * @param context
     * @param isDefault
     */
    private void initLayout(Context context, boolean isDefault) {
        // The panel is built first because both visibility paths below touch its buttons; the
        // content view is set last so the dialog gets the finished layout.
        layout = new FullScreenPayLayout(this, context);

        layout.setListener(layoutListener);
        // True picks buttons by country; false only hides the buttons hideAllViews lists, and
        // hideChannels is then never called.
        if (isDefault) {
            selectCountryLayout();
        } else {
            hideAllViews();

        }
        dialog.setContentView(layout.rootLayout);
    }

    /**
     * Mol bank 渠道：按所选按钮设置金额，并以 THB 下单
     * 
     * @param view
     *            按钮
     * @param tag
     *            渠道值
     */
    void onBankSelected(Button view, String tag) {
        // 如果是Mol bank，指定币种
        for (int index = 0; index < layout.groups.length; index++) {

            // Buttons are compared by reference. Only the group whose button is the pressed view
            // supplies its note as the amount; if none matches, tradeInfo.money keeps what the
            // caller passed to show(). This requires show() to have run, because tradeInfo is null
            // before then.
            if (view == layout.groups[index].button) {
                String moneyStr = layout.groups[index].note;
                tradeInfo.money = moneyStr;
            }
        }
        // The currency is set to THB whichever group matched.
        tradeInfo.curtype = "THB";

        DebugLog.logDebug("Mol bank选择的渠道支付方式为：" + tag + ",金额为："
                + tradeInfo.money + "，单位：" + tradeInfo.curtype);

        // Credentials come from setChannel and setExtra and are null if those were never called;
        // they are set just before the order is created with the callback the constructor stored.
        PayOrderManager.getInstance().setAppCredentials(channel, extra);

        PayOrderManager.getInstance().createOrder(context, tradeInfo, tag,
                callback);
    }

    /**
     * 
     * @Description: 隐藏所有布局业务条目的父View
     */
    private void hideAllViews() {
        // Hides 33 channel buttons. grabPayButton, telenorButton, molPayButton and travelletButton
        // are not in this list and keep the visibility the panel gave them.
        layout.googleButton.setVisibility(View.GONE);
        layout.eWalletButton.setVisibility(View.GONE);
        layout.prepaidCardButton.setVisibility(View.GONE);
        layout.myCardButton.setVisibility(View.GONE);
        layout.easy2payMyButton.setVisibility(View.GONE);
        layout.easy2payPhButton.setVisibility(View.GONE);
        layout.call12Button.setVisibility(View.GONE);
        layout.dtacButton.setVisibility(View.GONE);
        layout.trueMoneyButton.setVisibility(View.GONE);
        layout.molPointsButton.setVisibility(View.GONE);
        layout.linePayButton.setVisibility(View.GONE);
        layout.mPayButton.setVisibility(View.GONE);
        layout.trueWalletButton.setVisibility(View.GONE);
        layout.easy2payThButton.setVisibility(View.GONE);
        layout.newEasy2payThButton.setVisibility(View.GONE);
        layout.newEasy2payIdrButton.setVisibility(View.GONE);
        layout.paypalButton.setVisibility(View.GONE);
        layout.platformCoinButton.setVisibility(View.GONE);
        layout.codapayButton.setVisibility(View.GONE);
        layout.dcbButton.setVisibility(View.GONE);
        layout.indosatButton.setVisibility(View.GONE);
        layout.codapayTwoButton.setVisibility(View.GONE);
        layout.telkomselButton.setVisibility(View.GONE);
        layout.anpayButton.setVisibility(View.GONE);
        layout.fptButton.setVisibility(View.GONE);
        layout.vnpButton.setVisibility(View.GONE);
        layout.mobifoneButton.setVisibility(View.GONE);
        layout.vttButton.setVisibility(View.GONE);
        layout.boletoButton.setVisibility(View.GONE);
        layout.caixaButton.setVisibility(View.GONE);
        layout.depositButton.setVisibility(View.GONE);
        layout.pagamentoNaButton.setVisibility(View.GONE);
        layout.cartaoButton.setVisibility(View.GONE);
    }

    /**
     * Created with this dialog and registered on the panel in initLayout; as a field initializer
     * it is set before the constructor body runs.
     */
    private ChannelCallback layoutListener = new PayButtonListener(this);


    private void selectCountryLayout() {
        // Only whether the stored value is empty matters. Empty or missing lets the device country
        // decide; otherwise the country comes from the picker's tag, not from the stored string.
        SharedPreferences sharedata = context.getSharedPreferences("paycountry", Context.MODE_PRIVATE);

        String paydata = sharedata.getString("paycountry", "");

        if ("".equals(paydata)) {
            selectDefaultCountry();

        } else {
            selectCountryFromTag();

        }

    }

    private void showCountry(String tag) {

        // The list only decides codapayStatus, and only for Malaysia, Philippines, Indonesia,
        // Singapore and Myanmar: non-empty gives VISIBLE, null or empty gives GONE. The value is
        // written to the shared PayConfig field, so it persists into later calls.
        List list = PayConfig.getPaymentsByCountry(tag);

        if ("Malaysia".equals(tag)) {
            if (null != list && list.size() != 0) {
                PayConfig.codapayStatus = View.VISIBLE;
            } else {
                PayConfig.codapayStatus = View.GONE;
            }

            // Runs before the country's own buttons: it resets the five generic buttons from their
            // flags and hides other countries' buttons, and every setting after it overrides it.
            hideCountryViews();

            // OR with View.VISIBLE, which is 0, leaves the flag unchanged; for example a GONE flag
            // gives 8|0 = 8, so the button shows only when its flag is VISIBLE.
            layout.grabPayButton
                    .setVisibility(PayConfig.myrGrabPayStatus | View.VISIBLE);

            layout.easy2payMyButton
                    .setVisibility(PayConfig.myrStatus | View.VISIBLE);

            layout.myCardButton
                    .setVisibility(PayConfig.myCardIngameStatus | View.VISIBLE);

            layout.codapayButton
                    .setVisibility(PayConfig.codapayStatus | View.VISIBLE);

        } else if ("Philippines".equals(tag)) {

            if (null != list && list.size() != 0) {
                PayConfig.codapayStatus = View.VISIBLE;
            } else {
                PayConfig.codapayStatus = View.GONE;
            }

            hideCountryViews();

            layout.easy2payPhButton
                    .setVisibility(PayConfig.phpNewEasy2PayStatus | View.VISIBLE);

            layout.myCardButton
                    .setVisibility(PayConfig.myCardIngameStatus | View.VISIBLE);

            layout.codapayButton
                    .setVisibility(PayConfig.codapayStatus | View.VISIBLE);

        } else if ("Indonesia".equals(tag)) {
            if (null != list && list.size() != 0) {
                PayConfig.codapayStatus = View.VISIBLE;
            } else {
                PayConfig.codapayStatus = View.GONE;
            }

            hideCountryViews();

            layout.newEasy2payIdrButton
                    .setVisibility(PayConfig.idrNewEasy2PayStatus | View.VISIBLE);

            layout.myCardButton
                    .setVisibility(PayConfig.myCardIngameStatus | View.VISIBLE);

            layout.codapayButton
                    .setVisibility(PayConfig.codapayStatus | View.VISIBLE);

            layout.dcbButton.setVisibility(PayConfig.idrSubStatus | View.VISIBLE);

            layout.indosatButton
                    .setVisibility(PayConfig.indosatStatus | View.VISIBLE);

            layout.codapayTwoButton
                    .setVisibility(PayConfig.codapayWalletStatus | View.VISIBLE);

            layout.telkomselButton
                    .setVisibility(PayConfig.telkomselStatus | View.VISIBLE);

        } else if ("Brazil".equals(tag)) {

            hideCountryViews();

            // Brazil does not update codapayStatus, so codapayButton stays GONE from
            // hideCountryViews; all five buttons here follow the single brlPagsmileStatus flag.
            layout.boletoButton.setVisibility(PayConfig.brlPagsmileStatus | View.VISIBLE);

            layout.caixaButton.setVisibility(PayConfig.brlPagsmileStatus | View.VISIBLE);

            layout.depositButton.setVisibility(PayConfig.brlPagsmileStatus | View.VISIBLE);

            layout.pagamentoNaButton.setVisibility(PayConfig.brlPagsmileStatus | View.VISIBLE);

            layout.cartaoButton.setVisibility(PayConfig.brlPagsmileStatus | View.VISIBLE);

            // Overrides the myCardIngameStatus value hideCountryViews just applied.
            layout.myCardButton.setVisibility(View.GONE);


        } else if ("Singapore".equals(tag)) {
            if (null != list && list.size() != 0) {
                PayConfig.codapayStatus = View.VISIBLE;
            } else {
                PayConfig.codapayStatus = View.GONE;
            }

            hideCountryViews();

            layout.grabPayButton
                    .setVisibility(PayConfig.sgdGrabPayStatus | View.VISIBLE);

            // Shown regardless of flags, overriding the reservedStatus value hideCountryViews
            // applied.
            layout.platformCoinButton.setVisibility(View.VISIBLE);

            layout.myCardButton
                    .setVisibility(PayConfig.myCardIngameStatus | View.VISIBLE);

            layout.codapayButton
                    .setVisibility(PayConfig.codapayStatus | View.VISIBLE);

        } else if ("Myanmar".equals(tag)) {
            if (null != list && list.size() != 0) {
                PayConfig.codapayStatus = View.VISIBLE;
            } else {
                PayConfig.codapayStatus = View.GONE;
            }

            hideCountryViews();

            layout.platformCoinButton.setVisibility(View.VISIBLE);

            layout.codapayButton
                    .setVisibility(PayConfig.codapayStatus | View.VISIBLE);

            layout.telenorButton
                    .setVisibility(PayConfig.gmolTelenorStatus | View.VISIBLE);

            // Overrides the myCardIngameStatus value hideCountryViews applied.
            layout.myCardButton.setVisibility(View.GONE);

        } else if ("Thailand".equals(tag)) {
            // Thailand skips hideCountryViews and hides this subset itself, so buttons another
            // country turned on in an earlier showCountry call, such as easy2payPhButton or
            // grabPayButton, are not touched by this branch. eWalletButton is hidden here and then
            // set from its flag just below.
            layout.eWalletButton.setVisibility(View.GONE);
            layout.platformCoinButton.setVisibility(View.GONE);
            layout.prepaidCardButton.setVisibility(View.GONE);
            layout.myCardButton.setVisibility(View.GONE);
            layout.paypalButton.setVisibility(View.GONE);

            layout.eWalletButton
                    .setVisibility(PayConfig.gmolEWalletStatus | View.VISIBLE);

            layout.newEasy2payThButton
                    .setVisibility(PayConfig.thbNewEasy2PayStatus | View.VISIBLE);

            layout.easy2payThButton
                    .setVisibility(PayConfig.thbEasy2PayStatus | View.VISIBLE);

            layout.call12Button
                    .setVisibility(PayConfig.call12Status | View.VISIBLE);

            layout.trueMoneyButton
                    .setVisibility(PayConfig.truemoneyStatus | View.VISIBLE);

            layout.dtacButton
                    .setVisibility(PayConfig.dtachappyStatus | View.VISIBLE);

            layout.molPointsButton
                    .setVisibility(PayConfig.molpointStatus | View.VISIBLE);

            layout.linePayButton.setVisibility(PayConfig.ewalletStatus | View.VISIBLE);

            layout.molPayButton.setVisibility(PayConfig.ewalletAggregateStatus | View.VISIBLE);

            layout.mPayButton.setVisibility(PayConfig.ewalletAltStatusA | View.VISIBLE);

            layout.telenorButton.setVisibility(View.GONE);
            // 真钱包
            layout.trueWalletButton
                    .setVisibility(PayConfig.ewalletAltStatusB | View.VISIBLE);

            layout.codapayButton.setVisibility(View.GONE);
        } else if ("Vietnam".equals(tag)) {
            hideCountryViews();

            // Every Vietnam button follows upayStatus except travelletButton, which has its own
            // flag; platformCoinButton is then hidden, overriding hideCountryViews.
            layout.eWalletButton
                    .setVisibility(PayConfig.upayStatus | View.VISIBLE);

            layout.prepaidCardButton
                    .setVisibility(PayConfig.upayStatus | View.VISIBLE);

            layout.myCardButton
                    .setVisibility(PayConfig.upayStatus | View.VISIBLE);

            layout.paypalButton
                    .setVisibility(PayConfig.upayStatus | View.VISIBLE);

            layout.anpayButton.setVisibility(PayConfig.upayStatus | View.VISIBLE);
            layout.fptButton.setVisibility(PayConfig.upayStatus | View.VISIBLE);
            layout.vttButton.setVisibility(PayConfig.upayStatus | View.VISIBLE);
            layout.mobifoneButton
                    .setVisibility(PayConfig.upayStatus | View.VISIBLE);
            layout.vnpButton.setVisibility(PayConfig.upayStatus | View.VISIBLE);
            layout.travelletButton
                    .setVisibility(PayConfig.travelletStatus | View.VISIBLE);
            // hide view
            layout.platformCoinButton.setVisibility(View.GONE);
        } else {

            // Covers any other tag, Global included. When overseasOnly is true nothing changes
            // here and only hideChannels below runs; otherwise the generic buttons are reset and
            // myCard and codapay are hidden.
            if (!PayConfig.overseasOnly) {
                hideCountryViews();

                layout.myCardButton.setVisibility(View.GONE);
                layout.codapayButton.setVisibility(View.GONE);
            }
        }
        // Runs for every tag after the branch above, so its effect lands on top of these settings.
        layout.hideChannels(tag);
    }

    private void selectDefaultCountry() {

        // Each known code shows its country when that country's own flag is VISIBLE; my, ph, id,
        // br and vn also accept any generic channel being visible, and br and vn use
        // reservedStatus as their flag. Otherwise the code falls back to showRequiredCountries.
        String local = DeviceInfo.getInstance(context).userTag;
        if ("my".equals(local)) {

            if (isConfigMissing() || PayConfig.myrStatus == View.VISIBLE) {
                showCountry("Malaysia");

            } else {

                // Reaching here means no generic channel is visible and myrStatus is not VISIBLE,
                // so showRequiredCountries skips Malaysia and can show only Indonesia, Philippines
                // or Thailand.
                showRequiredCountries();

            }

        } else if ("ph".equals(local)) {
            if (isConfigMissing() || PayConfig.phpNewEasy2PayStatus == View.VISIBLE) {
                showCountry("Philippines");
            } else {

                showRequiredCountries();

            }

        } else if ("th".equals(local)) {
            // Unlike the other codes, Thailand ignores the generic channels and needs
            // thbNewEasy2PayStatus itself.
            if (PayConfig.thbNewEasy2PayStatus == View.VISIBLE) {
                showCountry("Thailand");
            } else {

                showRequiredCountries();

            }

        } else if ("id".equals(local)) {
            if (!isConfigMissing() && PayConfig.idrNewEasy2PayStatus != View.VISIBLE) {

                showRequiredCountries();
            } else {
                showCountry("Indonesia");
            }

        } else if ("br".equals(local)) {
            if (!isConfigMissing() && PayConfig.reservedStatus != View.VISIBLE) {
                showRequiredCountries();

            } else {
                showCountry("Brazil");
            }

        } else if ("vn".equals(local)) {
            if (!isConfigMissing() && PayConfig.reservedStatus != View.VISIBLE) {
                showRequiredCountries();

            } else {
                showCountry("Vietnam");
            }


        } else {
            // For an unrecognised code, any visible generic channel sends it to the Global branch.
            // Otherwise the first VISIBLE flag wins, in the order Indonesia, Malaysia,
            // Philippines, Thailand; if none is visible, showCountry is never called and no button
            // or hideChannels step runs.
            if (isConfigMissing()) {
                showCountry("Global");
            } else {
                if (PayConfig.idrNewEasy2PayStatus == View.VISIBLE) {
                    showCountry("Indonesia");
                } else if (PayConfig.myrStatus == View.VISIBLE) {
                    showCountry("Malaysia");
                } else if (PayConfig.phpNewEasy2PayStatus == View.VISIBLE) {
                    showCountry("Philippines");
                } else if (PayConfig.thbNewEasy2PayStatus == View.VISIBLE) {
                    showCountry("Thailand");
                }
            }
        }
    }

    private void selectCountryFromTag() {
        // Requires CountryPicker.countryText to be non-null with a tag set. The tag is matched
        // against eight country names, and any other value becomes Global.
        String tag = CountryPicker.countryText.getTag().toString();
        if ("Malaysia".equals(tag)) {
            showCountry("Malaysia");
        } else if ("Philippines".equals(tag)) {
            showCountry("Philippines");
        } else if ("Thailand".equals(tag)) {
            showCountry("Thailand");
        } else if ("Indonesia".equals(tag)) {
            showCountry("Indonesia");
        } else if ("Brazil".equals(tag)) {
            showCountry("Brazil");
        } else if ("Singapore".equals(tag)) {
            showCountry("Singapore");
        } else if ("Myanmar".equals(tag)) {
            showCountry("Myanmar");
        } else if ("Vietnam".equals(tag)) {
            showCountry("Vietnam");
        } else {
            showCountry("Global");
        }
    }

    // 任一通用渠道可见时返回true
    private boolean isConfigMissing() {

        // Acts as an override in selectDefaultCountry and showRequiredCountries: when true,
        // several countries are shown even though their own flag is off.
        return (PayConfig.gmolEWalletStatus == View.VISIBLE
                || PayConfig.gmolPrepaidCardStatus == View.VISIBLE
                || PayConfig.reservedStatus == View.VISIBLE
                || PayConfig.myCardIngameStatus == View.VISIBLE
                || PayConfig.paypalStatus == View.VISIBLE);

    }

    private void showRequiredCountries() {
        // Each condition is checked on its own, so up to four showCountry calls run in this order.
        // Example: with a generic channel visible and thbNewEasy2PayStatus VISIBLE, all four run;
        // Philippines resets the buttons Malaysia and Indonesia set, and Thailand then leaves
        // easy2payPhButton as Philippines set it. If nothing holds, no button changes.
        if (isConfigMissing() || PayConfig.myrStatus == View.VISIBLE) {
            showCountry("Malaysia");

        }
        if (isConfigMissing() || PayConfig.idrNewEasy2PayStatus == View.VISIBLE) {

            showCountry("Indonesia");
        }

        if (isConfigMissing() || PayConfig.phpNewEasy2PayStatus == View.VISIBLE) {
            showCountry("Philippines");
        }

        if (PayConfig.thbNewEasy2PayStatus == View.VISIBLE) {
            showCountry("Thailand");
        }

    }

    private void hideCountryViews() {
        // Shows the five generic buttons according to their PayConfig flags, with
        // platformCoinButton following reservedStatus, and hides googleButton plus the country
        // buttons listed. molPayButton, travelletButton and the Brazil and Vietnam buttons are not
        // touched, so they keep earlier settings.
        layout.googleButton.setVisibility(View.GONE);

        layout.eWalletButton
                .setVisibility(PayConfig.gmolEWalletStatus | View.VISIBLE);

        layout.prepaidCardButton
                .setVisibility(PayConfig.gmolPrepaidCardStatus | View.VISIBLE);

        layout.myCardButton
                .setVisibility(PayConfig.myCardIngameStatus | View.VISIBLE);

        layout.paypalButton
                .setVisibility(PayConfig.paypalStatus | View.VISIBLE);

        layout.platformCoinButton
                .setVisibility(PayConfig.reservedStatus | View.VISIBLE);

        layout.codapayButton.setVisibility(View.GONE);

        layout.dcbButton.setVisibility(View.GONE);

        layout.indosatButton.setVisibility(View.GONE);

        layout.codapayTwoButton.setVisibility(View.GONE);

        layout.telkomselButton.setVisibility(View.GONE);

        layout.easy2payPhButton.setVisibility(View.GONE);

        layout.easy2payMyButton.setVisibility(View.GONE);

        layout.newEasy2payIdrButton.setVisibility(View.GONE);

        layout.newEasy2payThButton.setVisibility(View.GONE);

        layout.easy2payThButton.setVisibility(View.GONE);

        layout.call12Button.setVisibility(View.GONE);

        layout.dtacButton.setVisibility(View.GONE);

        layout.trueMoneyButton.setVisibility(View.GONE);

        layout.molPointsButton.setVisibility(View.GONE);

        layout.linePayButton.setVisibility(View.GONE);

        layout.mPayButton.setVisibility(View.GONE);
        layout.trueWalletButton.setVisibility(View.GONE);

        layout.telenorButton.setVisibility(View.GONE);

        layout.grabPayButton.setVisibility(View.GONE);
    }

    /**
     * Set in the constructor and passed to PayOrderManager with each order created in
     * onBankSelected.
     */
    SsjjPurchaseCallBackListener callback;
    /**
     * Dialog消失后，对应的监听器
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Dialog消失后，执行的方法
     */
    final void notifyDismiss() {
        // The listener receives null instead of a DialogInterface, so it must not use its
        // argument; with no listener set, the dismissal goes unreported.
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    public void dismiss() {
        // Dismissing fires DialogDismissListener and, through notifyDismiss, the caller's
        // listener.
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show(WelvarenTradeInfo tradeInfo) {
        // Stored before the dialog appears so a bank choice made during this showing uses this
        // trade; each call replaces the previous one.
        this.tradeInfo = tradeInfo;
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setChannel(String key) {
        // Read when a bank button is chosen, where it is passed to setAppCredentials, so it can
        // still change up to that moment.
        channel = key;
    }

    public void setExtra(String extra) {
        // Like channel, read only at bank selection and passed alongside it.
        this.extra = extra;
    }

}

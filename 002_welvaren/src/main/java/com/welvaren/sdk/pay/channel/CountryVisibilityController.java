/*
 * Chooses which payment-channel buttons PayChannelPanel shows for a selected country.
 * onCountrySelected stores the country, clears contentLayout and looks up the country's payments
 * in PayConfig, then runs one branch per known country name. Every branch except Thailand first
 * calls hideAll for a baseline and then turns on that country's buttons from PayConfig status
 * fields. Those fields are passed straight to setVisibility, so they hold View visibility codes.
 * Afterwards the form's showChannels and hideChannels run, in that order, with the same name.
 */
package com.welvaren.sdk.pay.channel;

import android.view.View;

import java.util.List;

class CountryVisibilityController implements CountryListener {

    final PayChannelPanel form;

    CountryVisibilityController(PayChannelPanel form) {
        this.form = form;
    }

    /**
     * Sets the baseline that every branch except Thailand starts from. eWalletButton,
     * prepaidCardButton, paypalButton and platformCoinButton follow their PayConfig status values,
     * and every other button listed here is set to GONE. It ends with resetChannelBackgrounds, so
     * callers need not reset backgrounds themselves.
     */
    private void hideAll() {
        this.form.googleButton.setVisibility(View.GONE);

        // Adding 0 leaves the int unchanged. Per the View constants, a status of 0 shows the
        // button, 4 makes it invisible and 8 removes it from the layout.
        this.form.eWalletButton.setVisibility(PayConfig.gmolEWalletStatus + 0);
        this.form.prepaidCardButton.setVisibility(PayConfig.gmolPrepaidCardStatus + 0);
        this.form.paypalButton.setVisibility(PayConfig.paypalStatus + 0);
        this.form.platformCoinButton.setVisibility(PayConfig.reservedStatus + 0);

        this.form.codapayButton.setVisibility(View.GONE);

        this.form.dcbButton.setVisibility(View.GONE);
        this.form.grabPayButton.setVisibility(View.GONE);

        this.form.myCardButton.setVisibility(View.GONE);

        this.form.easy2payMyButton.setVisibility(View.GONE);
        this.form.easy2payPhButton.setVisibility(View.GONE);
        this.form.newEasy2payThButton.setVisibility(View.GONE);
        this.form.newEasy2payIdrButton.setVisibility(View.GONE);
        this.form.easy2payThButton.setVisibility(View.GONE);
        this.form.call12Button.setVisibility(View.GONE);
        this.form.dtacButton.setVisibility(View.GONE);
        this.form.trueMoneyButton.setVisibility(View.GONE);
        this.form.molPointsButton.setVisibility(View.GONE);
        this.form.linePayButton.setVisibility(View.GONE);
        this.form.mPayButton.setVisibility(View.GONE);
        this.form.trueWalletButton.setVisibility(View.GONE);
        this.form.indosatButton.setVisibility(View.GONE);
        this.form.codapayTwoButton.setVisibility(View.GONE);
        this.form.telkomselButton.setVisibility(View.GONE);

        this.form.molPayButton.setVisibility(View.GONE);
        this.form.anpayButton.setVisibility(View.GONE);
        this.form.fptButton.setVisibility(View.GONE);
        this.form.mobifoneButton.setVisibility(View.GONE);
        this.form.vnpButton.setVisibility(View.GONE);
        this.form.vttButton.setVisibility(View.GONE);
        this.form.telenorButton.setVisibility(View.GONE);
        this.form.travelletButton.setVisibility(View.GONE);

        this.form.boletoButton.setVisibility(View.GONE);
        this.form.depositButton.setVisibility(View.GONE);
        this.form.caixaButton.setVisibility(View.GONE);
        this.form.pagamentoNaButton.setVisibility(View.GONE);
        this.form.cartaoButton.setVisibility(View.GONE);

        this.form.resetChannelBackgrounds();
    }

    @Override
    public void onCountrySelected(String countryName) {
        // The field is static, so the chosen country is held on PayChannelPanel itself and not
        // only on this form instance.
        PayChannelPanel.country = countryName;
        // Clearing first keeps a second selection from stacking its views on top of the previous
        // country's views in contentLayout.
        this.form.contentLayout.removeAllViews();
        // The raw List is only tested for null or emptiness; its elements are never read here.
        List payments = PayConfig.getPaymentsByCountry(countryName);
        if("Malaysia".equals(countryName)) {
            // codapayStatus is rewritten from the payment list: a non-empty list gives 0
            // (VISIBLE), and a null or empty list gives 8 (GONE). The same rule runs for
            // Philippines, Indonesia, Singapore and Myanmar, and the value stays in PayConfig
            // after this call. Thailand, Brazil, Vietnam and the fallback leave it as it was.
            if(payments != null && payments.size() != 0) {
                PayConfig.codapayStatus = 0;
            }
            else {
                PayConfig.codapayStatus = 8;
            }

            // hideAll must come before the per-country lines, because it sets four buttons from
            // their statuses and the rest to GONE, which would undo anything set earlier.
            this.hideAll();
            this.form.easy2payMyButton.setVisibility(PayConfig.myrStatus + 0);
            this.form.myCardButton.setVisibility(PayConfig.myCardIngameStatus + 0);
            this.form.codapayButton.setVisibility(PayConfig.codapayStatus + 0);
            // Malaysia reads myrGrabPayStatus for grabPayButton, while Singapore reads
            // sgdGrabPayStatus for the same button.
            this.form.grabPayButton.setVisibility(PayConfig.myrGrabPayStatus + 0);
            this.form.molPayButton.setVisibility(View.GONE);
            this.form.telenorButton.setVisibility(View.GONE);

        }
        else if("Philippines".equals(countryName)) {
            if(payments != null && payments.size() != 0) {
                PayConfig.codapayStatus = 0;
            }
            else {
                PayConfig.codapayStatus = 8;
            }
            this.hideAll();
            this.form.easy2payPhButton.setVisibility(PayConfig.phpNewEasy2PayStatus + 0);
            this.form.myCardButton.setVisibility(PayConfig.myCardIngameStatus + 0);
            this.form.codapayButton.setVisibility(PayConfig.codapayStatus + 0);

            this.form.molPayButton.setVisibility(View.GONE);
            this.form.telenorButton.setVisibility(View.GONE);

        }
        else if("Thailand".equals(countryName)) {
            // Thailand skips hideAll and sets every button that hideAll touches itself. A button
            // added to hideAll must therefore also be handled in this branch.
            this.form.googleButton.setVisibility(View.GONE);
            this.form.prepaidCardButton.setVisibility(View.GONE);
            this.form.myCardButton.setVisibility(View.GONE);
            this.form.easy2payPhButton.setVisibility(View.GONE);
            this.form.newEasy2payIdrButton.setVisibility(View.GONE);
            this.form.easy2payMyButton.setVisibility(View.GONE);
            this.form.paypalButton.setVisibility(View.GONE);
            this.form.platformCoinButton.setVisibility(View.GONE);

            this.form.newEasy2payThButton.setVisibility(PayConfig.thbNewEasy2PayStatus + 0);
            this.form.easy2payThButton.setVisibility(PayConfig.thbEasy2PayStatus + 0);
            this.form.call12Button.setVisibility(PayConfig.call12Status + 0);
            this.form.trueMoneyButton.setVisibility(PayConfig.truemoneyStatus + 0);
            this.form.dtacButton.setVisibility(PayConfig.dtachappyStatus + 0);
            this.form.molPointsButton.setVisibility(PayConfig.molpointStatus + 0);
            this.form.linePayButton.setVisibility(PayConfig.ewalletStatus + 0);
            this.form.mPayButton.setVisibility(PayConfig.ewalletAltStatusA + 0);
            this.form.trueWalletButton.setVisibility(PayConfig.ewalletAltStatusB + 0);

            this.form.codapayButton.setVisibility(View.GONE);

            this.form.dcbButton.setVisibility(View.GONE);
            this.form.grabPayButton.setVisibility(View.GONE);
            this.form.indosatButton.setVisibility(View.GONE);
            this.form.codapayTwoButton.setVisibility(View.GONE);
            this.form.telkomselButton.setVisibility(View.GONE);

            // This is the only branch where molPayButton can be visible, gated by
            // ewalletAggregateStatus; every other branch leaves it GONE.
            this.form.molPayButton.setVisibility(PayConfig.ewalletAggregateStatus + 0);

            // eWalletButton is forced VISIBLE here regardless of gmolEWalletStatus, which is
            // applied only through hideAll in the other branches.
            this.form.eWalletButton.setVisibility(View.VISIBLE);
            this.form.anpayButton.setVisibility(View.GONE);
            this.form.fptButton.setVisibility(View.GONE);
            this.form.vnpButton.setVisibility(View.GONE);
            this.form.vttButton.setVisibility(View.GONE);
            this.form.travelletButton.setVisibility(View.GONE);
            this.form.mobifoneButton.setVisibility(View.GONE);

            this.form.boletoButton.setVisibility(View.GONE);
            this.form.depositButton.setVisibility(View.GONE);
            this.form.caixaButton.setVisibility(View.GONE);
            this.form.pagamentoNaButton.setVisibility(View.GONE);
            this.form.cartaoButton.setVisibility(View.GONE);

            // Called directly because hideAll, which normally does it, is skipped in this branch.
            this.form.resetChannelBackgrounds();

            this.form.telenorButton.setVisibility(View.GONE);

        }
        else if("Indonesia".equals(countryName)) {
            if(payments != null && payments.size() != 0) {
                PayConfig.codapayStatus = 0;
            }
            else {
                PayConfig.codapayStatus = 8;
            }
            this.hideAll();
            // Indonesia turns on seven buttons on top of the hideAll baseline, each from its own
            // status field.
            this.form.newEasy2payIdrButton.setVisibility(PayConfig.idrNewEasy2PayStatus + 0);
            this.form.myCardButton.setVisibility(PayConfig.myCardIngameStatus + 0);
            this.form.codapayButton.setVisibility(PayConfig.codapayStatus + 0);
            this.form.dcbButton.setVisibility(PayConfig.idrSubStatus + 0);
            this.form.indosatButton.setVisibility(PayConfig.indosatStatus + 0);
            this.form.codapayTwoButton.setVisibility(PayConfig.codapayWalletStatus + 0);
            this.form.telkomselButton.setVisibility(PayConfig.telkomselStatus + 0);

            this.form.molPayButton.setVisibility(View.GONE);
            this.form.telenorButton.setVisibility(View.GONE);

            this.form.boletoButton.setVisibility(View.GONE);
            this.form.depositButton.setVisibility(View.GONE);
            this.form.caixaButton.setVisibility(View.GONE);
            this.form.pagamentoNaButton.setVisibility(View.GONE);
            this.form.cartaoButton.setVisibility(View.GONE);
        }
        else if("Singapore".equals(countryName)) {
            if(payments != null && payments.size() != 0) {
                PayConfig.codapayStatus = 0;
            }
            else {
                PayConfig.codapayStatus = 8;
            }
            this.hideAll();
            this.form.myCardButton.setVisibility(PayConfig.myCardIngameStatus + 0);
            this.form.codapayButton.setVisibility(PayConfig.codapayStatus + 0);
            this.form.grabPayButton.setVisibility(PayConfig.sgdGrabPayStatus + 0);

            this.form.molPayButton.setVisibility(View.GONE);
            this.form.telenorButton.setVisibility(View.GONE);

            this.form.boletoButton.setVisibility(View.GONE);
            this.form.depositButton.setVisibility(View.GONE);
            this.form.caixaButton.setVisibility(View.GONE);
            this.form.pagamentoNaButton.setVisibility(View.GONE);
            this.form.cartaoButton.setVisibility(View.GONE);
        }
        else if("Brazil".equals(countryName)) {
            /**
             *巴西站点隐藏MyCard支付
             */
            this.hideAll();
            // Brazil keeps platformCoinButton on reservedStatus and forces codapayButton GONE
            // without touching codapayStatus.
            this.form.platformCoinButton.setVisibility(PayConfig.reservedStatus + 0);

            this.form.codapayButton.setVisibility(View.GONE);

            this.form.telenorButton.setVisibility(View.GONE);

            // The five local methods share brlPagsmileStatus, so one flag shows or hides all of
            // them together.
            this.form.boletoButton.setVisibility(PayConfig.brlPagsmileStatus + 0);
            this.form.depositButton.setVisibility(PayConfig.brlPagsmileStatus + 0);
            this.form.pagamentoNaButton.setVisibility(PayConfig.brlPagsmileStatus + 0);
            this.form.cartaoButton.setVisibility(PayConfig.brlPagsmileStatus + 0);
            this.form.caixaButton.setVisibility(PayConfig.brlPagsmileStatus + 0);

        }
        else if("Myanmar".equals(countryName)) {
            if(payments != null && payments.size() != 0) {
                PayConfig.codapayStatus = 0;
            }
            else {
                PayConfig.codapayStatus = 8;
            }
            this.hideAll();
            this.form.codapayButton.setVisibility(PayConfig.codapayStatus + 0);
            this.form.platformCoinButton.setVisibility(PayConfig.reservedStatus + 0);
            // Myanmar is the only branch where telenorButton can become visible, through
            // gmolTelenorStatus; every other branch ends with it GONE.
            this.form.telenorButton.setVisibility(PayConfig.gmolTelenorStatus + 0);

            this.form.molPayButton.setVisibility(View.GONE);

            this.form.boletoButton.setVisibility(View.GONE);
            this.form.depositButton.setVisibility(View.GONE);
            this.form.pagamentoNaButton.setVisibility(View.GONE);
            this.form.cartaoButton.setVisibility(View.GONE);
            this.form.caixaButton.setVisibility(View.GONE);
        }
        else if ("Vietnam".equals(countryName)) {
            this.hideAll();
            // Eight buttons follow the single upayStatus flag. They include eWalletButton,
            // prepaidCardButton and paypalButton, which hideAll had set from their own statuses.
            // travelletButton has a flag of its own.
            this.form.eWalletButton.setVisibility(PayConfig.upayStatus + 0);
            this.form.prepaidCardButton.setVisibility(PayConfig.upayStatus + 0);
            this.form.paypalButton.setVisibility(PayConfig.upayStatus + 0);

            this.form.anpayButton.setVisibility(PayConfig.upayStatus + 0);
            this.form.fptButton.setVisibility(PayConfig.upayStatus + 0);
            this.form.vttButton.setVisibility(PayConfig.upayStatus + 0);
            this.form.mobifoneButton.setVisibility(PayConfig.upayStatus + 0);
            this.form.vnpButton.setVisibility(PayConfig.upayStatus + 0);
            this.form.travelletButton.setVisibility(PayConfig.travelletStatus + 0);
            // platformCoinButton is forced GONE, overriding the reservedStatus value that hideAll
            // gave it.
            this.form.platformCoinButton.setVisibility(View.GONE);

            this.form.boletoButton.setVisibility(View.GONE);
            this.form.depositButton.setVisibility(View.GONE);
            this.form.pagamentoNaButton.setVisibility(View.GONE);
            this.form.cartaoButton.setVisibility(View.GONE);
            this.form.caixaButton.setVisibility(View.GONE);

        }
        else {
            // Any other name, including null (equals is called on the literals), gets only the
            // hideAll baseline.
            this.hideAll();
        }

        // Runs after every branch with the same country name. hideChannels comes last, so nothing
        // set above can undo what it hides.
        this.form.showChannels(this.form.contentLayout, countryName);
        //隐藏不需要显示的渠道
        this.form.hideChannels(countryName);
    }

}

/*
 * Routes each click on the payment-channel panel to one action by comparing the clicked view, by
 * reference, with the panel's buttons. A channel button clears the panel's channel backgrounds,
 * shows its own selected image, usually stores a type code in the panel's channelType, and calls
 * showChannel. Submit, close, top-up and group buttons instead hand a type and the clicked button
 * to the panel's ChannelCallback. Views built at run time for Codapay amounts and bank choices are
 * matched last, and only while channelType is 18, 21 or 39 for Codapay items or 24 for bank
 * entries. So the stored type decides which later clicks are understood.
 */
package com.welvaren.sdk.pay.channel;

import android.view.View;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.channel.ChannelInfo;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.sdk.base.ui.ImageFallback;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.pay.common.PlatMoneyManager;
import com.welvaren.utils.DebugLog;

/**
 * 点击事件
 */
class ChannelClickListener implements View.OnClickListener {

	/**
	 * The panel whose public fields this listener both reads and writes; the listener keeps no
	 * state of its own, and every selection is recorded in this panel.
	 */
	final PayChannelPanel host;

	ChannelClickListener(PayChannelPanel host) {
		this.host = host;
	}

	/**
	 * The tests run in order and the first match wins, so a view equal to a fixed button never
	 * reaches the dynamic item loops near the end. Views that match nothing at all fall through to
	 * the group tabs.
	 */
	public void onClick(View w) {
		// Each selection branch keeps the same order: reset the panel's channel backgrounds, set
		// this button's _cur image, then store the type and call showChannel. This way the clicked
		// button's image is applied after the reset.
		if (w == host.eWalletButton) {// e-wallet
			
			host.resetChannelBackgrounds();
			host.eWalletButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_pay_molcardew_cur.png"));
			
			// The type is stored in the panel before showChannel receives it, because later submit
			// and close clicks report whatever type is stored at that moment.
			host.channelType = 1;
			host.showChannel(host.channelType);
			DebugLog.logDebug("点击PAY_BY_EWallet支付");
		} else if (w == host.platformCoinButton) {// 充币按钮
			DebugLog.logDebug("点击platformCoinBtn按钮");
			host.resetChannelBackgrounds();
			host.platformCoinButton.setBackgroundDrawable(UiHelper
					.loadDrawable("pay_platform_coin_cur.png"));
			// Type 16 is set before the balance refresh and showChannel run, so both see the
			// platform-coin channel.
			host.channelType = 16;
			PlatMoneyManager.getInstance().loadPayConfig(host.context, host.bridge);
			host.showChannel(host.channelType);
			
		} else if (w == host.prepaidCardButton) {// MOL card
			DebugLog.logDebug("点击molCardBtn按钮");
			host.resetChannelBackgrounds();
			host.prepaidCardButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_pay_molcard_cur.png"));
			host.channelType = 2;
			host.showChannel(host.channelType);
		}else if (w == host.myCardButton) {// MyCard
			DebugLog.logDebug("点击mycardpayBtn按钮");
			host.resetChannelBackgrounds();
			host.myCardButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_pay_mycard_cur.png"));
			host.channelType = 3;
			host.showChannel(host.channelType);
		}else if (w== host.googleButton) {//google play channel
			DebugLog.logDebug("点击googleBtn按钮");
			host.resetChannelBackgrounds();
			host.googleButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_pay_google_cur.png"));
			host.channelType = 4;
			host.showChannel(host.channelType);
		} else if (w == host.easy2payMyButton) {// easy2pay MY
			DebugLog.logDebug("点击easy2payMYBtn按钮");
			host.resetChannelBackgrounds();
			host.easy2payMyButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_pay_MY_easy2pay_cur.png"));
			host.channelType = 5;
			host.showChannel(host.channelType);
		} else if (w == host.easy2payThButton) {// easy2pay Th
			DebugLog.logDebug("点击easy2payTHBtn按钮");
			host.resetChannelBackgrounds();
			host.easy2payThButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_pay_TH_easy2pay_cur.png"));
			// easy2pay TH uses 7 while PH uses 6, and PayPal uses 15 after mPay's 19, so type
			// codes follow no button order; read each branch's own number.
			host.channelType = 7;
			host.showChannel(host.channelType);
		} else if (w == host.easy2payPhButton) {// easy2pay Ph
			DebugLog.logDebug("点击neweasy2payPHBtn按钮");
			host.resetChannelBackgrounds();
			host.easy2payPhButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_pay_PH_easy2pay_cur.png"));
			host.channelType = 6;
			host.showChannel(host.channelType);
		} else if (w == host.newEasy2payIdrButton) {// new easy2pay IDR
			DebugLog.logDebug("点击neweasy2payIDRBtn按钮");
			host.resetChannelBackgrounds();
			host.newEasy2payIdrButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_pay_IDR_neweasy2pay_cur.png"));
			host.channelType = 14;
			host.showChannel(host.channelType);
		} else if (w == host.newEasy2payThButton) {// new easy2pay TH
			DebugLog.logDebug("点击neweasy2payTHBtn按钮");
			host.resetChannelBackgrounds();
			host.newEasy2payThButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_pay_TH_neweasy2pay_cur.png"));
			host.channelType = 8;
			host.showChannel(host.channelType);
		} else if (w == host.call12Button) {// 12Call
			DebugLog.logDebug("点击call12Btn按钮");
			host.resetChannelBackgrounds();
			host.call12Button
					.setBackgroundDrawable(UiHelper
							.loadDrawable("Cashcard_12call_cur.png"));
			host.channelType = 9;
			host.showChannel(host.channelType);
		} else if (w == host.trueMoneyButton) {// true money
			DebugLog.logDebug("点击trueMoneyBtn按钮");
			host.resetChannelBackgrounds();
			host.trueMoneyButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("Cashcard_True-money_cur.png"));
			host.channelType = 10;
			host.showChannel(host.channelType);
		} else if (w == host.molPointsButton) {// MOLPoint card
			DebugLog.logDebug("点击molPCardBtn按钮");
			host.resetChannelBackgrounds();
			host.molPointsButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("Cashcard_MOLpoints_cur.png"));
			host.channelType = 11;
			host.showChannel(host.channelType);
		} else if (w == host.linePayButton) {// LINE Pay
			DebugLog.logDebug("点击linePayBtn按钮");
			host.resetChannelBackgrounds();
			host.linePayButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("wallet_Linepay_cur.png"));
			host.channelType = 12;
			host.showChannel(host.channelType);
		} else if (w == host.dtacButton) {// DTAC
			DebugLog.logDebug("点击dtacCardBtn按钮");
			host.resetChannelBackgrounds();
			host.dtacButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("Cashcard_DTAC prepaid card_cur.png"));
			host.channelType = 13;
			host.showChannel(host.channelType);
		} else if (w == host.mPayButton) {// mPay
			DebugLog.logDebug("点击mPayBtn按钮");
			host.resetChannelBackgrounds();
			host.mPayButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("wallet_mPay_cur.png"));
			host.channelType = 19;
			host.showChannel(host.channelType);
		} else if (w == host.trueWalletButton) {
			host.resetChannelBackgrounds();
			host.trueWalletButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("truewallet_cur.png"));
			host.channelType = 20;
			host.showChannel(host.channelType);
		} else if (w == host.paypalButton) {// paypal
			DebugLog.logDebug("点击paypalBtn按钮");
			host.resetChannelBackgrounds();
			host.paypalButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_pay_paypal_cur.png"));
			host.channelType = 15;
			host.showChannel(host.channelType);
		} else if (w == host.closeButton) {// 关闭按钮
			DebugLog.logDebug("点击closeBtn按钮");
			// Close does not reset any background or type; it reports the channelType left by the
			// last stored selection, together with the close button so the callback can tell the
			// two apart.
			host.listener.onChannelSelected(host.channelType, host.closeButton);
		}else if (w == host.anpayButton) {
			DebugLog.logDebug("点击buyAnPay按钮");
			host.resetChannelBackgrounds();
			host.anpayButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("vn_anpay_pay_current.png"));
			// The anpay to VTT channels pass a fixed type to showChannel without storing it, so
			// channelType keeps the value from the previous selection.
			host.showChannel(30);
		} else if (w == host.fptButton) {
			DebugLog.logDebug("点击buyFPT按钮");
			host.resetChannelBackgrounds();
			host.fptButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("vn_fpt_pay_current.png"));
			host.showChannel(31);
		} else if (w == host.mobifoneButton) {
			DebugLog.logDebug("点击buyMobilFone按钮");
			host.resetChannelBackgrounds();
			host.mobifoneButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("vn_mobifone_pay_current.png"));
			host.showChannel(32);
		}else if (w == host.vnpButton) {
			DebugLog.logDebug("点击buyVNP按钮");
			host.resetChannelBackgrounds();
			host.vnpButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("vn_vnp_pay_current.png"));
			host.showChannel(34);
		}else if (w == host.vttButton) {
			DebugLog.logDebug("点击buyVTT按钮");
			host.resetChannelBackgrounds();
			host.vttButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("vn_vtt_pay_current.png"));
			host.showChannel(35);
		} else if (w == host.travelletButton) {
			DebugLog.logDebug("点击travelletPay按钮");
			host.resetChannelBackgrounds();
			// When the configured Vietnam travellet logo is empty, a generic gate image is used;
			// otherwise ImageFallback.pick chooses between the two travellet image names.
			if (PayChannelConfig.isLogoEmptyFor("Vietnam", "travellet")) {
				host.travelletButton
				.setBackgroundDrawable(UiHelper
						.loadDrawable("gate_cur.png"));
			}else {
				host.travelletButton
				.setBackgroundDrawable(ImageFallback
				.pick("vn_tra_pay2_current.png", "vn_tra_pay_current.png"));
			}
			host.channelType = 36;
			host.showChannel(host.channelType);
		} else if (w == host.coinSubmitButton) {// 提交按钮
			DebugLog.logDebug("点击channelTouUpBtn按钮");
			// The typed amount is read as text and compared, as doubles, with host.amount as the
			// minimum and host.bonus as the maximum.
			String nummer = host.amountInput.getText().toString();
			try {
				// Checks run in this order: empty, below minimum, above maximum. Example with
				// amount "10" and bonus "100": input "5" shows the minimum toast and resets the
				// field to "10"; "150" shows the maximum toast and resets it to "100"; "50" passes
				// on to the type checks.
				if (StringUtils.isEmpty(nummer)) {
					Toast.makeText(host.context,
							LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT).show();
				} else if (!StringUtils.isEmpty(nummer) && Double.parseDouble(nummer) < Double.parseDouble(host.amount)) {
					Toast.makeText(host.context,
							LocalizedStrings.get("输入金额不能小于")+host.amount, Toast.LENGTH_SHORT).show();
					host.amountInput.setText(host.amount);
				}else if (!StringUtils.isEmpty(nummer) && !("0".equals(host.bonus)) && Double.parseDouble(nummer) > Double.parseDouble(host.bonus)) {
					Toast.makeText(host.context,
							LocalizedStrings.get("输入金额不能大于")+host.bonus, Toast.LENGTH_SHORT).show();
					host.amountInput.setText(host.bonus);
				}else {
					// Only types 16, 36, 18, 21 and 40 to 44 are reported. A valid amount under
					// any other stored type produces no callback and no message.
					if (host.channelType == 16) {// 充币
						host.listener.onChannelSelected(host.channelType, host.coinSubmitButton);
					} else if (host.channelType == 36) {
						host.listener.onChannelSelected(host.channelType, host.coinSubmitButton);
					} else if (host.channelType == 18
							|| host.channelType == 21) {
						host.listener.onChannelSelected(host.channelType, host.coinSubmitButton);
					} else if (host.channelType == 40 || host.channelType == 41
					  || host.channelType == 42 ||host.channelType == 43 
					  || host.channelType == 44 ) {
						host.listener.onChannelSelected(host.channelType, host.coinSubmitButton);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (w == host.submitButton) {// 提交按钮
			DebugLog.logDebug("点击molButton按钮");
			// This submit reports the stored channelType with no amount check, unlike the coin
			// submit above.
			host.listener.onChannelSelected(host.channelType, host.submitButton);

		} else if (w == host.coinTopupButton) {// 获取币按钮
			DebugLog.logDebug("点击buyCoinBtn按钮");
			// The fixed type 17 is passed straight to the callback and not stored, so channelType
			// keeps the earlier selection.
			host.listener.onChannelSelected(17,
					host.coinTopupButton);
		} else if (w == host.codapayButton) {// codapay
			DebugLog.logDebug("点击综合CodaPay按钮按钮,图片名称："+PayChannelPanel.country+"_pay_codapay_cur.png");
			host.resetChannelBackgrounds();
			// The selected image name is built from the static PayChannelPanel.country; with
			// country "Thailand" it loads Thailand_pay_codapay_cur.png.
			host.codapayButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable(PayChannelPanel.country+"_pay_codapay_cur.png"));
			host.channelType = 18;
			host.showChannel(host.channelType);
		} else if (w == host.dcbButton) {// codapay dcb
			DebugLog.logDebug("点击codaPayDcbBtn按钮");
			host.resetChannelBackgrounds();
			host.dcbButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("dcb_pay_codapay_cur.png"));
			host.channelType = 21;
			host.showChannel(host.channelType);
		}  else if (w == host.grabPayButton) {//codapay GoPay按钮
			DebugLog.logDebug("点击GoPay按钮");
			host.resetChannelBackgrounds();
			host.grabPayButton.setBackgroundDrawable(UiHelper
					.loadDrawable("pay_codapay_grabpay_cur.png"));
			ChannelInfo channelInfo;
			// The country comes from the tag of CountryPicker.countryText. Only the exact text
			// "Malaysia" picks type 37 and the MYR config; every other country picks 38 and the
			// SGD config. toString is called on the tag, so a null tag throws here.
			if ("Malaysia".equals(CountryPicker.countryText.getTag().toString())) {
				host.channelType = 37;
				channelInfo = PayConfig.myrGrabPay;
			}else {
				host.channelType = 38;
				channelInfo = PayConfig.grabPaySgd;
			}
			// If the chosen config is null, the type is still stored but nothing is copied and no
			// prompt appears. Otherwise currency, code, amount and bonus are copied into the panel
			// before showCodapayPrompt, which runs here without showChannel.
			if(channelInfo!=null){
				host.currency = channelInfo.getCurrency();
				host.channelCode = channelInfo.getId();
				host.amount = channelInfo.getAmount();
				host.bonus = channelInfo.getBonus();
				host.showCodapayPrompt();
			}
		}else if (w == host.indosatButton) {// codapay Indosat
			DebugLog.logDebug("点击codaPayIndosatBtn按钮");
			host.resetChannelBackgrounds();
			host.indosatButton.setBackgroundDrawable(UiHelper
					.loadDrawable("Indosat_pay_codapay_cur.png"));
			host.channelType = 22;
			host.showChannel(host.channelType);
		} else if (w == host.codapayTwoButton) {// codapay Indonesia, second button
			DebugLog.logDebug("点击codaPayIndosatBtnTwo按钮");
			host.resetChannelBackgrounds();
			host.codapayTwoButton.setBackgroundDrawable(UiHelper
					.loadDrawable("Indonesia_codapay_two_cur.png"));
			host.channelType = 39;
			host.showChannel(host.channelType);
		} else if (w == host.telkomselButton) {// codapay Telkomsel
			DebugLog.logDebug("点击codaPayTelkomselBtn按钮");
			host.resetChannelBackgrounds();
			host.telkomselButton.setBackgroundDrawable(UiHelper
					.loadDrawable("Telkomsel_pay_codapay_cur.png"));
			host.channelType = 23;
			host.showChannel(host.channelType);
		}  else if (w == host.smallTopupButton) {// 提交按钮
			DebugLog.logDebug("点击提交按钮1");
			host.listener.onChannelSelected(host.channelType, host.smallTopupButton);
		} else if (w == host.largeTopupButton) {// 提交按钮
			DebugLog.logDebug("点击提交按钮2");
			host.listener.onChannelSelected(host.channelType, host.largeTopupButton);
		}else if (w == host.telenorButton) {//缅甸Telenor支付
			DebugLog.logDebug("点击缅甸Telenor支付");
			host.resetChannelBackgrounds();
			host.channelType = 29;
			host.telenorButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("mol_telenor_current.png"));
			host.showChannel(host.channelType);
		}else if (w == host.molPayButton) {
			DebugLog.logDebug("点击综合Mol_BANK按钮");
			host.resetChannelBackgrounds();
			host.channelType = 24;
			host.molPayButton
					.setBackgroundDrawable(UiHelper
							.loadDrawable("thail_mol_pay_cur.png"));
			host.showChannel(host.channelType);
		}else if (w == host.boletoButton) {//巴西boletoPayBtn
			DebugLog.logDebug("点击巴西boletoPayBtn按钮");
			host.resetChannelBackgrounds();
			// Each Brazil button stores 24, the same type as the MOL bank button, but passes its
			// own 40 to 44 to showChannel. Because 24 is what stays stored, a later click on a
			// bank entry is handled by the bank branch below.
			host.channelType = 24;
			host.boletoButton
					.setBackground(UiHelper
							.loadDrawable("br_boleto_pay_current.png"));
			host.showChannel(40);
		}else if (w == host.depositButton) {//巴西 DepPayBtn
			DebugLog.logDebug("点击巴西depPayBtn按钮");
			host.resetChannelBackgrounds();
			host.channelType = 24;
			host.depositButton
					.setBackground(UiHelper
							.loadDrawable("br_Dep_pay_current.png"));
			host.showChannel(41);
		}
		else if (w == host.caixaButton) {//巴西 caixaPayBtn
			DebugLog.logDebug("点击巴西caixaPayBtn按钮");
			host.resetChannelBackgrounds();
			host.channelType = 24;
			host.caixaButton
					.setBackground(UiHelper
							.loadDrawable("br_virtual_Caixa_pay_current.png"));
			host.showChannel(44);
		}
		else if (w == host.pagamentoNaButton) {//巴西 pagamentoNaPayBtn
			DebugLog.logDebug("点击巴西pagamentoNaPayBtn按钮");
			host.resetChannelBackgrounds();
			host.channelType = 24;
			host.pagamentoNaButton
					.setBackground(UiHelper
							.loadDrawable("br_Pagamento_na _current.png"));
			host.showChannel(42);
		}
		else if (w == host.cartaoButton) {//巴西pagmentoCarPayBtn
			DebugLog.logDebug("点击巴西pagmentoCarPayBtn按钮");
			host.resetChannelBackgrounds();
			host.channelType = 24;
			host.cartaoButton
					.setBackground(UiHelper
							.loadDrawable("br_Pagamento_or_Car_current.png"));
			host.showChannel(43);
		}
		else if (host.channelItems != null
				&& host.channelItems.length > 0
				&&(host.channelType == 18
				||host.channelType == 21
				||host.channelType == 39)) {
			DebugLog.logDebug("点击CODAPAY按钮:"+host.channelType);
			for (int i = 0; i < host.channelItems.length; i++) {
				// An item matches through either its button or its label. The values come from
				// tags set in ChannelItemView: the button tag becomes the channel code, the label
				// tag the amount, and the layout tag the bonus. The loop does not stop at a match.
				if (w == host.channelItems[i].button
						|| w == host.channelItems[i].label) {
					host.channelCode = host.channelItems[i].button.getTag()
							.toString();
					host.amount = host.channelItems[i].label.getTag()
							.toString();
					host.bonus = host.channelItems[i].layout.getTag()
							.toString();
					host.showCodapayPrompt();
				}
			}
		} else if (host.bankButtons != null && host.bankButtons.length > 0
				&& host.channelType == 24) {
			DebugLog.logDebug("选择了MOl_BANK支付方式");
			for (int i = 0; i < host.bankButtons.length; i++) {
				if (w == host.bankButtons[i].button
						|| w == host.bankButtons[i].textView) {
					// The button tag names the pay type, and the text view tag holds the new
					// channel type. Integer.valueOf throws NumberFormatException if that tag is
					// not a decimal integer, and nothing here catches it. Once a type other than
					// 24 is stored, further bank clicks skip this branch until 24 is stored again.
					String payType = host.bankButtons[i].button.getTag()
							.toString();
					Integer channel = Integer
							.valueOf(host.bankButtons[i].textView.getTag()
									.toString());
					host.channelType = channel;
					DebugLog.logDebug("选择的MolBank的支付方式是：" + payType);
					if (payType != null)
						host.showMolBank(host.context, payType);
				}
			}

		} else {// 切换按钮
			// As a last resort, a group button reports the current channelType; a view matching
			// nothing here is ignored. host.groups must be non-null whenever this branch is
			// reached.
			for (int i = 0; i < host.groups.length; i++) {
				if (w == host.groups[i].button) {
					host.listener.onChannelSelected(host.channelType,
							host.groups[i].button);
				}
			}
		}

	}
}

/*
 * Builds an Android top-up screen entirely in code and switches it between numbered payment
 * channels. The root FrameLayout, exposed as rootLayout, holds a top bar with the country picker
 * and close button, a scrolling column of channel buttons on the left and a content panel on the
 * right. Building the content panel ends with showChannels, which picks a starting channel for the
 * country held by CountryPicker. showChannel then reuses the shared logo, description and input
 * views and rebuilds contentLayout with product rows, channel items, a bank group, a redirect card
 * or the amount form made by showTopup. The selected code, currency, amount, bonus and ids live in
 * package-visible fields, and every listener created here is given a reference to this panel.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.channel.ChannelInfo;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.sdk.base.ui.ImageFallback;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.pay.common.PlatMoneyManager;
import com.welvaren.sdk.pay.common.view.BankButton;
import com.welvaren.sdk.pay.common.view.BankButtonGroup;
import com.welvaren.sdk.pay.common.view.TopUpCardView;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayChannelPanel {

	/**
	 * Assigned only at the end of buildRoot, which the constructor calls last, so it is set once
	 * construction returns.
	 */
	public FrameLayout rootLayout;
	Context context;
	String currency;
	
	/**
	 * Numeric code of the channel now on screen. showChannels, the showChannel branches,
	 * showRedirectPrompt and showTopup all write it, so the last writer wins; showTopup always
	 * stores the type it was given.
	 */
	int channelType;
	String channelCode;
	String channelId;
	/**
	 * Amount and bonus stay strings end to end. Type 36, showTopup for code 16, loadChannelInfo
	 * and the GrabPay branch overwrite them, and both form builders copy amount into the amount
	 * input.
	 */
	String amount = "0";
	String bonus = "0";
	/**
	 * Holds the result of OrientationUtils.isLandscape. True selects 160x55 dp channel buttons, a
	 * 160 dp column and buildTopupWide; false selects 130x65 dp buttons, a 130 dp column and
	 * buildTopupCompact.
	 */
	boolean smallScreen = true;
	ChannelCallback listener;

	/**
	 * Every button made by createChannelButtons, in creation order; hideChannels scans this raw
	 * list and compares each button's tag with the country's pay-type names.
	 */
	private List buttonList = new ArrayList();
	private LinearLayout announcementBar;
	private ScrollView channelScroll;
	private LinearLayout contentPanel;
	LinearLayout contentLayout;
	private LinearLayout creditLayout;
	private TextView announcementText;
	private TextView descriptionText;
	private TextView actionText;
	private ImageView iconImage;
	private TextView hintText;
	private RelativeLayout logoLayout;
	private ImageView logoImage;
	private RelativeLayout bankLayout;

	Button googleButton;
	Button pagamentoNaButton;
	Button caixaButton;
	Button depositButton;
	Button cartaoButton;
	Button boletoButton;
	Button eWalletButton;
	Button prepaidCardButton;
	Button myCardButton;
	Button easy2payMyButton;  
	Button easy2payPhButton;
	Button newEasy2payIdrButton;
	Button easy2payThButton;
	Button newEasy2payThButton;
	Button paypalButton;
	Button platformCoinButton;
	Button codapayButton;
	Button dcbButton;
	Button indosatButton;
	Button telkomselButton;
	Button grabPayButton;
	Button codapayTwoButton;
	Button molPayButton;
	Button telenorButton;
	Button vttButton;
	Button vnpButton; 
	Button anpayButton;
	Button fptButton;
	Button mobifoneButton;
	Button travelletButton;
	Button call12Button;
	Button trueMoneyButton;
	Button dtacButton;
	Button mPayButton;
	Button linePayButton;
	Button trueWalletButton;
	Button molPointsButton;
	Button coinTopupButton;
	Button coinSubmitButton;
	Button smallTopupButton;
	Button largeTopupButton;
	Button closeButton;
	Button submitButton;


	EditText cardNumberInput;
	EditText cardPasswordInput;
	EditText amountInput;
	TextView coinAmountText;
	TextView gemText;

	/**
	 * Replaced with an array of the list's size by each channel-list build; slot i holds the view
	 * for list item i.
	 */
	ChannelItemView[] channelItems;
	/**
	 * Cleared and resized by setChannelGroups, so it only ever describes the rows added by the
	 * most recent call.
	 */
	ChannelRowView[] groups;
	/**
	 * Filled from the BankButtonGroup built for code 24; left untouched by every other channel.
	 */
	BankButton[] bankButtons;
	/**
	 * Handed to the CountryPicker created in buildTopBar.
	 */
	CountryListener callback = new CountryVisibilityController(this);
	/**
	 * One click listener instance shared by every channel button and by the close, topup, submit
	 * and confirm buttons.
	 */
	View.OnClickListener clickListener = new ChannelClickListener(this);
	/**
	 * Made in the constructor before buildRoot because building the content panel can already
	 * reach showTopup, which passes this object to PlatMoneyManager.convertAmountToGold.
	 */
	BalanceHandler bridge;
	/**
	 * Static, so every panel instance sees the same value. It prefixes image names: with "Global",
	 * codapayButton starts as "Global_pay_codapay_normal.png" and the codapay logo becomes
	 * "Global_codapay.png".
	 */
	static String country = "Global";

	/**
	 * Order matters: smallScreen must be known before buildRoot because createButton,
	 * buildChannelColumn and the form builders read it, and groups and bridge must exist before
	 * buildContentPanel reaches showChannels.
	 */
	PayChannelPanel(Context context) {
		this.context = context;
		this.smallScreen = OrientationUtils.isLandscape(context);

		this.groups = new ChannelRowView[PayConstants.defaultCode];
		this.bridge = new BalanceHandler(this);

		buildRoot();
	}

	/**
	 * Wraps createButton and then optionally records the button in collector and attaches it to
	 * parent; passing null for either skips that step, and the button is returned in both cases.
	 */
	private Button createChannelButton(List collector, ViewGroup parent, String icon, String tag){
		Button btn = createButton(icon, tag);
		if (collector != null) {
			collector.add(btn);
		}
		if (parent != null) {
			parent.addView(btn);
		}
		return btn;
	}

	/**
	 * buildTopBar runs first because it creates the CountryPicker whose countryText tag
	 * buildContentPanel reads, and buildChannelColumn runs before buildContentPanel because
	 * showChannels sets backgrounds on the channel buttons it creates.
	 */
	private void buildRoot() {
		FrameLayout root = new FocusAwareLayout(this, this.context);
		root.setLayoutParams(new FrameLayout.LayoutParams(UiHelper.screenWidth, UiHelper.screenHeight));

		buildTopBar();
		buildChannelColumn();
		buildContentPanel();

		// Screen-sized white column: the announcement bar on top and the button/content row below
		// it fill the root.
		LinearLayout column = new LinearLayout(this.context);
		column.setLayoutParams(new FrameLayout.LayoutParams(UiHelper.screenWidth, UiHelper.screenHeight));
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(Color.WHITE);

		// MATCH_PARENT in both directions (-1); the scroll column keeps its fixed width and the
		// content panel takes the rest of the row.
		LinearLayout row = new LinearLayout(this.context);
		row.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(this.channelScroll);
		row.addView(this.contentPanel);

		column.addView(this.announcementBar);
		column.addView(row);
		root.addView(column);

		this.rootLayout = root;
	}

	/**
	 * Switches the right panel to channel code type. Two chains run one after the other: the first
	 * handles 1 and 2, the second every other code, so 1 and 2 also fall into the inner block of
	 * the second chain and match nothing there. Codes 37 and 38 share the last branch. A code that
	 * no branch matches, such as 33, leaves every view as it was.
	 */
	void showChannel(int type) {

		String desc;

		// Most branches follow one pattern: hide the card inputs and topup buttons, set and show
		// the logo, set or hide the description, hide the bank row, action text and submit button,
		// clear contentLayout, then fill it.
		if (type == 1) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("MOL-PAY-EW.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值");
			descriptionText.setText(desc);
			descriptionText.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			// Cleared first so rows from the previously shown channel do not stay above the new
			// ones; setChannelGroups only appends.
			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("GMOL_E-Wallet"));

		} else if (type == 2) {

			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("MOL-PAY.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("这种充值渠道可以使用预付卡充值。");
			// Appends the icon of the first "GMOL_Prepaid-Card" product, so that product array
			// must contain at least one entry or indexing [0] throws.
			descriptionText.setText("\t\t" + desc
					+ LocalizedStrings.get("当您充值时，币种将转换为美元，获得的元宝数基于")
					+ PayConfig.getInstance().getProducts("GMOL_Prepaid-Card")[0].icon + ".");
			descriptionText.setVisibility(View.VISIBLE);

			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			actionText.setText(LocalizedStrings.get("充值"));
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("GMOL_Prepaid-Card"));
		}

		if (type == 16) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("platform_coin_title.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("平台币是4399EN用户的通用货币");
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText("\t\t" + desc + "\n\t\t" + LocalizedStrings.get("您可以使用平台币充值游戏或者在4399en.com购买礼包"));
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			// Currency is set before showTopup; for code 16 showTopup resets amount to the coin
			// minimum and bonus to "0", and the form shows the balance row and converts in
			// "PLAT_MONEY".
			currency = "PLAT_MONEY";
			showTopup(context, 16);

			// showTopup leaves creditLayout hidden and detached, so it is shown and re-added after
			// the clear; without addView it would never appear.
			creditLayout.setVisibility(View.VISIBLE);
			contentLayout.removeAllViews();
			contentLayout.addView(creditLayout);
		} else if (type == 3) {
			// Code 3 is the only branch here that shows the card number and password fields and
			// the large topup button while hiding the logo row and description.
			cardNumberInput.setVisibility(View.VISIBLE);
			cardPasswordInput.setVisibility(View.VISIBLE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.GONE);
			descriptionText.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("MyCard_Ingame"));

		} else if (type == 5) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("pay_thailand_MY_e2p_tit.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			descriptionText.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("MYR_NewEasy2Pay"));
		} else if (type == 7) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("pay_thailand_TH_e2p_tit.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			descriptionText.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("THB_Easy2Pay"));
		} else if (type == 6) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("pay_thailand_PH_e2p_tit.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			descriptionText.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("PHP_NewEasy2Pay"));
		} else if (type == 14) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("pay_thailand_IDR_e2p_tit.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			descriptionText.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("IDR_NewEasy2Pay"));
		} else if (type == 8) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("pay_thailand_TH_newe2p_tit.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			descriptionText.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("THB_NewEasy2Pay"));
		} else if (type == 11) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("MOLPointsCard_title.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。");
			descriptionText.setText("\t\t" + desc);
			descriptionText.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("molpoint"));
		} else if (type == 10) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("MOL_Icon_TrueMoney.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。");
			descriptionText.setText("\t\t" + desc);
			descriptionText.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("truemoney"));
		} else if (type == 9) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("MOL_Icon_12call.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。");
			descriptionText.setText("\t\t" + desc);
			descriptionText.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts("12call"));
		} else if (type == 12) {
			this.cardNumberInput.setVisibility(View.GONE);
			this.cardPasswordInput.setVisibility(View.GONE);
			this.smallTopupButton.setVisibility(View.GONE);
			this.largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("MOL_Icon_RabbitLinePay.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("你可以使用?来充值游戏");
			desc = desc.replace("?", "line pay");
			descriptionText.setText("\t\t" + desc);
			descriptionText.setVisibility(View.VISIBLE);

			this.bankLayout.setVisibility(View.GONE);
			this.actionText.setVisibility(View.GONE);
			this.submitButton.setVisibility(View.GONE);

			this.contentLayout.removeAllViews();
			setChannelGroups(this.context, this.contentLayout,
					PayConfig.getInstance().getProducts("ewallet"));
		} else if (type == 13) {
			this.cardNumberInput.setVisibility(View.GONE);
			this.cardPasswordInput.setVisibility(View.GONE);
			this.smallTopupButton.setVisibility(View.GONE);
			this.largeTopupButton.setVisibility(View.GONE);

			this.logoImage.setBackground(UiHelper.loadDrawable("MOL_Icon_Dtac.png"));
			this.logoImage.setVisibility(View.VISIBLE);
			this.logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。");
			this.descriptionText.setText("\t\t" + desc);
			this.descriptionText.setVisibility(View.VISIBLE);
			this.bankLayout.setVisibility(View.GONE);
			this.actionText.setVisibility(View.GONE);
			this.submitButton.setVisibility(View.GONE);

			this.contentLayout.removeAllViews();
			setChannelGroups(this.context, this.contentLayout,
					PayConfig.getInstance().getProducts("dtachappy"));
		} else if (type == 19) {
			this.cardNumberInput.setVisibility(View.GONE);
			this.cardPasswordInput.setVisibility(View.GONE);
			this.smallTopupButton.setVisibility(View.GONE);
			this.largeTopupButton.setVisibility(View.GONE);

			this.logoImage.setBackground(UiHelper.loadDrawable("MOL_Icon_Mpay.png"));
			this.logoImage.setVisibility(View.VISIBLE);
			this.logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("你可以使用?来充值游戏");
			desc = desc.replace("?", "mpay");
			this.descriptionText.setText("\t\t" + desc);
			this.descriptionText.setVisibility(View.VISIBLE);
			this.bankLayout.setVisibility(View.GONE);
			this.actionText.setVisibility(View.GONE);
			this.submitButton.setVisibility(View.GONE);

			this.contentLayout.removeAllViews();
			setChannelGroups(this.context, this.contentLayout,
					PayConfig.getInstance().getProducts("ewallet"));
		} else if (type == 20) {
			this.cardNumberInput.setVisibility(View.GONE);
			this.cardPasswordInput.setVisibility(View.GONE);
			this.smallTopupButton.setVisibility(View.GONE);
			this.largeTopupButton.setVisibility(View.GONE);

			this.logoImage.setBackground(UiHelper.loadDrawable("MOL_Payment_TrueWallet.png"));
			this.logoImage.setVisibility(View.VISIBLE);
			this.logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("你可以使用?来充值游戏");
			desc = desc.replace("?", "truewallet");
			this.descriptionText.setText("\t\t" + desc);
			this.descriptionText.setVisibility(View.VISIBLE);
			this.bankLayout.setVisibility(View.GONE);
			this.actionText.setVisibility(View.GONE);
			this.submitButton.setVisibility(View.GONE);

			this.contentLayout.removeAllViews();
			setChannelGroups(this.context, this.contentLayout,
					PayConfig.getInstance().getProducts("ewallet"));
		} else if (type == 15) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("pay_thailand_paypal_tit.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			String desc2 = LocalizedStrings.get("通过这种充值渠道，你将进入PayPal网站并使用PayPal充值");
			descriptionText.setText(desc2);
			descriptionText.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			setChannelGroups(this.context, contentLayout, PayConfig.getInstance().getProducts("PayPal"));
		} else if (type == 18) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			// Logo name is built from the static country, e.g. "Global" gives
			// "Global_codapay.png", so changing that field changes the image loaded.
			logoImage.setBackground(UiHelper.loadDrawable(PayChannelPanel.country + "_codapay.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。");
			descriptionText.setText("\t\t" + desc);
			descriptionText.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			// The picker's tag names the country and selects its payment list; channelType is set
			// before setChannels, which adds nothing and leaves contentLayout empty when the list
			// is null or empty.
			String countryName = CountryPicker.countryText.getTag().toString();
			channelType = 18;
			setChannels(context, contentLayout, countryName, PayConfig.getPaymentsByCountry(countryName));
		} else if (type == 39) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("Indonesia_codapay_two.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。");
			descriptionText.setText("\t\t" + desc);
			descriptionText.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			// Here the country passed on comes from getText() while the list comes from a fixed
			// key; setChannels uses the country only for a null check and the Thailand naming rule
			// in addChannelItems.
			String countryName = CountryPicker.countryText.getText().toString();
			channelType = 39;
			setChannels(context, contentLayout, countryName, PayConfig.getPaymentsByCountry("indonesiz_codapay_two"));
		} else if (type == 21) {
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("dcb_codapay.png"));
			logoImage.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。");
			descriptionText.setText("\t\t" + desc);
			descriptionText.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			String countryName = CountryPicker.countryText.getText().toString();
			channelType = 21;
			setChannels(context, contentLayout, countryName, PayConfig.getPaymentsByCountry("dcb"));
		} else if (type != 37 && type != 38) {
			if (type == 22) {
				cardNumberInput.setVisibility(View.GONE);
				cardPasswordInput.setVisibility(View.GONE);
				smallTopupButton.setVisibility(View.GONE);
				largeTopupButton.setVisibility(View.GONE);

				logoImage.setBackground(UiHelper.loadDrawable("Indosat.png"));
				logoImage.setVisibility(View.VISIBLE);
				logoLayout.setVisibility(View.VISIBLE);

				desc = LocalizedStrings.get("通过这种充值渠道，你将进入CODAPAY网站并使用CODAPAY充值。");
				descriptionText.setText("\t\t" + desc);
				descriptionText.setVisibility(View.VISIBLE);
				bankLayout.setVisibility(View.GONE);
				actionText.setVisibility(View.GONE);
				submitButton.setVisibility(View.GONE);

				contentLayout.removeAllViews();
				setChannelGroups(this.context, contentLayout, PayConfig.getInstance().getProducts("Indosat"));
				channelType = 22;
			} else if (type == 23) {
				cardNumberInput.setVisibility(View.GONE);
				cardPasswordInput.setVisibility(View.GONE);
				smallTopupButton.setVisibility(View.GONE);
				largeTopupButton.setVisibility(View.GONE);

				logoImage.setBackground(UiHelper.loadDrawable("Telkomsel_codapay.png"));
				logoImage.setVisibility(View.VISIBLE);
				logoLayout.setVisibility(View.VISIBLE);

				desc = LocalizedStrings.get("通过这种充值渠道，你将进入CODAPAY网站并使用CODAPAY充值。");
				descriptionText.setText("\t\t" + desc);
				descriptionText.setVisibility(View.VISIBLE);
				bankLayout.setVisibility(View.GONE);
				actionText.setVisibility(View.GONE);
				submitButton.setVisibility(View.GONE);

				contentLayout.removeAllViews();
				setChannelGroups(this.context, contentLayout, PayConfig.getInstance().getProducts("Telkomsel"));
				channelType = 23;
			} else if (type == 24) {
				// Code 24 builds no amount form: both builders add rows only for 16 and for 18, 36
				// and 40 to 44, so showTopup(24) yields an empty creditLayout that is added hidden
				// ahead of the bank buttons.
				hideCardInputs();
				descriptionText.setVisibility(View.VISIBLE);
				logoImage.setVisibility(View.VISIBLE);
				descriptionText.setText(LocalizedStrings.get("通过这种充值渠道 Mol Pay 您将进入MOL网站并使用电子钱包充值"));
				logoImage.setBackground(UiHelper.loadDrawable("thail_mol_pay.png"));

				showTopup(this.context, 24);
				creditLayout.setVisibility(View.GONE);

				contentLayout.removeAllViews();
				contentLayout.addView(creditLayout);

				// The bank group adds its buttons straight into contentLayout and wires them to
				// the shared click listener; its buttons are kept in bankButtons for later lookup.
				BankButtonGroup bank = new BankButtonGroup(this.context, smallScreen, clickListener);
				bank.populate(contentLayout);
				this.bankButtons = bank.getButtons();
				channelType = 24;
			} else if (type == 29) {
				// Codes 29 to 32, 34 and 35 share showRedirectPrompt and differ only in image and
				// site label; 33 has no branch.
				showRedirectPrompt(29, "Myanmar_pay_Mol_big.png", "Telenor");
			} else if (type == 30) {
				showRedirectPrompt(30, "vn_anpay_pay_logo.png", "ANPAY");
			} else if (type == 31) {
				showRedirectPrompt(31, "vn_fpt_pay_logo.png", "FPT");
			} else if (type == 32) {
				showRedirectPrompt(32, "vn_mobifone_pay_logo.png", "VMS");
			} else if (type == 34) {
				showRedirectPrompt(34, "vn_vnp_pay_logo.png", "VNP");
			} else if (type == 35) {
				showRedirectPrompt(35, "vn_vtt_pay_logo.png", "VTT");
			} else if (type == 36) {
				cardNumberInput.setVisibility(View.GONE);
				cardPasswordInput.setVisibility(View.GONE);
				smallTopupButton.setVisibility(View.GONE);
				largeTopupButton.setVisibility(View.GONE);

				// The same empty-logo test chooses the travellet images in createChannelButtons,
				// showChannels and resetChannelBackgrounds, so all four places must change
				// together.
				if (PayChannelConfig.isLogoEmptyFor("Vietnam", "travellet")) {
					logoImage.setBackground(UiHelper.loadDrawable("gate_logo.png"));
				} else {
					logoImage.setBackground(ImageFallback.pick("vn_tra_pay2_logo.png", "vn_tra_pay_logo.png"));
				}
				logoImage.setVisibility(View.VISIBLE);
				logoLayout.setVisibility(View.VISIBLE);

				desc = LocalizedStrings.get("通过这种充值渠道，您将进入Travellet网站并使用Travellet充值");
				descriptionText.setVisibility(View.VISIBLE);
				descriptionText.setText("\t\t" + desc);

				// The description is made visible with its text and hidden again only when the
				// title setting is disabled, so the text is set either way.
				if (PayChannelConfig.isTitleDisabledFor("Vietnam", "travellet")) {
					descriptionText.setVisibility(View.GONE);
				}

				bankLayout.setVisibility(View.GONE);
				actionText.setVisibility(View.GONE);
				submitButton.setVisibility(View.GONE);

				// Preset before showTopup so the form copies "10000" into the amount input, labels
				// it "VND" and starts the conversion with those values; bonus is reset so none
				// carries over.
				currency = "VND";
				amount = "10000";
				bonus = "0";
				showTopup(this.context, 36);
				creditLayout.setVisibility(View.VISIBLE);

				contentLayout.removeAllViews();
				contentLayout.addView(creditLayout);
			} else if (type == 40) {
				// loadChannelInfo fills channelId, bonus and amount from the country's payment
				// map; when the name is missing they keep their previous values and those feed the
				// form built by showPagsmileChannel.
				this.loadChannelInfo("Boleto");
				this.showPagsmileChannel("br_boleto_pay_logo.png", 40);
			} else if (type == 41) {
				this.loadChannelInfo("Deposite Express");
				this.showPagsmileChannel("br_Dep_pay_logo.png", 41);
			} else if (type == 42) {
				this.loadChannelInfo("Pagamento na loterica");
				this.showPagsmileChannel("br_Pagamento_na_logo.png", 42);
			} else if (type == 43) {
				this.loadChannelInfo("Pagamento por Cartão");
				this.showPagsmileChannel("br_Pagamento_or_Car_logo.png", 43);
			} else if (type == 44) {
				this.loadChannelInfo("Cartão virtual Caixa");
				this.showPagsmileChannel("br_virtual_Caixa_pay_logo.png", 44);
			}
		} else {
			this.cardNumberInput.setVisibility(View.GONE);
			this.cardPasswordInput.setVisibility(View.GONE);
			this.smallTopupButton.setVisibility(View.GONE);
			this.largeTopupButton.setVisibility(View.GONE);

			this.logoImage.setBackground(UiHelper.loadDrawable("GrabPay.png"));
			this.logoImage.setVisibility(View.VISIBLE);
			this.logoLayout.setVisibility(View.VISIBLE);

			desc = LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。");
			descriptionText.setText("\t\t" + desc);
			descriptionText.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);

			contentLayout.removeAllViews();
			// This branch highlights its own button, so every channel button is first reset to its
			// normal image.
			resetChannelBackgrounds();
			grabPayButton.setBackground(UiHelper.loadDrawable("pay_codapay_grabpay_cur.png"));
			
			ChannelInfo channel;
			
			// The incoming type does not decide the code: a picker tag of "Malaysia" gives 37 with
			// PayConfig.myrGrabPay, any other tag gives 38 with PayConfig.grabPaySgd.
			if ("Malaysia".equals(CountryPicker.countryText.getTag().toString())) {
				channelType = 37;
				channel = PayConfig.myrGrabPay;
			} else {
				channelType = 38;
				channel = PayConfig.grabPaySgd;
			}
				
			// With a null channel the currency, code, amount and bonus keep their old values and
			// no form is built, so contentLayout stays empty after the earlier clear.
			if (channel != null) {
				currency = channel.getCurrency();
				channelCode = channel.getId();
				amount = channel.getAmount();
				bonus = channel.getBonus();
				showCodapayPrompt();
			}
		}
	}

	/**
	 * Shows a single tappable card instead of a form: it blanks the fixed views, records type in
	 * channelType and lets TopUpCardView build the card into the cleared contentLayout.
	 */
	private void showRedirectPrompt(int type, String image, String site) {
		hideCardInputs();
		descriptionText.setVisibility(View.GONE);
		logoImage.setVisibility(View.GONE);
		bankLayout.setVisibility(View.GONE);
		actionText.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		contentLayout.removeAllViews();
		channelType = type;
		// The card's listener is constructed with type itself, and the prompt text is the
		// localized prefix, the site label and the localized suffix joined directly.
		TopUpCardView.buildCard(this.context, image,
				LocalizedStrings.get("点击您将进入") + site + LocalizedStrings.get("页面进行充值"),
				contentLayout, new FixedChannelClickListener(this, type));
	}

	/**
	 * Form used when smallScreen is false. Each call makes a new hidden creditLayout and replaces
	 * coinAmountText, amountInput, gemText, coinTopupButton and coinSubmitButton with its new
	 * views, so the caller must make it visible and attach it.
	 */
	private void buildTopupCompact(Context context, int type) {
		LinearLayout topup = new LinearLayout(context);
		topup.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		topup.setOrientation(LinearLayout.VERTICAL);
		topup.setVisibility(View.GONE);
		this.creditLayout = topup;

		LinearLayout balanceColumn = new LinearLayout(context);
		LinearLayout.LayoutParams balanceParams = new LinearLayout.LayoutParams(-1, -2);
		balanceColumn.setOrientation(LinearLayout.HORIZONTAL);
		balanceColumn.setLayoutParams(balanceParams);

		TextView balanceLabel = new TextView(context);
		// Label, value and topup button each carry weight 1, so the three share the row's width
		// equally after their fixed widths.
		LinearLayout.LayoutParams balanceLabelParams = new LinearLayout.LayoutParams(UiHelper.dp(62), UiHelper.dp(38));
		balanceLabelParams.topMargin = UiHelper.dp(12);
		balanceLabel.setGravity(Gravity.CENTER);
		balanceLabel.setLayoutParams(balanceLabelParams);
		balanceLabelParams.weight = 1.0f;
		balanceLabel.setText(LocalizedStrings.get("你的平台币"));
		balanceLabel.setTextColor(Color.BLACK);
		balanceLabel.getPaint().setFakeBoldText(true);
		balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));

		TextView balanceValue = new TextView(context);
		LinearLayout.LayoutParams balanceValueParams = new LinearLayout.LayoutParams(-2, UiHelper.dp(38));
		balanceValueParams.leftMargin = UiHelper.dp(3);
		balanceValueParams.topMargin = UiHelper.dp(12);
		balanceValueParams.weight = 1.0f;
		balanceValue.setLayoutParams(balanceValueParams);
		balanceValue.setGravity(Gravity.CENTER);
		balanceValue.setTextColor(Color.BLACK);
		balanceValue.getPaint().setFakeBoldText(true);
		balanceValue.setText(PayConfig.defaultText);
		this.coinAmountText = balanceValue;

		Button topupButton = new Button(context);
		LinearLayout.LayoutParams topupParams = new LinearLayout.LayoutParams(UiHelper.dp(62), UiHelper.dp(38));
		topupParams.leftMargin = UiHelper.dp(5);
		topupParams.topMargin = UiHelper.dp(5);
		topupParams.weight = 1.0f;
		topupButton.setGravity(Gravity.CENTER);
		topupButton.setLayoutParams(topupParams);
		topupButton.setText(LocalizedStrings.get("充值"));
		topupButton.setBackgroundDrawable(UiHelper.loadDrawable("TxtCountryName.png"));
		topupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(10));
		this.coinTopupButton = topupButton;
		this.coinTopupButton.setOnClickListener(this.clickListener);

		balanceColumn.addView(balanceLabel);
		balanceColumn.addView(balanceValue);
		balanceColumn.addView(topupButton);

		LinearLayout amountColumn = new LinearLayout(context);
		LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(-1, -2);
		amountColumn.setOrientation(LinearLayout.VERTICAL);
		amountColumn.setLayoutParams(amountParams);

		TextView amountLabel = new TextView(context);
		LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(38));
		amountLabelParams.leftMargin = UiHelper.dp(5);
		amountLabelParams.topMargin = UiHelper.dp(5);
		amountLabel.setLayoutParams(amountLabelParams);
		amountLabel.setText(LocalizedStrings.get("充值数量"));
		amountLabel.setTextColor(Color.BLACK);
		amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));

		LinearLayout amountRow = new LinearLayout(context);
		amountRow.setOrientation(LinearLayout.HORIZONTAL);
		amountRow.setLayoutParams(new LinearLayout.LayoutParams(-1, UiHelper.dp(38)));

		// createAmountInput also stores the new field in amountInput and attaches the key
		// listener, watcher and editor-action listener for this type.
		EditText amountInput = createAmountInput(context, type);
		amountInput.setTextColor(Color.RED);
		amountInput.setGravity(Gravity.CENTER);
		amountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));

		TextView coinSuffix = new TextView(context);
		LinearLayout.LayoutParams coinSuffixParams = new LinearLayout.LayoutParams(UiHelper.dp(60), UiHelper.dp(38));
		coinSuffixParams.leftMargin = UiHelper.dp(5);
		coinSuffix.setLayoutParams(coinSuffixParams);
		coinSuffix.setTextColor(Color.BLACK);
		coinSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));
		coinSuffix.setText("Coin(s)");

		amountRow.addView(amountInput);
		amountRow.addView(coinSuffix);

		amountColumn.addView(amountLabel);
		amountColumn.addView(amountRow);

		LinearLayout gemRow = new LinearLayout(context);
		LinearLayout.LayoutParams gemRowParams = new LinearLayout.LayoutParams(-1, -2);
		gemRow.setOrientation(LinearLayout.HORIZONTAL);
		gemRow.setLayoutParams(gemRowParams);

		TextView gemPrefix = new TextView(context);
		LinearLayout.LayoutParams gemPrefixParams = new LinearLayout.LayoutParams(UiHelper.dp(60), UiHelper.dp(38));
		gemPrefixParams.leftMargin = UiHelper.dp(5);
		gemPrefixParams.topMargin = UiHelper.dp(10);
		gemPrefix.setGravity(Gravity.CENTER);
		gemPrefix.setLayoutParams(gemPrefixParams);
		gemPrefix.getPaint().setFakeBoldText(true);
		gemPrefix.setText(LocalizedStrings.get("获得"));
		gemPrefix.setTextColor(Color.BLACK);
		gemPrefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16));

		TextView gemValue = new TextView(context);
		LinearLayout.LayoutParams gemValueParams = new LinearLayout.LayoutParams(-2, UiHelper.dp(38));
		gemValueParams.leftMargin = UiHelper.dp(5);
		gemValueParams.topMargin = UiHelper.dp(10);
		gemValue.setLayoutParams(gemValueParams);
		gemValue.setBackgroundDrawable(null);
		gemValue.setTextColor(Color.RED);
		gemValue.setText("0 Gem(s)");
		gemValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16));
		gemValue.getPaint().setFakeBoldText(true);
		this.gemText = gemValue;

		gemRow.addView(gemPrefix);
		gemRow.addView(gemValue);

		LinearLayout confirmColumn = new LinearLayout(context);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(-1, -2);
		confirmColumn.setOrientation(LinearLayout.VERTICAL);
		confirmParams.topMargin = UiHelper.dp(20);
		confirmParams.gravity = Gravity.CENTER;
		confirmColumn.setLayoutParams(confirmParams);

		Button confirmButton = new Button(context);
		LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(UiHelper.dp(100), -2);
		confirmButtonParams.gravity = Gravity.CENTER;
		GradientDrawable confirmBackground = new GradientDrawable();
		confirmBackground.setColor(-823023);
		confirmBackground.setCornerRadius(UiHelper.dp(2));
		confirmButton.setBackgroundDrawable(confirmBackground);
		confirmButton.setLayoutParams(confirmButtonParams);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setText(LocalizedStrings.get("充值"));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));
		confirmButton.getPaint().setFakeBoldText(true);
		confirmColumn.addView(confirmButton);
		confirmButton.setOnClickListener(this.clickListener);
		this.coinSubmitButton = confirmButton;

		// Code 16 gets all four parts, balance row included, and converts the coin minimum in
		// "PLAT_MONEY" rather than the current amount.
		if (type == 16) {
			coinSuffix.setText("Coin(s)");
			gemValue.setText("0 Gem(s)");

			topup.addView(balanceColumn);
			topup.addView(amountColumn);
			topup.addView(gemRow);
			topup.addView(confirmColumn);

			// The conversion is handed the bridge built in the constructor; gemText keeps its "0
			// Gem(s)" placeholder until something else writes to it.
			PlatMoneyManager.getInstance().convertAmountToGold(this.context, this.bridge, PayConfig.defaultCode, "PLAT_MONEY");
		} else if (type == 18 || type == 36 || type == 40
				|| type == 44 || type == 41 || type == 42 || type == 43) {
			// This setText runs after the AmountLimitWatcher is attached, so unlike the first
			// setText in createAmountInput it does reach the watcher.
			amountInput.setText(amount);
			coinSuffix.setText(currency);
			gemValue.setText("0 Credit(s)");

			topup.addView(amountColumn);
			topup.addView(gemRow);
			topup.addView(confirmColumn);

			PlatMoneyManager.getInstance().convertAmountToGold(this.context, this.bridge, amount, currency);
		}
	}

	/**
	 * Shows the product rows for one bank. For "abc" it logs and loads "MOL_i-Banking_abc.png" and
	 * puts "ABC" twice into the description. It does not build a form: the existing creditLayout
	 * is re-added hidden, so showTopup must have run before, since adding a null view throws.
	 */
	void showMolBank(Context context, String bankName) {
		DebugLog.logDebug("创建Mol bank类型界面：" + bankName
				+ ",图片路径：MOL_i-Banking_" + bankName + ".png");
		logoImage.setBackgroundDrawable(UiHelper.loadDrawable("MOL_i-Banking_" + bankName + ".png"));
		descriptionText.setVisibility(View.VISIBLE);
		descriptionText.setText(LocalizedStrings.get("通过这种充值渠道") + bankName.toUpperCase()
				+ LocalizedStrings.get("您将进入") + bankName.toUpperCase() + " "
				+ LocalizedStrings.get("网站并使用电子钱包充值"));
		creditLayout.setVisibility(View.GONE);
		contentLayout.removeAllViews();
		contentLayout.addView(creditLayout);
		setChannelGroups(context, contentLayout, PayConfig.getInstance().getProducts(bankName));
	}

	/**
	 * Creates a ChannelItemView for each of the first size items and appends its layout to parent.
	 * list must hold at least size items and channelItems must have at least size slots. For
	 * Thailand a name "X" becomes "X.9" with an empty logo; elsewhere the name doubles as the
	 * logo.
	 */
	private void addChannelItems(Context context, String country, List list, ViewGroup parent, int size) {
		for (int i = 0; i < size; ++i) {
			String name = ((ChannelInfo) list.get(i)).getName();
			String channelId = ((ChannelInfo) list.get(i)).getId();
			String amount = ((ChannelInfo) list.get(i)).getAmount();
			String bonus = ((ChannelInfo) list.get(i)).getBonus();

			String logo;
			// Thailand items show a nine-patch image and no logo
			if ("Thailand".equals(country)) {
				logo = "";
				name = name + ".9";
			} else {
				logo = name;
			}

			ChannelItemView item = new ChannelItemView(this, context, name, logo, channelId, amount, bonus);
			// Stored at the same index as its list item, so channelItems[i] always matches
			// list.get(i).
			this.channelItems[i] = item;
			parent.addView(item.layout);
		}
	}

	/**
	 * Layout used when smallScreen is false: all items stacked in one vertical block, wrapped so
	 * the whole list is added to parent as one child.
	 */
	private void showChannelList(Context context, List list, String country, LinearLayout parent) {
		LinearLayout content = new LinearLayout(context);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
		content.setLayoutParams(contentParams);
		content.setOrientation(LinearLayout.VERTICAL);

		this.channelItems = new ChannelItemView[list.size()];
		addChannelItems(context, country, list, content, list.size());

		parent.addView(content);
	}

	/**
	 * Creation order is the top-to-bottom order in the column. Tags group buttons for
	 * hideChannels, e.g. six buttons share "codapay", and googleButton's null tag means it is
	 * never hidden. Every button starts GONE.
	 */
	private void createChannelButtons(ViewGroup parent) {
		googleButton = createChannelButton(buttonList, parent, "thail_pay_google_cur.png", null);
		boletoButton = createChannelButton(buttonList, parent, "br_boleto_pay_normal.png", "pagsmile");
		caixaButton = createChannelButton(buttonList, parent, "br_virtual_Caixa_pay_normal.png", "pagsmile");
		depositButton = createChannelButton(buttonList, parent, "br_Dep_pay_normal.png", "pagsmile");
		pagamentoNaButton = createChannelButton(buttonList, parent, "br_Pagamento_na_normal.png", "pagsmile");
		cartaoButton = createChannelButton(buttonList, parent, "br_Pagamento_or_Car_normal.png", "pagsmile");
		anpayButton = createChannelButton(buttonList, parent, "vn_anpay_pay_normal.png", "upay");
		fptButton = createChannelButton(buttonList, parent, "vn_fpt_pay_normal.png", "upay");
		mobifoneButton = createChannelButton(buttonList, parent, "vn_mobifone_pay_normal.png", "upay");
		vnpButton = createChannelButton(buttonList, parent, "vn_vnp_pay_normal.png", "upay");
		vttButton = createChannelButton(buttonList, parent, "vn_vtt_pay_normal.png", "upay");
		if (PayChannelConfig.isLogoEmptyFor("Vietnam", "travellet")) {
			travelletButton = createChannelButton(buttonList, parent, "gate_normal.png", "travellet");
		} else {
			travelletButton = createChannelButton(buttonList, parent,
					ImageFallback.pickName("vn_tra_pay2_normal.png", "vn_tra_pay_normal.png"), "travellet");
		}
		codapayTwoButton = createChannelButton(buttonList, parent, "Indonesia_codapay_two_normal.png", "codapay");
		dcbButton = createChannelButton(buttonList, parent, "dcb_pay_codapay_normal.png", "codapay");
		indosatButton = createChannelButton(buttonList, parent, "Indosat_pay_codapay_normal.png", "codapay");
		telkomselButton = createChannelButton(buttonList, parent, "Telkomsel_pay_codapay_normal.png", "codapay");
		grabPayButton = createChannelButton(buttonList, parent, "pay_codapay_grabpay_normal.png", "codapay");
		// Image name is built from the static country once, at build time; resetChannelBackgrounds
		// rebuilds it from the value current at that later moment.
		codapayButton = createChannelButton(buttonList, parent, PayChannelPanel.country + "_pay_codapay_normal.png", "codapay");
		myCardButton = createChannelButton(buttonList, parent, "thail_pay_mycard_normal.png", "mycard_ingame");
		easy2payMyButton = createChannelButton(buttonList, parent, "thail_pay_MY_easy2pay_normal.png", "easy2pay");
		easy2payPhButton = createChannelButton(buttonList, parent, "thail_pay_PH_easy2pay_normal.png", "new_e2p");
		molPointsButton = createChannelButton(buttonList, parent, "Cashcard_MOLpoints_normal.png", "gmol_prepaid_card");
		call12Button = createChannelButton(buttonList, parent, "Cashcard_12call_normal.png", "mol");
		trueMoneyButton = createChannelButton(buttonList, parent, "Cashcard_True money_normal.png", "mol");
		dtacButton = createChannelButton(buttonList, parent, "Cashcard_DTAC prepaid card_normal.png", "mol");
		easy2payThButton = createChannelButton(buttonList, parent, "thail_pay_TH_easy2pay_normal.png", "easy2pay");
		trueWalletButton = createChannelButton(buttonList, parent, "truewallet_normal.png", "mol");
		linePayButton = createChannelButton(buttonList, parent, "wallet_Linepay_normal.png", "mol");
		mPayButton = createChannelButton(buttonList, parent, "wallet_mPay_normal.png", "mol");
		newEasy2payThButton = createChannelButton(buttonList, parent, "thail_pay_TH_neweasy2pay_normal.png", "new_e2p");
		newEasy2payIdrButton = createChannelButton(buttonList, parent, "thail_pay_IDR_neweasy2pay_normal.png", "new_e2p");
		paypalButton = createChannelButton(buttonList, parent, "thail_pay_paypal_normal.png", "paypal");
		molPayButton = createChannelButton(buttonList, parent, "thail_mol_pay_normal.png", "mol");
		telenorButton = createChannelButton(buttonList, parent, "mol_telenor_normal.png", "gmol_telenor");
		eWalletButton = createChannelButton(buttonList, parent, "thail_pay_molcardew_normal.png", "gmol_e_wallet");
		prepaidCardButton = createChannelButton(buttonList, parent, "thail_pay_molcard_normal.png", "gmol_prepaid_card");
		platformCoinButton = createChannelButton(buttonList, parent, "pay_platform_coin_normal.png", "plat_money");
	}

	// Selects the first enabled channel of the country and shows it
	void showChannels(LinearLayout parent, String country) {
		// Each flag records whether the tag is in the country's pay-type list, the same list
		// hideChannels uses. Candidates are tried in a fixed order, and the first whose PayConfig
		// status is 0 and whose flag test passes is highlighted, stored in channelType and shown.
		boolean newEasy2PayAllowed = isChannelAllowed(country, "new_e2p");
		boolean myCardIngameAllowed = isChannelAllowed(country, "mycard_ingame");
		boolean codapayAllowed = isChannelAllowed(country, "codapay");
		boolean molAllowed = isChannelAllowed(country, "mol");
		boolean easy2PayAllowed = isChannelAllowed(country, "easy2pay");
		boolean upayAllowed = isChannelAllowed(country, "upay");
		boolean traveletAllowed = isChannelAllowed(country, "travellet");
		boolean gmolTelenorAllowed = isChannelAllowed(country, "gmol_telenor");
		boolean pagsmileChannelAllowed = isChannelAllowed(country, "pagsmile");

		// Philippines tries code 18, then 3, then 6. For example, with codapayStatus 0 and
		// "codapay" not listed, code 18 wins and its button shows the country-prefixed "_cur"
		// image; if none qualifies, the shared fallbacks are tried.
		if ("Philippines".equals(country)) {
			if (PayConfig.codapayStatus == 0 && !codapayAllowed) {
				this.channelType = 18;
				this.codapayButton.setBackground(UiHelper.loadDrawable(PayChannelPanel.country + "_pay_codapay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.myCardIngameStatus == 0 && !myCardIngameAllowed) {
				this.channelType = 3;
				this.myCardButton.setBackground(UiHelper.loadDrawable("thail_pay_mycard_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.phpNewEasy2PayStatus == 0 && !newEasy2PayAllowed) {
				this.channelType = 6;
				this.easy2payPhButton.setBackground(UiHelper.loadDrawable("thail_pay_PH_easy2pay_cur.png"));
				showChannel(this.channelType);
			} else {
				this.selectChannel("Philippines", parent, true);
			}
		} else if ("Singapore".equals(country)) {
			// Singapore has a single own candidate, code 38; showChannel decides 37 or 38 again
			// from the picker tag, not from this value.
			if (PayConfig.sgdGrabPayStatus == 0 && !codapayAllowed) {
				this.channelType = 38;
				this.grabPayButton.setBackground(UiHelper.loadDrawable("pay_codapay_grabpay_cur.png"));
				showChannel(this.channelType);
			} else {
				this.selectChannel("Singapore", parent, true);
			}
		} else if ("Thailand".equals(country)) {
			if (PayConfig.molpointStatus == 0 && molAllowed) {
				this.channelType = 11;
				this.molPointsButton.setBackground(UiHelper.loadDrawable("Cashcard_MOLpoints_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.thbEasy2PayStatus == 0 && !easy2PayAllowed) {
				this.channelType = 7;
				this.easy2payThButton.setBackground(UiHelper.loadDrawable("thail_pay_TH_easy2pay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.thbNewEasy2PayStatus == 0 && !newEasy2PayAllowed) {
				this.channelType = 8;
				this.newEasy2payThButton.setBackground(UiHelper.loadDrawable("thail_pay_TH_neweasy2pay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.call12Status == 0 && !molAllowed) {
				this.channelType = 9;
				this.call12Button.setBackground(UiHelper.loadDrawable("Cashcard_12call_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.truemoneyStatus == 0 && !molAllowed) {
				this.channelType = 10;
				this.trueMoneyButton.setBackground(UiHelper.loadDrawable("Cashcard_True.png"));
				showChannel(this.channelType);
			} else if (PayConfig.dtachappyStatus == 0 && !molAllowed) {
				this.channelType = 13;
				this.dtacButton.setBackground(UiHelper.loadDrawable("Cashcard_DTAC prepaid card_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.ewalletStatus == 0 && !molAllowed) {
				this.channelType = 12;
				this.linePayButton.setBackground(UiHelper.loadDrawable("wallet_Linepay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.ewalletAltStatusA == 0 && !molAllowed) {
				this.channelType = 19;
				this.mPayButton.setBackground(UiHelper.loadDrawable("wallet_mPay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.ewalletAltStatusB == 0 && !molAllowed) {
				this.channelType = 20;
				this.trueWalletButton.setBackground(UiHelper.loadDrawable("truewallet_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.ewalletAggregateStatus == 0 && !molAllowed) {
				this.channelType = 24;
				this.molPayButton.setBackground(UiHelper.loadDrawable("thail_mol_pay_cur.png"));
				showChannel(this.channelType);
			} else {
				this.selectChannel("Thailand", parent, true);
			}
		} else if ("Indonesia".equals(country)) {
			// Indonesia tries seven codes in order: 39, 21, 14, 3, 18, 22, 23, each guarded by its
			// own PayConfig status.
			if (PayConfig.codapayWalletStatus == 0 && !codapayAllowed) {
				this.channelType = 39;
				this.codapayTwoButton.setBackground(UiHelper.loadDrawable("Indonesia_codapay_two_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.idrSubStatus == 0 && !codapayAllowed) {
				this.channelType = 21;
				this.dcbButton.setBackground(UiHelper.loadDrawable("dcb_pay_codapay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.idrNewEasy2PayStatus == 0 && !newEasy2PayAllowed) {
				this.channelType = 14;
				this.newEasy2payIdrButton.setBackground(UiHelper.loadDrawable("thail_pay_IDR_neweasy2pay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.myCardIngameStatus == 0 && !myCardIngameAllowed) {
				this.channelType = 3;
				this.myCardButton.setBackground(UiHelper.loadDrawable("thail_pay_mycard_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.codapayStatus == 0 && !codapayAllowed) {
				this.channelType = 18;
				this.codapayButton.setBackground(UiHelper.loadDrawable(PayChannelPanel.country + "_pay_codapay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.indosatStatus == 0 && !codapayAllowed) {
				this.channelType = 22;
				this.indosatButton.setBackground(UiHelper.loadDrawable("Indosat_pay_codapay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.telkomselStatus == 0 && !codapayAllowed) {
				this.channelType = 23;
				this.telkomselButton.setBackground(UiHelper.loadDrawable("Telkomsel_pay_codapay_cur.png"));
				showChannel(this.channelType);
			} else {
				this.selectChannel("Indonesia", parent, true);
			}
		} else if ("Malaysia".equals(country)) {
			if (PayConfig.myrGrabPayStatus == 0 && !codapayAllowed) {
				this.channelType = 37;
				this.grabPayButton.setBackground(UiHelper.loadDrawable("pay_codapay_grabpay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.myrStatus == 0 && !easy2PayAllowed) {
				this.channelType = 5;
				this.easy2payMyButton.setBackground(UiHelper.loadDrawable("thail_pay_MY_easy2pay_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.myCardIngameStatus == 0 && !myCardIngameAllowed) {
				this.channelType = 3;
				this.myCardButton.setBackground(UiHelper.loadDrawable("thail_pay_mycard_cur.png"));
				showChannel(this.channelType);
			} else if (PayConfig.codapayStatus == 0 && !codapayAllowed) {
				this.channelType = 18;
				this.codapayButton.setBackground(UiHelper.loadDrawable(PayChannelPanel.country + "_pay_codapay_cur.png"));
				showChannel(this.channelType);
			} else {
				this.selectChannel("Malaysia", parent, true);
			}
		} else if ("Myanmar".equals(country)) {
			if (PayConfig.codapayStatus == 0 && !codapayAllowed) {
				this.codapayButton.setBackground(UiHelper.loadDrawable(PayChannelPanel.country + "_pay_codapay_cur.png"));
				this.channelType = 18;
				showChannel(this.channelType);
			} else if (PayConfig.gmolTelenorStatus == 0 && !gmolTelenorAllowed) {
				this.channelType = 29;
				this.telenorButton.setBackground(UiHelper.loadDrawable("mol_telenor_current.png"));
				showChannel(this.channelType);
			} else {
				this.selectChannel("Myanmar", parent, true);
			}
		} else if ("Brazil".equals(country)) {
			// Only Brazil and Vietnam make their chosen button visible here; every other chosen
			// button keeps the GONE state that createButton gave it.
			if (PayConfig.brlPagsmileStatus == 0 && !pagsmileChannelAllowed) {
				this.boletoButton.setBackground(UiHelper.loadDrawable("br_boleto_pay_current.png"));
				this.channelType = 40;
				this.boletoButton.setVisibility(View.VISIBLE);
				showChannel(this.channelType);
			} else {
				this.selectChannel("Brazil", parent, true);
			}
		} else if ("Vietnam".equals(country)) {
			if (PayConfig.upayStatus == 0 && !upayAllowed) {
				this.channelType = 30;
				this.anpayButton.setVisibility(View.VISIBLE);
				this.anpayButton.setBackground(UiHelper.loadDrawable("vn_anpay_pay_current.png"));
				showChannel(this.channelType);
			} else if (PayConfig.travelletStatus == 0 && !traveletAllowed) {
				this.channelType = 36;
				this.travelletButton.setVisibility(View.VISIBLE);
				if (PayChannelConfig.isLogoEmptyFor("Vietnam", "travellet")) {
					this.travelletButton.setBackground(UiHelper.loadDrawable("gate_cur.png"));
				} else {
					this.travelletButton.setBackground(ImageFallback.pick("vn_tra_pay2_current.png", "vn_tra_pay_current.png"));
				}
				showChannel(this.channelType);
			} else {
				// Vietnam passes show as false, so when neither Vietnam candidate qualifies the
				// panel is blanked by hideAllInputs instead of trying the shared fallbacks.
				this.selectChannel("Vietnam", parent, false);
			}
		} else {
			// Countries not listed above run the shared fallbacks with Vietnam's pay-type list,
			// not their own.
			this.selectChannel("Vietnam", parent, true);
		}
	}

	/**
	 * Shared body for codes 40 to 44: it fixes currency to "BRL", builds the amount form for that
	 * code and makes it the only content. Amount, bonus and channelId are whatever loadChannelInfo
	 * left in the fields.
	 */
	private void showPagsmileChannel(String logo, int type) {
		cardNumberInput.setVisibility(View.GONE);
		cardPasswordInput.setVisibility(View.GONE);
		smallTopupButton.setVisibility(View.GONE);
		largeTopupButton.setVisibility(View.GONE);

		logoImage.setBackground(UiHelper.loadDrawable(logo));
		logoImage.setVisibility(View.VISIBLE);
		logoLayout.setVisibility(View.VISIBLE);

		descriptionText.setVisibility(View.VISIBLE);
		descriptionText.setText("\t\t" + LocalizedStrings.get("通过这种充值渠道，您将进入Pagsmile网站并使用Pagsmile充值"));

		bankLayout.setVisibility(View.GONE);
		actionText.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);

		currency = "BRL";
		showTopup(this.context, type);
		creditLayout.setVisibility(View.VISIBLE);

		contentLayout.removeAllViews();
		contentLayout.addView(creditLayout);
	}

	// Fallback channels shared by every country: MOL e-wallet, MOL prepaid card, PayPal
	private void selectChannel(String country, LinearLayout parent, boolean show) {
		// With show false nothing is selected and channelType keeps its earlier value; only the
		// fixed views are hidden.
		if (!show) {
			hideAllInputs();
			return;
		}

		boolean gmolEWalletAllowed = isChannelAllowed(country, "gmol_e_wallet");
		boolean gmolPrepaidAllowed = isChannelAllowed(country, "gmol_prepaid_card");
		boolean paypalAllowed = isChannelAllowed(country, "paypal");

		// Same selection rule as showChannels: status 0 and the tag absent from the country's
		// pay-type list; the order is code 1, then 2, then 15.
		if (PayConfig.gmolEWalletStatus == 0 && !gmolEWalletAllowed) {
			this.channelType = 1;
			this.eWalletButton.setBackground(UiHelper.loadDrawable("thail_pay_molcardew_cur.png"));
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("MOL-PAY-EW.png"));
			logoLayout.setVisibility(View.VISIBLE);

			String desc = LocalizedStrings.get("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值");
			descriptionText.setText(desc);
			descriptionText.setVisibility(View.VISIBLE);

			contentLayout.removeAllViews();
			// Rows go to parent, not contentLayout; buildContentPanel passes contentColumn, which
			// is the same view as contentLayout, so the clear just above empties the list target.
			setChannelGroups(this.context, parent, PayConfig.getInstance().getProducts("GMOL_E-Wallet"));
		} else if (PayConfig.gmolPrepaidCardStatus == 0 && !gmolPrepaidAllowed) {
			this.channelType = 2;
			this.prepaidCardButton.setBackground(UiHelper.loadDrawable("thail_pay_molcard_cur.png"));
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("MOL-PAY.png"));
			logoLayout.setVisibility(View.VISIBLE);

			descriptionText.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			actionText.setVisibility(View.VISIBLE);
			actionText.setText(LocalizedStrings.get("充值"));

			contentLayout.removeAllViews();
			setChannelGroups(this.context, parent, PayConfig.getInstance().getProducts("GMOL_Prepaid-Card"));
		} else if (PayConfig.paypalStatus == 0 && !paypalAllowed) {
			this.channelType = 15;
			this.paypalButton.setBackground(UiHelper.loadDrawable("thail_pay_paypal_cur.png"));
			cardNumberInput.setVisibility(View.GONE);
			cardPasswordInput.setVisibility(View.GONE);
			smallTopupButton.setVisibility(View.GONE);
			largeTopupButton.setVisibility(View.GONE);

			logoImage.setBackground(UiHelper.loadDrawable("pay_thailand_paypal_tit.png"));
			logoLayout.setVisibility(View.VISIBLE);

			String desc = LocalizedStrings.get("通过这种充值渠道，你将进入PayPal网站并使用PayPal充值");
			descriptionText.setText(desc);
			descriptionText.setVisibility(View.VISIBLE);

			contentLayout.removeAllViews();
			setChannelGroups(this.context, parent, PayConfig.getInstance().getProducts("PayPal"));
		} else {
			hideAllInputs();
		}

	}

	/**
	 * Every button gets its tag, a size chosen by smallScreen, the shared click listener and a
	 * GONE start state.
	 */
	private Button createButton(String icon, String tag) {
		Button button = new Button(this.context);
		button.setTag(tag);

		LinearLayout.LayoutParams buttonParams = this.smallScreen
			? new LinearLayout.LayoutParams(UiHelper.dp(160), UiHelper.dp(55))
			: new LinearLayout.LayoutParams(UiHelper.dp(130), UiHelper.dp(65));
		button.setLayoutParams(buttonParams);

		try {
			// A failed image load is only logged; the button keeps its default background and
			// still receives clicks.
			button.setBackgroundDrawable(UiHelper.loadDrawable(icon));
		} catch (Exception e) {
			DebugLog.logError("按钮未找到图片：" + e.getMessage());
		}

		button.setOnClickListener(this.clickListener);
		button.setVisibility(View.GONE);
		return button;
	}

	/**
	 * Builds the top bar and stores it in announcementBar. The CountryPicker created here sets up
	 * the static container and countryText that buildContentPanel and showChannel read later, so
	 * this must run before them.
	 */
	private void buildTopBar() {
		LinearLayout topBar = new LinearLayout(this.context);
		topBar.setLayoutParams(new LinearLayout.LayoutParams(-1, UiHelper.dp(65)));
		topBar.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(-1, UiHelper.dp(60));
		topBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout topRow = new RelativeLayout(this.context);
		topRow.setLayoutParams(topBarParams);
		topRow.setBackgroundColor(-757749);

		Spinner spinner = new Spinner(this.context);
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(UiHelper.dp(115), UiHelper.dp(35));
		spinnerParams.leftMargin = UiHelper.dp(30);
		spinner.setLayoutParams(spinnerParams);
		// The picker object itself is not kept; the rest of the class reaches it only through its
		// static container and countryText.
		new CountryPicker(this.context, callback);
		topRow.addView(CountryPicker.container);

		Button closeIcon = new Button(this.context);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(UiHelper.dp(30), UiHelper.dp(30));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		closeParams.rightMargin = UiHelper.dp(20);
		closeIcon.setLayoutParams(closeParams);
		closeIcon.setBackgroundDrawable(UiHelper.loadDrawable("ClosePayDialog.png"));
		closeIcon.setOnClickListener(clickListener);
		this.closeButton = closeIcon;
		topRow.addView(closeButton);
		topBar.addView(topRow);

		LinearLayout titleBar = new LinearLayout(this.context);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(25));
		titleBar.setBackgroundColor(-16777165);
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setGravity(Gravity.CENTER);

		TextView announcementView = new AlwaysFocusedTextView(this, this.context);
		announcementView.setLines(1);
		announcementView.setMaxLines(1);
		announcementView.setSingleLine(true);
		// Marquee scrolling needs the single-line settings above; a repeat limit of -1 makes the
		// text scroll without end.
		announcementView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		announcementView.setMarqueeRepeatLimit(-1);
		LinearLayout.LayoutParams announcementParams = new LinearLayout.LayoutParams(-1, -1);
		announcementView.setTextColor(Color.WHITE);
		announcementView.setGravity(Gravity.CENTER);
		announcementView.setText(LocalizedStrings.get("充值公告"));
		this.announcementText = announcementView;
		titleBar.addView(this.announcementText);

		this.announcementBar = topBar;
	}

	/**
	 * Form used when smallScreen is true. It branches exactly like buildTopupCompact and replaces
	 * the same fields; only sizes, label backgrounds and the horizontal amount row differ, so
	 * branch changes must be made in both builders.
	 */
	private void buildTopupWide(Context context, int type) {
		LinearLayout topup = new LinearLayout(context);
		topup.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		topup.setOrientation(LinearLayout.VERTICAL);
		topup.setVisibility(View.GONE);
		this.creditLayout = topup;

		LinearLayout balanceRow = new LinearLayout(context);
		LinearLayout.LayoutParams balanceParams = new LinearLayout.LayoutParams(-1, -2);
		balanceRow.setOrientation(LinearLayout.HORIZONTAL);
		balanceRow.setLayoutParams(balanceParams);

		TextView balanceLabel = new TextView(context);
		LinearLayout.LayoutParams balanceLabelParams = new LinearLayout.LayoutParams(UiHelper.dp(150), UiHelper.dp(25));
		balanceLabelParams.leftMargin = UiHelper.dp(20);
		balanceLabelParams.topMargin = UiHelper.dp(8);
		balanceLabel.setGravity(Gravity.CENTER);
		balanceLabel.setLayoutParams(balanceLabelParams);
		balanceLabel.setBackgroundDrawable(UiHelper.loadDrawable("platform_coin.png"));
		balanceLabel.setText(LocalizedStrings.get("你的平台币"));
		balanceLabel.setTextColor(Color.WHITE);
		balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));

		TextView balanceValue = new TextView(context);
		LinearLayout.LayoutParams balanceValueParams = new LinearLayout.LayoutParams(-2, UiHelper.dp(35));
		balanceValueParams.leftMargin = UiHelper.dp(20);
		balanceValueParams.topMargin = UiHelper.dp(12);
		balanceValue.setLayoutParams(balanceValueParams);
		balanceValue.setBackgroundDrawable(null);
		balanceValue.setTextColor(Color.BLACK);
		balanceValue.getPaint().setFakeBoldText(true);
		// Starts with PayConfig.defaultText followed by " Coin(s)"; the compact builder shows
		// defaultText alone.
		balanceValue.setText(PayConfig.defaultText + " Coin(s)");
		this.coinAmountText = balanceValue;

		Button topupButton = new Button(context);
		LinearLayout.LayoutParams topupParams = new LinearLayout.LayoutParams(UiHelper.dp(90), UiHelper.dp(35));
		topupParams.leftMargin = UiHelper.dp(20);
		topupParams.topMargin = UiHelper.dp(12);
		topupButton.setLayoutParams(topupParams);
		topupButton.setText(LocalizedStrings.get("充值"));
		topupButton.setBackgroundDrawable(UiHelper.loadDrawable("TxtCountryName.png"));
		topupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(12));
		this.coinTopupButton = topupButton;
		this.coinTopupButton.setOnClickListener(this.clickListener);

		balanceRow.addView(balanceLabel);
		balanceRow.addView(balanceValue);
		balanceRow.addView(topupButton);

		LinearLayout amountRow = new LinearLayout(context);
		LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(-1, -2);
		amountRow.setOrientation(LinearLayout.HORIZONTAL);
		amountRow.setLayoutParams(amountParams);

		TextView amountLabel = new TextView(context);
		LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(UiHelper.dp(150), UiHelper.dp(28));
		amountLabelParams.leftMargin = UiHelper.dp(20);
		amountLabelParams.topMargin = UiHelper.dp(0);
		amountLabel.setGravity(Gravity.CENTER);
		amountLabel.setLayoutParams(amountLabelParams);
		amountLabel.setBackgroundDrawable(UiHelper.loadDrawable("platform_coin.png"));
		amountLabel.setText(LocalizedStrings.get("充值数量"));
		amountLabel.setTextColor(Color.WHITE);
		amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));

		EditText amountInput = createAmountInput(context, type);

		TextView coinSuffix = new TextView(context);
		LinearLayout.LayoutParams coinSuffixParams = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(35));
		coinSuffixParams.leftMargin = UiHelper.dp(10);
		coinSuffix.setLayoutParams(coinSuffixParams);
		coinSuffix.setBackgroundDrawable(null);
		coinSuffix.getPaint().setFakeBoldText(true);
		coinSuffix.setTextColor(Color.BLACK);
		coinSuffix.setText("Coin(s)");

		amountRow.addView(amountLabel);
		amountRow.addView(amountInput);
		amountRow.addView(coinSuffix);

		LinearLayout gemRow = new LinearLayout(context);
		LinearLayout.LayoutParams gemRowParams = new LinearLayout.LayoutParams(-1, -2);
		gemRow.setOrientation(LinearLayout.HORIZONTAL);
		gemRow.setLayoutParams(gemRowParams);

		TextView gemLabel = new TextView(context);
		LinearLayout.LayoutParams gemLabelParams = new LinearLayout.LayoutParams(UiHelper.dp(150), UiHelper.dp(25));
		gemLabelParams.leftMargin = UiHelper.dp(20);
		gemLabelParams.topMargin = UiHelper.dp(10);
		gemLabel.setGravity(Gravity.CENTER);
		gemLabel.setLayoutParams(gemLabelParams);
		gemLabel.setBackgroundDrawable(UiHelper.loadDrawable("platform_coin.png"));
		gemLabel.setText(LocalizedStrings.get("获得"));
		gemLabel.setTextColor(Color.WHITE);
		gemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));

		TextView gemValue = new TextView(context);
		LinearLayout.LayoutParams gemValueParams = new LinearLayout.LayoutParams(-2, UiHelper.dp(35));
		gemValueParams.leftMargin = UiHelper.dp(20);
		gemValueParams.topMargin = UiHelper.dp(12);
		gemValue.setLayoutParams(gemValueParams);
		gemValue.setBackgroundDrawable(null);
		gemValue.setTextColor(Color.BLACK);
		gemValue.setText("0 Gem(s)");
		gemValue.getPaint().setFakeBoldText(true);
		this.gemText = gemValue;

		gemRow.addView(gemLabel);
		gemRow.addView(gemValue);

		LinearLayout confirmColumn = new LinearLayout(context);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(-1, -2);
		confirmColumn.setOrientation(LinearLayout.VERTICAL);
		confirmParams.topMargin = UiHelper.dp(10);
		confirmParams.gravity = Gravity.CENTER;
		confirmColumn.setLayoutParams(confirmParams);

		Button confirmButton = new Button(context);
		LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(UiHelper.dp(100), -2);
		confirmButtonParams.gravity = Gravity.CENTER;
		GradientDrawable confirmBackground = new GradientDrawable();
		confirmBackground.setColor(-823023);
		confirmBackground.setCornerRadius(UiHelper.dp(2));
		confirmButton.setBackgroundDrawable(confirmBackground);
		confirmButton.setLayoutParams(confirmButtonParams);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setText(LocalizedStrings.get("充值"));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));
		confirmButton.getPaint().setFakeBoldText(true);
		confirmColumn.addView(confirmButton);
		confirmButton.setOnClickListener(this.clickListener);
		this.coinSubmitButton = confirmButton;

		if (type == 16) {
			coinSuffix.setText("Coin(s)");
			gemValue.setText("0 Gem(s)");

			topup.addView(balanceRow);
			topup.addView(amountRow);
			topup.addView(gemRow);
			topup.addView(confirmColumn);

			PlatMoneyManager.getInstance().convertAmountToGold(this.context, this.bridge, PayConfig.defaultCode, "PLAT_MONEY");
		} else if (type == 18 || type == 36 || type == 40
				|| type == 44 || type == 41 || type == 42 || type == 43) {
			amountInput.setText(amount);
			coinSuffix.setText(currency);
			gemValue.setText("0 Credit(s)");

			topup.addView(amountRow);
			topup.addView(gemRow);
			topup.addView(confirmColumn);

			PlatMoneyManager.getInstance().convertAmountToGold(this.context, this.bridge, amount, currency);
		}
	}

	/**
	 * Layout used when smallScreen is true. With 5 items, items 0 to 2 go in the first row and
	 * items 3 and 4 in the second; channelItems gets 5 slots, and both rows are always added to
	 * parent.
	 */
	private void showChannelListWide(Context context, List list, String country, LinearLayout parent) {
		LinearLayout firstRow = new LinearLayout(context);
		LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(-1, -2);
		firstRow.setLayoutParams(firstRowParams);
		firstRow.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout secondRow = new LinearLayout(context);
		LinearLayout.LayoutParams secondRowParams = new LinearLayout.LayoutParams(-1, -2);
		secondRow.setLayoutParams(secondRowParams);
		secondRow.setOrientation(LinearLayout.HORIZONTAL);

		this.channelItems = new ChannelItemView[list.size()];
		// With three or fewer items everything fits in the first row and the second row is added
		// empty.
		if (list.size() <= 3) {
			addChannelItems(context, country, list, firstRow, list.size());
		} else {
			addChannelItems(context, country, list, firstRow, 3);

			// Items from index 3 onward fill the second row and keep their list index in
			// channelItems.
			for (int i = 3; i < list.size(); ++i) {
				String name = ((ChannelInfo) list.get(i)).getName();
				String channelId = ((ChannelInfo) list.get(i)).getId();
				String amount = ((ChannelInfo) list.get(i)).getAmount();
				String bonus = ((ChannelInfo) list.get(i)).getBonus();

				ChannelItemView item = new ChannelItemView(this, context, name, name, channelId, amount, bonus);
				this.channelItems[i] = item;
				secondRow.addView(item.layout);
			}
		}

		parent.addView(firstRow);
		parent.addView(secondRow);
	}

	/**
	 * Looks up name in the payment map of the picker's country. A null map or missing name returns
	 * early and leaves channelId, bonus and amount unchanged. If a cast or getter throws, the
	 * stack trace is printed and fields assigned before the failure keep their new values.
	 */
	private void loadChannelInfo(String name) {
		Map map = PayConfig.getPaymentMapByCountry(CountryPicker.countryText.getTag().toString());
		if (map == null || !map.containsKey(name)) {
			return;
		}

		try {
			channelId = ((ChannelInfo) map.get(name)).getId();
			bonus = ((ChannelInfo) map.get(name)).getBonus();
			amount = ((ChannelInfo) map.get(name)).getAmount();
			DebugLog.logDebug("Pay Channel ID = " + ((ChannelInfo) map.get(name)).getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the channel buttons in a vertical column inside a ScrollView with its scroll bar off;
	 * the column and scroll widths match the button width chosen by smallScreen.
	 */
	private void buildChannelColumn() {
		LinearLayout wrapper = new LinearLayout(this.context);
		LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(-1, -1);
		wrapperParams.topMargin = UiHelper.dp(2);
		wrapper.setLayoutParams(wrapperParams);
		wrapper.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout buttonColumn = new LinearLayout(this.context);
		LinearLayout.LayoutParams buttonColumnParams = smallScreen
			? new LinearLayout.LayoutParams(UiHelper.dp(160), -1)
			: new LinearLayout.LayoutParams(UiHelper.dp(130), -1);
		buttonColumn.setLayoutParams(buttonColumnParams);
		buttonColumn.setOrientation(LinearLayout.VERTICAL);

		createChannelButtons(buttonColumn);

		ScrollView scrollView = new ScrollView(this.context);
		LinearLayout.LayoutParams scrollParams = smallScreen
			? new LinearLayout.LayoutParams(UiHelper.dp(160), -1)
			: new LinearLayout.LayoutParams(UiHelper.dp(130), -1);
		scrollView.setLayoutParams(scrollParams);
		scrollView.addView(buttonColumn);
		scrollView.setVerticalScrollBarEnabled(false);
		this.channelScroll = scrollView;
	}

	/**
	 * Every call rebuilds creditLayout, so the caller re-adds it to contentLayout. For code 16 the
	 * amount is reset to the coin minimum (min_plat_money) with no bonus before the build copies
	 * it into the input.
	 */
	private void showTopup(Context context, int type) {
		if (type == 16) {
			amount = PayConfig.defaultCode;
			bonus = "0";
		}
		// Stores type as the current channel code, replacing whatever a caller set earlier;
		// showCodapayPrompt therefore always ends with 18.
		channelType = type;
		// smallScreen true selects buildTopupWide, false buildTopupCompact; both leave the new
		// creditLayout hidden and unattached.
		if (smallScreen) {
			buildTopupWide(context, type);
		} else {
			buildTopupCompact(context, type);
		}
	}

	/**
	 * Makes the amount field and keeps it in amountInput. It starts with the current amount, takes
	 * input through AmountKeyListener, and reports edits and editor actions for the given type.
	 */
	private EditText createAmountInput(Context context, int type) {
		EditText input = new EditText(context);
		LinearLayout.LayoutParams params;
		if (smallScreen) {
			// WRAP_CONTENT (-2) width when smallScreen is true; otherwise a fixed 100 dp width
			// with smaller margins.
			params = new LinearLayout.LayoutParams(-2, UiHelper.dp(40));
			params.leftMargin = UiHelper.dp(20);
			params.topMargin = UiHelper.dp(5);
		} else {
			params = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
			params.leftMargin = UiHelper.dp(5);
			params.topMargin = UiHelper.dp(3);
		}
		input.setLayoutParams(params);
		// The starting text is set before the watcher is attached, so AmountLimitWatcher does not
		// see this first value.
		input.setText(amount);
		input.setKeyListener(new AmountKeyListener(this));
		this.amountInput = input;
		input.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));
		input.addTextChangedListener(new AmountLimitWatcher(this, type));
		input.setOnEditorActionListener(new AmountEditorActionListener(this, type));
		return input;
	}

	/**
	 * Builds the right panel: a top row with card inputs, topup buttons and logo; an info column
	 * with description, action text and submit; and a scrolling contentLayout that the channel
	 * methods clear and refill. It ends by choosing the first channel.
	 */
	private void buildContentPanel() {
		LinearLayout panel = new LinearLayout(this.context);
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(-1, -1);
		panelParams.leftMargin = UiHelper.dp(5);
		panelParams.rightMargin = UiHelper.dp(5);
		panelParams.topMargin = UiHelper.dp(2);
		panelParams.bottomMargin = UiHelper.dp(8);
		panel.setLayoutParams(panelParams);
		panel.setGravity(Gravity.CENTER);
		panel.setOrientation(LinearLayout.VERTICAL);

		GradientDrawable panelBackground = new GradientDrawable();
		panelBackground.setColor(Color.WHITE);
		panelBackground.setCornerRadius(UiHelper.dp(4));
		panelBackground.setStroke(UiHelper.dp(1), -1513240);
		panel.setBackgroundDrawable(panelBackground);

		LinearLayout topRow = new LinearLayout(this.context);
		LinearLayout.LayoutParams topRowParams = new LinearLayout.LayoutParams(-1, -2);
		topRowParams.topMargin = UiHelper.dp(2);
		topRowParams.rightMargin = UiHelper.dp(10);
		topRow.setGravity(Gravity.CENTER_VERTICAL);
		topRow.setLayoutParams(topRowParams);
		topRow.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout inputColumn = new LinearLayout(this.context);
		LinearLayout.LayoutParams inputColumnParams = new LinearLayout.LayoutParams(-1, -1);
		inputColumnParams.weight = 1.0f;
		inputColumnParams.leftMargin = UiHelper.dp(10);
		inputColumn.setOrientation(LinearLayout.VERTICAL);
		inputColumn.setGravity(Gravity.CENTER_VERTICAL);
		inputColumn.setLayoutParams(inputColumnParams);

		EditText cardNumber = new EditText(this.context);
		LinearLayout.LayoutParams cardNumberParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(32));
		cardNumberParams.leftMargin = UiHelper.dp(10);
		cardNumberParams.topMargin = UiHelper.dp(2);

		GradientDrawable cardNumberBackground = new GradientDrawable();
		cardNumberBackground.setColor(Color.WHITE);
		cardNumberBackground.setCornerRadius(UiHelper.dp(4));
		cardNumberBackground.setStroke(UiHelper.dp(1), -1513240);

		cardNumber.setHint(LocalizedStrings.get("卡号") + ":");
		cardNumber.setTextSize(UiHelper.dp(3));
		cardNumber.setBackgroundDrawable(cardNumberBackground);
		cardNumber.setLayoutParams(cardNumberParams);
		// Card fields start hidden; only code 3 shows them.
		cardNumber.setVisibility(View.GONE);
		this.cardNumberInput = cardNumber;
		inputColumn.addView(this.cardNumberInput);

		EditText cardPassword = new EditText(this.context);
		LinearLayout.LayoutParams cardPasswordParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(32));
		cardPasswordParams.leftMargin = UiHelper.dp(10);

		GradientDrawable cardPasswordBackground = new GradientDrawable();
		cardPasswordBackground.setColor(Color.WHITE);
		cardPasswordBackground.setCornerRadius(UiHelper.dp(4));
		cardPasswordBackground.setStroke(UiHelper.dp(1), -1513240);

		cardPassword.setHint(LocalizedStrings.get("卡密") + ":");
		cardPassword.setTextSize(UiHelper.dp(3));
		cardPassword.setBackgroundDrawable(cardPasswordBackground);
		cardPassword.setLayoutParams(cardPasswordParams);
		cardPassword.setVisibility(View.GONE);
		this.cardPasswordInput = cardPassword;
		inputColumn.addView(this.cardPasswordInput);

		Button smallButton = new Button(this.context);
		LinearLayout.LayoutParams smallButtonParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(33));
		smallButtonParams.weight = 4.0f;
		smallButtonParams.leftMargin = UiHelper.dp(10);
		smallButton.setLayoutParams(smallButtonParams);
		smallButton.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_topup_small.png"));
		smallButton.setGravity(Gravity.CENTER_VERTICAL);
		smallButton.setVisibility(View.GONE);
		smallButton.setOnClickListener(this.clickListener);
		this.smallTopupButton = smallButton;

		Button largeButton = new Button(this.context);
		LinearLayout.LayoutParams largeButtonParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(64));
		largeButtonParams.weight = 4.0f;
		largeButtonParams.leftMargin = UiHelper.dp(10);
		largeButtonParams.topMargin = UiHelper.dp(2);
		largeButton.setLayoutParams(largeButtonParams);
		largeButton.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_topup_large.png"));
		largeButton.setGravity(Gravity.CENTER_VERTICAL);
		largeButton.setVisibility(View.GONE);
		largeButton.setOnClickListener(this.clickListener);
		this.largeTopupButton = largeButton;

		RelativeLayout logoRow = new RelativeLayout(this.context);
		logoRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

		ImageView logoView = new ImageView(this.context);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(UiHelper.dp(80), UiHelper.dp(40));
		logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logoView.setLayoutParams(logoParams);
		logoView.setBackgroundDrawable(UiHelper.loadDrawable("MOL-PAY-EW.png"));

		this.logoImage = logoView;
		logoRow.addView(logoView);
		// The logo row starts visible with a default image, so the panel is not empty before
		// showChannels picks a channel.
		logoRow.setVisibility(View.VISIBLE);
		this.logoLayout = logoRow;

		topRow.addView(inputColumn);
		topRow.addView(smallTopupButton);
		topRow.addView(largeTopupButton);
		topRow.addView(logoRow);

		LinearLayout infoColumn = new LinearLayout(this.context);
		LinearLayout.LayoutParams infoColumnParams = new LinearLayout.LayoutParams(-1, -2);
		infoColumnParams.rightMargin = UiHelper.dp(10);
		infoColumnParams.topMargin = UiHelper.dp(2);
		infoColumnParams.leftMargin = UiHelper.dp(10);
		infoColumn.setOrientation(LinearLayout.VERTICAL);
		infoColumn.setGravity(Gravity.CENTER_HORIZONTAL);
		infoColumn.setLayoutParams(infoColumnParams);

		TextView descriptionView = new TextView(this.context);
		descriptionView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		descriptionView.setTextColor(Color.BLACK);
		descriptionView.setText(LocalizedStrings.get("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值"));
		descriptionView.setVisibility(View.VISIBLE);
		this.descriptionText = descriptionView;
		infoColumn.addView(descriptionView);

		RelativeLayout bankRow = new RelativeLayout(this.context);
		LinearLayout.LayoutParams bankRowParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(46));
		bankRowParams.gravity = Gravity.CENTER_VERTICAL;
		bankRow.setLayoutParams(bankRowParams);
		bankRow.setBackgroundDrawable(UiHelper.loadDrawable("molpay_layout.png"));
		// The bank row starts hidden, and every showChannel branch that touches it hides it again.
		bankRow.setVisibility(View.GONE);
		this.bankLayout = bankRow;

		ImageView bankIcon = new ImageView(this.context);
		RelativeLayout.LayoutParams bankIconParams = new RelativeLayout.LayoutParams(UiHelper.dp(50), UiHelper.dp(50));
		bankIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bankIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bankIconParams.leftMargin = UiHelper.dp(40);
		bankIcon.setLayoutParams(bankIconParams);
		this.iconImage = bankIcon;

		TextView bankHint = new TextView(this.context);
		RelativeLayout.LayoutParams bankHintParams = new RelativeLayout.LayoutParams(UiHelper.dp(200), -1);
		bankHintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bankHintParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bankHintParams.leftMargin = UiHelper.dp(130);
		bankHint.setLayoutParams(bankHintParams);
		bankHint.setGravity(Gravity.CENTER);
		bankHint.setTextColor(Color.RED);
		this.hintText = bankHint;

		bankRow.addView(this.iconImage);
		bankRow.addView(this.hintText);

		TextView actionView = new TextView(this.context);
		LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(46));
		actionParams.topMargin = UiHelper.dp(10);
		actionParams.bottomMargin = UiHelper.dp(20);
		actionView.setLayoutParams(actionParams);
		actionView.setTextColor(Color.BLACK);
		actionView.setVisibility(View.GONE);
		this.actionText = actionView;
		infoColumn.addView(actionView);

		Button submit = new Button(this.context);
		submit.setLayoutParams(new LinearLayout.LayoutParams(UiHelper.dp(120), UiHelper.dp(46)));
		submit.setGravity(Gravity.CENTER);
		submit.setText(LocalizedStrings.get("充值"));
		submit.setTextColor(Color.WHITE);

		GradientDrawable submitBackground = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] { -757749, -757749 }
		);
		submitBackground.setCornerRadius(UiHelper.dp(5));
		submit.setBackgroundDrawable(UiHelper.loadDrawable("molButtom.png"));
		submit.setOnClickListener(this.clickListener);
		submit.setVisibility(View.GONE);
		this.submitButton = submit;
		infoColumn.addView(this.submitButton);

		LinearLayout contentColumn = new LinearLayout(this.context);
		LinearLayout.LayoutParams contentColumnParams = new LinearLayout.LayoutParams(-1, -1);
		if (this.smallScreen) {
			contentColumnParams.rightMargin = UiHelper.dp(10);
			contentColumnParams.topMargin = UiHelper.dp(20);
			contentColumnParams.leftMargin = UiHelper.dp(10);
		} else {
			contentColumnParams.rightMargin = UiHelper.dp(10);
			contentColumnParams.topMargin = UiHelper.dp(10);
			contentColumnParams.leftMargin = UiHelper.dp(10);
		}
		contentColumn.setOrientation(LinearLayout.VERTICAL);
		contentColumn.setLayoutParams(contentColumnParams);
		// contentLayout is the single container that every channel branch empties and refills; it
		// sits inside the scroll view built below.
		this.contentLayout = contentColumn;

		ScrollView contentScroll = new ScrollView(this.context);
		LinearLayout.LayoutParams contentScrollParams = new LinearLayout.LayoutParams(-1, -1);
		contentScroll.setLayoutParams(contentScrollParams);
		contentScroll.setVerticalScrollBarEnabled(false);
		contentScrollParams.rightMargin = UiHelper.dp(10);
		contentScrollParams.topMargin = UiHelper.dp(2);
		contentScrollParams.leftMargin = UiHelper.dp(10);
		contentScroll.addView(this.contentLayout);

		panel.addView(topRow);
		panel.addView(infoColumn);
		panel.addView(contentScroll);

		this.contentPanel = panel;
		// Must stay last: showChannels uses every view assigned above and the channel buttons from
		// buildChannelColumn, and contentColumn is passed as the parent for fallback rows.
		showChannels(contentColumn, CountryPicker.countryText.getTag().toString());
	}

	/**
	 * Hides the panel's fixed views but leaves contentLayout's children in place.
	 */
	private void hideAllInputs() {
		this.cardNumberInput.setVisibility(View.GONE);
		this.cardPasswordInput.setVisibility(View.GONE);
		this.smallTopupButton.setVisibility(View.GONE);
		this.largeTopupButton.setVisibility(View.GONE);
		this.logoLayout.setVisibility(View.GONE);
		this.descriptionText.setVisibility(View.GONE);
		this.bankLayout.setVisibility(View.GONE);
		this.actionText.setVisibility(View.GONE);
		this.submitButton.setVisibility(View.GONE);
	}

	/**
	 * Restores each channel button's normal image before one is highlighted. It covers the same
	 * buttons that createChannelButtons makes, with the same image names, so a new button needs a
	 * line here too.
	 */
	final void resetChannelBackgrounds() {
		this.googleButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_google_normal.png"));
		this.eWalletButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_molcardew_normal.png"));
		this.prepaidCardButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_molcard_normal.png"));
		this.myCardButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_mycard_normal.png"));
		this.easy2payMyButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_MY_easy2pay_normal.png"));
		this.easy2payPhButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_PH_easy2pay_normal.png"));
		this.easy2payThButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_TH_easy2pay_normal.png"));
		this.newEasy2payThButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_TH_neweasy2pay_normal.png"));
		this.call12Button.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_12call_normal.png"));
		this.mPayButton.setBackgroundDrawable(UiHelper.loadDrawable("wallet_mPay_normal.png"));
		this.trueWalletButton.setBackgroundDrawable(UiHelper.loadDrawable("truewallet_normal.png"));
		this.trueMoneyButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_True money_normal.png"));
		this.molPointsButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_MOLpoints_normal.png"));
		this.linePayButton.setBackgroundDrawable(UiHelper.loadDrawable("wallet_Linepay_normal.png"));
		this.dtacButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_DTAC prepaid card_normal.png"));
		this.newEasy2payIdrButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_IDR_neweasy2pay_normal.png"));
		this.paypalButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_paypal_normal.png"));
		this.platformCoinButton.setBackgroundDrawable(UiHelper.loadDrawable("pay_platform_coin_normal.png"));
		this.dcbButton.setBackgroundDrawable(UiHelper.loadDrawable("dcb_pay_codapay_normal.png"));
		this.grabPayButton.setBackgroundDrawable(UiHelper.loadDrawable("pay_codapay_grabpay_normal.png"));
		this.indosatButton.setBackgroundDrawable(UiHelper.loadDrawable("Indosat_pay_codapay_normal.png"));
		this.codapayTwoButton.setBackgroundDrawable(UiHelper.loadDrawable("Indonesia_codapay_two_normal.png"));
		this.telkomselButton.setBackgroundDrawable(UiHelper.loadDrawable("Telkomsel_pay_codapay_normal.png"));
		this.molPayButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_mol_pay_normal.png"));
		this.anpayButton.setBackgroundDrawable(UiHelper.loadDrawable("vn_anpay_pay_normal.png"));
		this.fptButton.setBackgroundDrawable(UiHelper.loadDrawable("vn_fpt_pay_normal.png"));
		this.mobifoneButton.setBackgroundDrawable(UiHelper.loadDrawable("vn_mobifone_pay_normal.png"));
		this.vnpButton.setBackgroundDrawable(UiHelper.loadDrawable("vn_vnp_pay_normal.png"));
		this.vttButton.setBackgroundDrawable(UiHelper.loadDrawable("vn_vtt_pay_normal.png"));
		this.telenorButton.setBackgroundDrawable(UiHelper.loadDrawable("mol_telenor_normal.png"));
		if (PayChannelConfig.isLogoEmptyFor("Vietnam", "travellet")) {
			travelletButton.setBackgroundDrawable(UiHelper.loadDrawable("gate_normal.png"));
		} else {
			travelletButton.setBackgroundDrawable(ImageFallback.pick("vn_tra_pay2_normal.png", "vn_tra_pay_normal.png"));
		}

		// When the static country is "Vietnam" the codapay button keeps its current image;
		// otherwise its normal image is rebuilt from the country, e.g.
		// "Global_pay_codapay_normal.png".
		if (!"Vietnam".equals(PayChannelPanel.country)) {
			codapayButton.setBackgroundDrawable(UiHelper.loadDrawable(PayChannelPanel.country + "_pay_codapay_normal.png"));
		}

		boletoButton.setBackground(UiHelper.loadDrawable("br_boleto_pay_normal.png"));
		depositButton.setBackground(UiHelper.loadDrawable("br_Dep_pay_normal.png"));
		pagamentoNaButton.setBackground(UiHelper.loadDrawable("br_Pagamento_na_normal.png"));
		cartaoButton.setBackground(UiHelper.loadDrawable("br_Pagamento_or_Car_normal.png"));
		caixaButton.setBackground(UiHelper.loadDrawable("br_virtual_Caixa_pay_normal.png"));
	}

	/**
	 * Hides only the card inputs and the two topup buttons, leaving logo, description and content
	 * as they are.
	 */
	private void hideCardInputs() {
		this.cardNumberInput.setVisibility(View.GONE);
		this.cardPasswordInput.setVisibility(View.GONE);
		this.smallTopupButton.setVisibility(View.GONE);
		this.largeTopupButton.setVisibility(View.GONE);
	}

	/**
	 * Shows the amount form for the codapay-style channels. The logo is picked from channelType
	 * first, then showTopup(18) rebuilds the form and sets channelType to 18, so the logo choice
	 * must come before that call.
	 */
	final void showCodapayPrompt() {
		this.cardNumberInput.setVisibility(View.GONE);
		this.cardPasswordInput.setVisibility(View.GONE);
		this.smallTopupButton.setVisibility(View.GONE);
		this.largeTopupButton.setVisibility(View.GONE);
		this.descriptionText.setText("\t\t" + LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。"));
		this.descriptionText.setVisibility(View.VISIBLE);

		// For 21, 22, 23, 29, 37, 38 and 39 a fixed logo is used; any other code loads the static
		// country's codapay image.
		if (this.channelType == 21) {
			this.logoImage.setBackground(UiHelper.loadDrawable("dcb_codapay.png"));
		} else if (this.channelType == 22) {
			this.logoImage.setBackground(UiHelper.loadDrawable("Indosat.png"));
		} else if (this.channelType == 23) {
			this.logoImage.setBackground(UiHelper.loadDrawable("Telkomsel_codapay.png"));
		} else if (this.channelType == 29) {
			this.logoImage.setBackground(UiHelper.loadDrawable("Myanmar_pay_codapay.png"));
		} else if (this.channelType == 37 || this.channelType == 38) {
			this.logoImage.setBackground(UiHelper.loadDrawable("GrabPay.png"));
		} else if (this.channelType == 39) {
			this.logoImage.setBackground(UiHelper.loadDrawable("Indonesia_codapay_two.png"));
		} else {
			this.logoImage.setBackground(UiHelper.loadDrawable(PayChannelPanel.country + "_codapay.png"));
		}

		this.logoLayout.setVisibility(View.VISIBLE);
		this.bankLayout.setVisibility(View.GONE);
		this.actionText.setVisibility(View.GONE);
		this.submitButton.setVisibility(View.GONE);

		// Builds the form as code 18 for every caller, so the input shows the current amount and
		// is labelled with the current currency.
		this.showTopup(this.context, 18);
		this.creditLayout.setVisibility(View.VISIBLE);

		this.contentLayout.removeAllViews();
		this.contentLayout.addView(this.creditLayout);
	}

	/**
	 * Shows the channel items of one country. A null or empty list, or a null country, returns
	 * without adding anything. Otherwise currency comes from the first item, and smallScreen picks
	 * the two-row or single-column layout.
	 */
	public void setChannels(Context context, LinearLayout parent, String country, List list) {
		if (list == null || list.size() == 0 || country == null) {
			return;
		}

		this.currency = ((ChannelInfo) list.get(0)).getCurrency();
		if (this.smallScreen) {
			showChannelListWide(context, list, country, parent);
		} else {
			showChannelList(context, list, country, parent);
		}
	}

	/**
	 * Adds one ChannelRowView per option to parent, in array order, using each option's label, its
	 * localized code and its icon, and keeps them in groups at the same index. An empty array
	 * leaves groups empty and adds nothing.
	 */
	public void setChannelGroups(Context context, LinearLayout parent, PayOption[] options) {
		// Cleared first, so after a null options array groups stays null rather than keeping old
		// rows.
		this.groups = null;
		if (options == null || options.length < 0) {
			return;
		}

		this.groups = new ChannelRowView[options.length];
		for (int i = 0; i < options.length; ++i) {
			ChannelRowView row = new ChannelRowView(this, context, options[i].label,
					LocalizedStrings.get(options[i].code), options[i].icon);
			parent.addView(row.layout);
			this.groups[i] = row;
		}
	}

	/**
	 * Replaces any earlier callback with this one.
	 */
	public void setListener(ChannelCallback callback) {
		this.listener = callback;
	}

	// Hides every channel button whose tag is listed for the country
	void hideChannels(String country) {
		List channels = PayConfig.getInstance().getPayTypeList(country);
		if (channels == null || channels.isEmpty()) {
			return;
		}

		// Compares every listed name with every button tag. For a list holding "codapay" the six
		// buttons tagged "codapay" are hidden, while googleButton, whose tag is null, is skipped.
		// Buttons are only hidden here, never shown.
		for (Iterator iter = channels.iterator(); iter.hasNext();) {
			String channel = (String) iter.next();
			for (Iterator buttons = this.buttonList.iterator(); buttons.hasNext();) {
				Button button = (Button) buttons.next();
				if (button.getTag() != null && button.getTag().equals(channel)) {
					button.setVisibility(View.GONE);
				}
			}
		}
	}

	public void setDisplayed(boolean display) {
	}

	// True when the channel is listed in the country's pay-type list
	boolean isChannelAllowed(String country, String channel) {
		// A null or empty country or channel name counts as not listed, and so does a missing or
		// empty pay-type list.
		if (StringUtils.isEmpty(country) || StringUtils.isEmpty(channel)) {
			return false;
		}

		List channels = PayConfig.getInstance().getPayTypeList(country);
		if (channels == null || channels.isEmpty()) {
			return false;
		}

		for (Iterator iter = channels.iterator(); iter.hasNext();) {
			String value = (String) iter.next();
			// Match is exact and case-sensitive: "codapay" matches only the entry "codapay", not
			// "Codapay" or "codapay_two".
			if (channel.equals(value)) {
				return true;
			}
		}

		return false;
	}

}

/*
 * Builds an Android top-up screen entirely in code: a banner with a close button, a scrolling
 * column of channel buttons on the left, and a right-hand panel. That panel's header (logo and
 * description) and its list of purchasable rows change with the chosen channel. The constructor
 * runs buildLayout, which creates the banner, the button column and the body in that order, then
 * nests them in a RootLayout kept as rootLayout. Building the body also builds the coin form
 * through initChannelForm and ends with selectChannelState, which picks the first channel from the
 * PayConfig state flags. Afterwards the shared click listener switches channels through the static
 * showChannel and showBankPanel bridges, which clear rechargeListLayout and refill it through
 * addChannelItems from PayProductsUpdater.
 */
package com.welvaren.sdk.pay.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.pay.channel.AmountKeyListener;
import com.welvaren.sdk.pay.channel.ChannelCallback;
import com.welvaren.sdk.pay.common.view.BankButton;
import com.welvaren.sdk.pay.common.view.BankButtonGroup;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.OrientationUtils;

/**
 * Keeps every widget it creates in a field. The helper objects constructed with this panel
 * (PaymentClickListener, ActionHandler, AmountTextWatcher, AmountKeyListener,
 * AmountEditorActionListener, PaymentRow, MarqueeTextView, RootLayout) receive the instance and so
 * can reach these fields. Most fields are filled during the constructor, and several are
 * reassigned whenever a form or a product list is rebuilt.
 */
public class TopUpPanel {

    /**
     * Buttons created by BankButtonGroup for mode 24; null until that mode has been shown once,
     * and replaced on each later mode-24 switch.
     */
    BankButton[] coinItems;

    Context context;

    /**
     * Code of the active channel. The constructor sets 3, and selectChannelState may replace it
     * with 29, 3, 8 or 10; the private showChannel only reads its argument and never writes this
     * field.
     */
    public int mode;

    /**
     * Outermost view of the screen, assigned only at the end of buildLayout, so it is null while
     * the layout is being built.
     */
    public FrameLayout rootLayout;

    /**
     * Card number and password fields plus the two header top-up buttons, all created in
     * buildBody. Every branch of showChannel and selectChannelState hides all four of them.
     */
    public EditText cardNumberEdit;
    public EditText passwordEdit;
    public Button smallTopUpButton;
    public Button largeTopUpButton;
    public LinearLayout headerLayout;
    public ImageView logoImage;
    /**
     * Description under the logo. Mode 29 and the defaultState branch also put an image behind it
     * with setBackgroundDrawable, and later channel switches do not reset that background.
     */
    private TextView descriptionText;

    ChannelCallback callback;


    /**
     * Currency code of the coin form. initChannelForm sets "PLAT_MONEY" first, and the form
     * builders overwrite it with "THB" only for channel type 13, so after the build in buildBody
     * (type 12) it holds "PLAT_MONEY".
     */
    public String channelCode;
    /**
     * Balance label of the current coin form. The landscape builder shows PayConfig.platMoney as
     * is, while the portrait builder appends " Coin(s)".
     */
    public TextView balanceText;
    public TextView gemsText;
    /**
     * Always the field made by the latest createAmountField call, since that method assigns it
     * before returning.
     */
    public EditText amountEdit;
    /**
     * Orange "Top Up" button of the current coin form, reassigned by each form build; it is a
     * different view from largeTopUpButton and smallTopUpButton in the header row.
     */
    public Button topUpButton;

    /**
     * Channel buttons built by buildChannelButtons, each with the shared clickListener.
     * resetButtonBackgrounds restores their plain drawables, and selectChannelState gives the
     * preselected one its "_cur" drawable.
     */
    public Button googleButton;
    public Button molPointsButton;
    public Button twelveCallButton;
    public Button trueMoneyButton;
    public Button dtacButton;

    public Button easy2PayButton;
    public Button newEasy2PayButton;
    public Button codaPayButton;
    public Button molPayButton;
    public Button molCardEwButton;


    public Button linePayButton;
    public Button mPayButton;
    public Button trueWalletButton;

    private LinearLayout bannerLayout;
    private ScrollView methodScrollView;
    private LinearLayout contentLayout;
    private LinearLayout rechargeListLayout;

    private LinearLayout infoLayout;

    /**
     * Created in the constructor with this panel, before any view of the screen exists.
     */
    ActionHandler handler = null;

    /**
     * Chooses between two size sets, for example 160 dp versus 130 dp wide channel buttons.
     * buildLayout overwrites this default from OrientationUtils.isLandscape before any view is
     * sized, so every builder sees the final value.
     */
    boolean portrait = true;
    /**
     * Rows of the product list currently shown, rebuilt by addChannelItems; null when the last
     * lookup gave no array.
     */
    public PaymentRow[] channelViews;
    public Button platformCoinButton;
    public Button coinTopUpButton;
    public TextView bulletinText;
    public Button closeButton;

    /**
     * One listener instance is shared by every button on the screen. As a field initializer it
     * runs before the constructor body, so it already exists when buildLayout attaches it to the
     * buttons.
     */
    View.OnClickListener clickListener = new PaymentClickListener(this);


    /**
     * mode and handler are set before buildLayout because building the body may overwrite mode
     * through selectChannelState; if no PayConfig state flag is 0, the 3 set here remains.
     */
    public TopUpPanel(Context context) {
        this.context = context;
        this.mode = 3;
        this.handler = new ActionHandler(this);
        buildLayout();
    }


    /**
     * Sizes match the channel column built in buildChannelButtons: 160 x 55 dp when portrait is
     * true and 130 x 65 dp otherwise, so each button spans the column width. The named asset
     * becomes the background, and the shared clickListener is attached.
     */
    private Button createChannelButton(String assetName) {
        Button button = new Button(context);

        LinearLayout.LayoutParams param;
        if (portrait) {
            param = new LinearLayout.LayoutParams(UiHelper.dp(160), UiHelper.dp(55));
        } else {
            param = new LinearLayout.LayoutParams(UiHelper.dp(130), UiHelper.dp(65));
        }
        button.setLayoutParams(param);
        button.setBackgroundDrawable(UiHelper.loadDrawable(assetName));
        button.setOnClickListener(clickListener);
        return button;
    }

    /**
     * The three builders must run first: they set bannerLayout, methodScrollView and
     * contentLayout, which the assembly below adds, and without them addView would receive null.
     */
    private void buildLayout() {
        portrait = OrientationUtils.isLandscape(context);

        // RootLayout is built with this panel and the context and becomes rootLayout. Both it and
        // the inner vertical layout get the full UiHelper screen size.
        FrameLayout bodyLayout = new RootLayout(this, context);
        bodyLayout.setLayoutParams(new FrameLayout.LayoutParams(UiHelper.screenWidth, UiHelper.screenHeight));

        buildBanner();
        buildChannelButtons();
        buildBody();


        // White vertical stack that holds the banner on top and the channel row beneath it.
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(UiHelper.screenWidth, UiHelper.screenHeight));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.WHITE);

        // Row below the banner, holding the channel column first and then the right-hand content
        // panel.
        LinearLayout formLayout = new LinearLayout(context);
        formLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        formLayout.setOrientation(LinearLayout.HORIZONTAL);
        formLayout.addView(methodScrollView);
        formLayout.addView(contentLayout);

        mainLayout.addView(bannerLayout);
        mainLayout.addView(formLayout);

        bodyLayout.addView(mainLayout);

        this.rootLayout = bodyLayout;

    }

    // Lets the click listener switch the right-hand content
    static void showChannel(TopUpPanel panel, int mode) {
        panel.showChannel(mode);
    }

    // Lets the click listener show a MOL bank's rows
    static void showBankPanel(TopUpPanel panel, Context context, String bankCode) {
        panel.showBankPanel(context, bankCode);
    }

    // 右侧表单模式
    private void showChannel(int mode) {
        // Each branch below hides the card inputs, sets the header logo and text, empties
        // rechargeListLayout and refills it; a mode with no branch, such as 11, changes nothing.
        // Modes 1 to 7 read a fixed key from PayProductsUpdater's product groups, and 8, 9 and 10
        // use dedicated product getters. Modes 12 and 13 show the coin form infoLayout instead of
        // product rows, 24 lists bank buttons, and 29 reuses the getter of mode 10.
        if (mode == 1) {

            hideInputs();
            this.descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText("\t\tช่องทางเติมเพชรผ่านบัตรเงินสดที่เติมสะดวกง่ายสบาย สามารถซื้อได้ที่ อินเทอร์เน็ตออนไลน์ เซเว่นและโลตัสทุกสาขา ");

            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("MOL_Icon_12call.png"));
            headerLayout.setVisibility(View.VISIBLE);

            rechargeListLayout.removeAllViews();

            // The group lookup is cast to PaymentChannelInfo[]. When it yields null,
            // addChannelItems adds nothing and leaves channelViews null, so the list stays empty
            // under the header.
            addChannelItems(context, rechargeListLayout, (PaymentChannelInfo[]) PayProductsUpdater.getInstance().getProductGroups().get("12call"));

        } else if (mode == 2) {

            hideInputs();
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("MOL_Icon_TrueMoney.png"));
            headerLayout.setVisibility(View.VISIBLE);
            descriptionText.setText("\t\tช่องทางเติมเพชรผ่านบัตรเงินสดที่เติมสะดวกง่ายสบาย สามารถซื้อได้ที่ อินเทอร์เน็ตออนไลน์ เซเว่นและโลตัสทุกสาขา ");
            descriptionText.setVisibility(View.VISIBLE);

            rechargeListLayout.removeAllViews();
            addChannelItems(context, rechargeListLayout, (PaymentChannelInfo[]) PayProductsUpdater.getInstance().getProductGroups().get("truemoney"));

        } else if (mode == 3) {

            hideInputs();
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("MOLPointsCard_title.png"));
            headerLayout.setVisibility(View.VISIBLE);
            descriptionText.setText("\t\tช่องทางเติมเพชรผ่านบัตรเงินสดที่เติมสะดวกง่ายสบาย สามารถซื้อได้ที่ อินเทอร์เน็ตออนไลน์ เซเว่นและโลตัสทุกสาขา ");
            descriptionText.setVisibility(View.VISIBLE);

            rechargeListLayout.removeAllViews();
            addChannelItems(context, rechargeListLayout, (PaymentChannelInfo[]) PayProductsUpdater.getInstance().getProductGroups().get("molpoint"));
        } else if (mode == 4) {
            hideInputs();
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("MOL_Icon_Dtac.png"));
            headerLayout.setVisibility(View.VISIBLE);
            descriptionText.setText("\t\tช่องทางเติมเพชรผ่านบัตรเงินสดที่เติมสะดวกง่ายสบาย สามารถซื้อได้ที่ อินเทอร์เน็ตออนไลน์ เซเว่นและโลตัสทุกสาขา ");
            descriptionText.setVisibility(View.VISIBLE);
            rechargeListLayout.removeAllViews();

            addChannelItems(context, rechargeListLayout, (PaymentChannelInfo[]) PayProductsUpdater.getInstance().getProductGroups().get("dtachappy"));
        } else if (mode == 5) {
            hideInputs();
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("MOL_Icon_RabbitLinePay.png"));
            headerLayout.setVisibility(View.VISIBLE);
            descriptionText.setText("\t\tช่องทางเติมเพชรผ่านline pay สะดวก เติมง่าย");
            descriptionText.setVisibility(View.VISIBLE);
            rechargeListLayout.removeAllViews();

            // Modes 5, 6 and 7 read the same group key, so they list the same rows and differ only
            // in logo and description.
            addChannelItems(context, rechargeListLayout, (PaymentChannelInfo[]) PayProductsUpdater.getInstance().getProductGroups().get("ewallet"));
        } else if (mode == 6) {
            hideInputs();
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("MOL_Icon_Mpay.png"));
            headerLayout.setVisibility(View.VISIBLE);
            descriptionText.setText("\t\tช่องทางเติมเพชรผ่าน mpay สะดวก เติมง่าย");
            descriptionText.setVisibility(View.VISIBLE);

            rechargeListLayout.removeAllViews();

            addChannelItems(context, rechargeListLayout, (PaymentChannelInfo[]) PayProductsUpdater.getInstance().getProductGroups().get("ewallet"));
        } else if (mode == 7) {
            hideInputs();

            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("MOL_Payment_TrueWallet.png"));
            headerLayout.setVisibility(View.VISIBLE);
            descriptionText.setText("\t\tช่องทางเติมเพชรผ่าน truewallet สะดวก เติมง่าย");
            descriptionText.setVisibility(View.VISIBLE);

            rechargeListLayout.removeAllViews();

            addChannelItems(context, rechargeListLayout, (PaymentChannelInfo[]) PayProductsUpdater.getInstance().getProductGroups().get("ewallet"));
        } else if (mode == 8) {
            hideInputs();
            descriptionText.setVisibility(View.GONE);
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_e2p_tit.png"));
            headerLayout.setVisibility(View.VISIBLE);

            rechargeListLayout.removeAllViews();
            // Products come from a dedicated getter rather than the group map. The description is
            // hidden for this mode, so only the logo shows in the header.
            addChannelItems(context, rechargeListLayout, PayProductsUpdater.getInstance().getEasy2payProducts());
        } else if (mode == 10) {
            hideInputs();
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText("การเติมเงินผ่านช่องทางนี้ท่านจะเข้าสู่E2Pเว็ปไซด์เพื่อดำเนินการเติมเงิน  เครดิตเกมที่คุณได้รับอิงจากอัตราแลกเปลี่ยน");
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_newe2p_tit.png"));
            headerLayout.setVisibility(View.VISIBLE);

            rechargeListLayout.removeAllViews();

            addChannelItems(context, rechargeListLayout, PayProductsUpdater.getInstance().getNewE2pProducts());
        } else if (mode == 9) {
            hideInputs();
            // The whole header is hidden, so the logo and text left by the previous mode stay set
            // but unseen until another mode makes headerLayout visible again.
            headerLayout.setVisibility(View.GONE);

            rechargeListLayout.removeAllViews();
            addChannelItems(context, rechargeListLayout, PayProductsUpdater.getInstance().getCodapayProducts());

        } else if (mode == 12) {
            hideInputs();
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText("Coinเป็นสกุลเงินเสมือนจริงจากค่ายExampleGames ที่ผู้เล่นสามารถนำไปซื้อไอเทมโค้ตสุดคุ้มหรือเติมเข้าเกมเพื่อแลกเป็นเพชรใช้ในเกม");
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("platform_coin_title.png"));
            headerLayout.setVisibility(View.VISIBLE);
            // infoLayout holds the coin form built by the latest initChannelForm call; it is
            // created GONE and has to be made visible here.
            infoLayout.setVisibility(View.VISIBLE);

            rechargeListLayout.removeAllViews();
            // The removeAllViews just above detaches infoLayout if a previous mode had added it;
            // adding a view that still has a parent throws IllegalStateException.
            rechargeListLayout.addView(infoLayout);
        } else if (mode == 13) {
            hideInputs();
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(LocalizedStrings.get("ผ่านช่องเติมเงินนี้คุณจะเข้าสู่เว็บไซต์ CODAPAY และเติมเงินด้วย CODAPAY หลังจากป้อนจำนวนเงินที่เติมเงิน"));
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("th_codapay .png"));
            headerLayout.setVisibility(View.VISIBLE);
            // Reuses the same infoLayout as mode 12, so the form shows coins or THB according to
            // the channel type passed to the latest initChannelForm call.
            infoLayout.setVisibility(View.VISIBLE);

            rechargeListLayout.removeAllViews();
            rechargeListLayout.addView(infoLayout);
        } else if (mode == 24) {
            hideInputs();
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(LocalizedStrings.get("ผ่านช่องเติมเงินนี้คุณจะเข้าสู่เว็บไซต์ Mol PAy และเติมเงินด้วย Mol PAy หลังจากป้อนจำนวนเงินที่เติมเงิน"));
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("thail_mol_pay.png"));
            // infoLayout is added but GONE, so it takes no space above the bank buttons.
            // headerLayout visibility is not set in this branch and stays as the previous mode
            // left it.
            infoLayout.setVisibility(View.GONE);

            rechargeListLayout.removeAllViews();
            rechargeListLayout.addView(infoLayout);

            // BankButtonGroup receives the portrait flag and the shared clickListener. populate
            // adds its buttons to rechargeListLayout after the hidden infoLayout, and the array of
            // those buttons is kept in coinItems.
            BankButtonGroup bankButtonGroup = new BankButtonGroup(context, portrait, clickListener);
            bankButtonGroup.populate(rechargeListLayout);
            this.coinItems = bankButtonGroup.getButtons();
        } else if (mode == 29) {

            // Hides the same four views that hideInputs hides, written out inline.
            cardNumberEdit.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
            smallTopUpButton.setVisibility(View.GONE);
            largeTopUpButton.setVisibility(View.GONE);
            // This mode puts an image behind the description text rather than setting a new logo,
            // so logoImage keeps the drawable of the previous mode.
            descriptionText.setBackgroundDrawable(UiHelper.loadDrawable("MOL-PAY-EW.png"));
            descriptionText.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(LocalizedStrings.get("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值"));
            descriptionText.setVisibility(View.VISIBLE);
            rechargeListLayout.removeAllViews();
            // Same product source as mode 10.
            addChannelItems(context, rechargeListLayout, PayProductsUpdater.getInstance().getNewE2pProducts());
        }
    }

    /**
     * Shows the rows of one bank. The logo asset name is a fixed prefix plus bankCode plus ".png",
     * and the rows come from the product group keyed by bankCode itself. Unlike showChannel, it
     * does not call hideInputs and does not change headerLayout visibility or mode. A null
     * bankCode gets through the log and logo lines as the text "null" and then throws
     * NullPointerException at toUpperCase.
     */
    private void showBankPanel(Context context, String bankCode) {
        // Logs the bank code and the computed asset path before any view changes.
        DebugLog.logDebug("创建Mol bank类型界面：" + bankCode + ",图片路径：" + "MOL_i-Banking_" + bankCode + ".png");

        logoImage.setBackgroundDrawable(UiHelper.loadDrawable("MOL_i-Banking_" + bankCode + ".png"));
        descriptionText.setVisibility(View.VISIBLE);
        // bankCode is upper-cased and spliced into the text twice, so "abc" appears as "ABC". The
        // whole spliced string is the LocalizedStrings key, which therefore differs for each bank.
        descriptionText.setText(LocalizedStrings.get("ผ่านช่องเติมเงินนี้คุณจะเข้าสู่เว็บไซต์ " +
                bankCode.toUpperCase() + " และเติมเงินด้วย " + bankCode.toUpperCase() + " หลังจากป้อนจำนวนเงินที่เติมเงิน"));
        infoLayout.setVisibility(View.GONE);

        rechargeListLayout.removeAllViews();

        // infoLayout goes in first and hidden, so the bank's PaymentRow views follow it and
        // channelViews[i] is child i + 1 of rechargeListLayout.
        rechargeListLayout.addView(infoLayout);
        addChannelItems(context, rechargeListLayout, (PaymentChannelInfo[]) PayProductsUpdater.getInstance().getProductGroups().get(bankCode));
    }


    // Selects the initial channel according to the configured channel states.
    private void selectChannelState(LinearLayout rechargeListLayout) {
        // Checks the PayConfig flags in a fixed priority: defaultState, molpointState,
        // easy2payState, newE2pState. The first flag equal to 0 wins, and later flags are not
        // read; for example, defaultState 1 and molpointState 0 select mode 3 even if
        // easy2payState is also 0. If none is 0, mode keeps the constructor's 3, no button
        // drawable changes, the large top-up button stays visible and the list stays empty. The
        // parameter shadows the field, and buildBody passes the field itself.
        if (PayConfig.defaultState == 0) {
            mode = 29;
            // Each branch gives its channel button the "_cur" variant of the drawable that
            // buildChannelButtons gave it with "_normal".
            molCardEwButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_molcardew_cur.png"));
            cardNumberEdit.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
            smallTopUpButton.setVisibility(View.GONE);
            largeTopUpButton.setVisibility(View.GONE);
            descriptionText.setBackgroundDrawable(UiHelper.loadDrawable("MOL-PAY-EW.png"));
            headerLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(LocalizedStrings.get("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值"));
            descriptionText.setVisibility(View.VISIBLE);
            rechargeListLayout.removeAllViews();
            addChannelItems(context, rechargeListLayout, PayProductsUpdater.getInstance().getNewE2pProducts());

        } else if (PayConfig.molpointState == 0) {
            this.mode = 3;
            molPointsButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_MOLpoints_cur.png"));
            cardNumberEdit.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
            smallTopUpButton.setVisibility(View.GONE);
            largeTopUpButton.setVisibility(View.GONE);
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("MOLPointsCard_title.png"));
            headerLayout.setVisibility(View.VISIBLE);
            descriptionText.setText("\t\tช่องทางเติมเพชรผ่านบัตรเงินสดที่เติมสะดวกง่ายสบาย สามารถซื้อได้ที่ อินเทอร์เน็ตออนไลน์ เซเว่นและโลตัสทุกสาขา ");
            descriptionText.setVisibility(View.VISIBLE);

            // Unlike the other branches, this one does not call removeAllViews. On the call from
            // buildBody the list is still empty, so the result is the same.
            addChannelItems(context, rechargeListLayout, (PaymentChannelInfo[]) PayProductsUpdater.getInstance().getProductGroups().get("molpoint"));

        } else if (PayConfig.easy2payState == 0) {
            this.mode = 8;
            easy2PayButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_easy2pay_cur.png"));
            cardNumberEdit.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
            smallTopUpButton.setVisibility(View.GONE);
            largeTopUpButton.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_e2p_tit.png"));
            headerLayout.setVisibility(View.VISIBLE);

            rechargeListLayout.removeAllViews();
            addChannelItems(context, rechargeListLayout, PayProductsUpdater.getInstance().getEasy2payProducts());
        } else if (PayConfig.newE2pState == 0) {
            mode = 10;
            newEasy2PayButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_neweasy2pay_cur.png"));
            cardNumberEdit.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
            smallTopUpButton.setVisibility(View.GONE);
            largeTopUpButton.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText("การเติมเงินผ่านช่องทางนี้ท่านจะเข้าสู่E2Pเว็ปไซด์เพื่อดำเนินการเติมเงิน");
            logoImage.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_newe2p_tit.png"));
            headerLayout.setVisibility(View.VISIBLE);
            rechargeListLayout.removeAllViews();
            addChannelItems(context, rechargeListLayout, PayProductsUpdater.getInstance().getNewE2pProducts());
        }
    }


    // Top banner with the close button and the bulletin text.
    private void buildBanner() {
        // Banner height is 35 + 30 = 65 dp; the orange bar inside it is 60 dp tall.
        LinearLayout bannerLayout = new LinearLayout(context);
        bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(35 + 30)));
        bannerLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(60));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout rlClose = new RelativeLayout(context);
        rlClose.setLayoutParams(layoutParams);
        rlClose.setBackgroundColor(0xFFF4700B);


        Button button = new Button(context);
        // 112 + 3 = 115 dp wide and 30 + 5 = 35 dp tall, pinned to the right edge with a 30 dp
        // margin and centred vertically.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UiHelper.dp(112 + 3), UiHelper.dp(30 + 5));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.rightMargin = UiHelper.dp(30);
        button.setLayoutParams(lp);
        button.setText("CLOSE");
        // Green gradient running bottom to top with 5 dp corners; the button is stored as
        // closeButton and uses the shared listener.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xFF04B103, 0xFF00D400});
        drawable.setCornerRadius(UiHelper.dp(5));
        button.setBackgroundDrawable(drawable);
        button.setOnClickListener(clickListener);
        closeButton = button;
        rlClose.addView(closeButton);
        bannerLayout.addView(rlClose);

        // A 25 dp black row holding a single-line bulletin text.
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dp(25));
        layout.setBackgroundColor(0xff000000);
        layout.setLayoutParams(param);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // MarqueeTextView is constructed with this panel. Single line plus MARQUEE ellipsizing
        // lets long text scroll instead of wrapping, and a repeat limit of -1 makes the scrolling
        // repeat without end.
        TextView textView = new MarqueeTextView(this, context);
        textView.setLines(1);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setTextColor(0xffffffff);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(LocalizedStrings.get("充值公告"));
        bulletinText = textView;
        layout.addView(bulletinText);

        // Only the outer banner layout is kept; buildLayout adds it at the top of the main layout.
        this.bannerLayout = bannerLayout;
    }


    private EditText createAmountField(Context context) {
        EditText textfield = new EditText(context);
        // 100 x 35 dp with a 20 dp left margin when portrait is true.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(35));
        if (portrait) {
            param.leftMargin = UiHelper.dp(20);
        } else {
            // Otherwise the params object is replaced with 100 x 40 dp and a 5 dp left margin.
            param = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
            param.leftMargin = UiHelper.dp(5);
        }
        textfield.setLayoutParams(param);

        //设置初始充值数量和默认数量
        textfield.setText("99");
        // The initial "99" is set before the key listener and text watcher are attached, so
        // AmountTextWatcher does not see it. The later setText calls in both form builders happen
        // after attachment and do reach it.
        textfield.setKeyListener(new AmountKeyListener(this));
        //输入内容监听
        amountEdit = textfield;
        amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        // 监听回车键事件
        textfield.setOnEditorActionListener(new AmountEditorActionListener(this));
        return textfield;
    }


    /**
     * This builds the coin form inside infoLayout when portrait is false. Channel type 13 switches
     * the form to a THB amount form and hides the balance row.
     */
    private void buildLandscapeForm(Context context, int channelType) {
        // First row holds the label, the balance and the coin top-up button side by side; it is
        // kept in layout so type 13 can hide it at the end. Rows appear in infoLayout in the order
        // they are added: this row, the amount column, the gem row, then the confirm column.
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param;

        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(param);
        infoLayout.addView(layout);

        // 创建左边第一栏控件
        TextView textview = new TextView(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(60), UiHelper.dp(35 + 3));
        param.topMargin = UiHelper.dp(12);
        textview.setGravity(Gravity.CENTER);
        textview.setLayoutParams(param);
        // weight is set after setLayoutParams on the same params object, so it still applies at
        // the next layout pass.
        param.weight = 1;

        textview.setText(LocalizedStrings.get("你的平台币"));
        textview.setTextColor(0xff000000);
        textview.getPaint().setFakeBoldText(true);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(10));


        TextView balanceView = new TextView(context);
        param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UiHelper.dp(35 + 3));
        param.leftMargin = UiHelper.dp(5);
        param.topMargin = UiHelper.dp(12);
        param.weight = 1;

        balanceView.setLayoutParams(param);
        balanceView.setBackgroundDrawable(null);
        balanceView.setTextColor(0xff000000);
        balanceView.getPaint().setFakeBoldText(true);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));

        // Shows PayConfig.platMoney as is, without a unit, unlike the portrait form.
        balanceView.setText(PayConfig.platMoney);
        balanceText = balanceView;

        Button button = new Button(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(61 + 2), UiHelper.dp(35));
        param.leftMargin = UiHelper.dp(5);
        param.topMargin = UiHelper.dp(5);
        param.weight = 1;
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(param);
        button.setText(LocalizedStrings.get("充值"));
        button.setBackgroundDrawable(UiHelper.loadDrawable("TxtCountryName.png"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(11));
        coinTopUpButton = button;
        coinTopUpButton.setOnClickListener(clickListener);

        layout.addView(textview);
        layout.addView(balanceView);
        layout.addView(button);


        // 第二排右侧文本框
        LinearLayout linearLayout = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(param);

        infoLayout.addView(linearLayout);

        TextView amountLabel = new TextView(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dp(35 + 3));
        param.leftMargin = UiHelper.dp(5);
        param.topMargin = UiHelper.dp(10);
        amountLabel.setLayoutParams(param);

        //  充值数量  amountLabel
        amountLabel.setText(LocalizedStrings.get("充值数量"));
        amountLabel.setTextColor(0xff000000);
        amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));

        LinearLayout amountRow = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dp(45));
        amountRow.setOrientation(LinearLayout.HORIZONTAL);
        amountRow.setLayoutParams(param);


        // Same creation path as the portrait form; only colour, gravity and text size are added
        // here.
        EditText textfield = createAmountField(context);
        textfield.setTextColor(0xffff0000);
        textfield.setGravity(Gravity.CENTER);
        textfield.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));

        TextView unitText = new TextView(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(60), UiHelper.dp(35 + 3));
        param.leftMargin = UiHelper.dp(5);
        unitText.setLayoutParams(param);
        unitText.setTextColor(0xff000000);
        unitText.setGravity(Gravity.BOTTOM);
        unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));

        unitText.setText("Coin(s)");

        amountRow.addView(textfield);
        amountRow.addView(unitText);

        linearLayout.addView(amountLabel);
        linearLayout.addView(amountRow);


        // 获得
        LinearLayout gemRow = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gemRow.setOrientation(LinearLayout.HORIZONTAL);
        gemRow.setLayoutParams(param);

        infoLayout.addView(gemRow);

        TextView gemLabel = new TextView(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(60), UiHelper.dp(35 + 3));
        param.leftMargin = UiHelper.dp(5);
        param.topMargin = UiHelper.dp(10);
        gemLabel.setGravity(Gravity.CENTER);
        gemLabel.setLayoutParams(param);
        gemLabel.getPaint().setFakeBoldText(true);

        //  获得
        gemLabel.setText(LocalizedStrings.get("获得"));
        gemLabel.setTextColor(0xff000000);
        gemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));


        TextView gemValue = new TextView(context);
        param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UiHelper.dp(35 + 3));
        param.leftMargin = UiHelper.dp(2);
        param.topMargin = UiHelper.dp(10);
        gemValue.setLayoutParams(param);
        gemValue.setBackgroundDrawable(null);
        gemValue.setTextColor(0xffff0000);

        // Placeholder text, replaced at the end of this method according to the channel type.
        gemValue.setText("0 Gem(s)");

        gemValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
        gemValue.getPaint().setFakeBoldText(true);

        gemsText = gemValue;
        gemRow.addView(gemLabel);
        gemRow.addView(gemValue);


        // top up button
        LinearLayout confirmColumn = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        confirmColumn.setOrientation(LinearLayout.VERTICAL);
        param.topMargin = UiHelper.dp(20);
        param.gravity = Gravity.CENTER;
        confirmColumn.setLayoutParams(param);

        infoLayout.addView(confirmColumn);

        //Top Up   button
        Button confirmButton = new Button(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(100), LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFF37111);
        drawable.setCornerRadius(UiHelper.dp(2));
        confirmButton.setBackgroundDrawable(drawable);
        confirmButton.setLayoutParams(param);
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setText("Top Up");

        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));
        confirmButton.getPaint().setFakeBoldText(true);
        confirmColumn.addView(confirmButton);
        confirmButton.setOnClickListener(clickListener);
        topUpButton = confirmButton;

        // Type 13 turns the form into a THB amount form: channelCode becomes "THB", the balance
        // row and the coin top-up button are hidden, and the amount and result show 5000 and
        // "10000 Credit(s)". Any other type, such as 12 from buildBody, gets 99 and "66 Gem(s)".
        // The amount is set before the result label, so the label written here is the last write
        // in this method even though setText also fires the amount watcher.
        if (channelType == 13) {
            channelCode = "THB";
            layout.setVisibility(View.GONE);
            coinTopUpButton.setVisibility(View.GONE);
            unitText.setText("THB");
            textfield.setText("5000");
            gemsText.setText("10000 Credit(s)");
        } else {
            textfield.setText("99");

            gemsText.setText("66 Gem(s)");
        }
    }


    /**
     * Builds the left channel column inside a ScrollView kept as methodScrollView. Its width, 160
     * dp or 130 dp depending on portrait, equals the button widths from createChannelButton.
     */
    private void buildChannelButtons() {
        // Outer horizontal layout.
        LinearLayout leftLayout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        leftLayout.setLayoutParams(param);
        param.topMargin = UiHelper.dp(2);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Methods content.
        LinearLayout leftContentLayout = new LinearLayout(context);
        // Inner column width follows the same portrait choice as the buttons and the ScrollView.
        if (portrait) {
            param = new LinearLayout.LayoutParams(UiHelper.dp(160), LayoutParams.MATCH_PARENT);
        } else {
            param = new LinearLayout.LayoutParams(UiHelper.dp(130), LayoutParams.MATCH_PARENT);
        }
        leftContentLayout.setLayoutParams(param);
        leftContentLayout.setOrientation(LinearLayout.VERTICAL);

        // googleButton's asset ends in "_cur", while the other thirteen buttons start with
        // "_normal" assets.
        googleButton = createChannelButton("thail_pay_google_cur.png");
        molPointsButton = createChannelButton("Cashcard_MOLpoints_normal.png");
        twelveCallButton = createChannelButton("Cashcard_12call_normal.png");
        trueMoneyButton = createChannelButton("Cashcard_True money_normal.png");
        dtacButton = createChannelButton("Cashcard_DTAC prepaid card_normal.png");
        linePayButton = createChannelButton("wallet_Linepay_normal.png");
        mPayButton = createChannelButton("wallet_mPay_normal.png");
        trueWalletButton = createChannelButton("truewallet_normal.png");
        easy2PayButton = createChannelButton("thail_pay_easy2pay_normal.png");
        newEasy2PayButton = createChannelButton("thail_pay_neweasy2pay_normal.png");
        platformCoinButton = createChannelButton("pay_platform_coin_normal.png");
        codaPayButton = createChannelButton("codapay_normal.png");
        molPayButton = createChannelButton("thail_mol_pay_normal.png");
        molCardEwButton = createChannelButton("thail_pay_molcardew_normal.png");


        // Same width rule as the inner column, so the column fills the ScrollView exactly.
        ScrollView scollview = new ScrollView(context);
        if (portrait) {
            scollview.setLayoutParams(new LinearLayout.LayoutParams(UiHelper.dp(160), LayoutParams.MATCH_PARENT));
        } else {
            scollview.setLayoutParams(new LinearLayout.LayoutParams(UiHelper.dp(130), LayoutParams.MATCH_PARENT));
        }

        // Top-to-bottom order in the column is the order of these addView calls, which differs
        // from the creation order above.
        leftContentLayout.addView(googleButton);
        leftContentLayout.addView(molPointsButton);
        leftContentLayout.addView(twelveCallButton);
        leftContentLayout.addView(trueMoneyButton);
        leftContentLayout.addView(dtacButton);
        leftContentLayout.addView(easy2PayButton);
        leftContentLayout.addView(trueWalletButton);
        leftContentLayout.addView(linePayButton);
        leftContentLayout.addView(mPayButton);
        leftContentLayout.addView(newEasy2PayButton);
        leftContentLayout.addView(codaPayButton);
        leftContentLayout.addView(molPayButton);
        leftContentLayout.addView(platformCoinButton);


        // The vertical column is the ScrollView's single child, as ScrollView requires; the scroll
        // bar is hidden.
        scollview.addView(leftContentLayout);
        scollview.setVerticalScrollBarEnabled(false);

        this.methodScrollView = scollview;
    }

    /**
     * Creates a fresh hidden infoLayout and fills it with the portrait or landscape coin form.
     * Calling it again replaces infoLayout and points balanceText, amountEdit, gemsText,
     * topUpButton and coinTopUpButton at the new widgets. An older infoLayout already placed in
     * rechargeListLayout stays there until the list is cleared.
     */
    final void initChannelForm(Context context, int channelType) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Hidden until showChannel mode 12 or 13 makes it visible.
        layout.setVisibility(View.GONE);
        infoLayout = layout;


        // Reset before building, so a form built for any type other than 13 reports "PLAT_MONEY";
        // the builders overwrite it only for type 13.
        channelCode = "PLAT_MONEY";
        if (portrait) {
            buildPortraitForm(context, channelType);
        } else {
            buildLandscapeForm(context, channelType);
        }

    }


    // 右侧主体布局
    private void buildBody() {
        // Right content layout.
        LinearLayout rightLayout = new LinearLayout(context);
        // Right-hand panel: white background, 4 dp corners and a 1 dp light grey stroke, with 5 dp
        // side margins, 2 dp on top and 8 dp below.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.leftMargin = UiHelper.dp(5);
        param.rightMargin = UiHelper.dp(5);
        param.topMargin = UiHelper.dp(2);
        param.bottomMargin = UiHelper.dp(8);

        rightLayout.setLayoutParams(param);
        rightLayout.setGravity(Gravity.CENTER);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(UiHelper.dp(4));
        drawable.setStroke(UiHelper.dp(1), 0xffe8e8e8);
        rightLayout.setBackgroundDrawable(drawable);

        // Header layout.
        LinearLayout headerPanel = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.topMargin = UiHelper.dp(2);
        param.rightMargin = UiHelper.dp(10);
        headerPanel.setGravity(Gravity.CENTER_VERTICAL);
        headerPanel.setLayoutParams(param);
        headerPanel.setOrientation(LinearLayout.HORIZONTAL);

        // Field layout.
        LinearLayout fieldLayout = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.weight = 1;
        param.leftMargin = UiHelper.dp(10);
        fieldLayout.setOrientation(LinearLayout.VERTICAL);
        fieldLayout.setGravity(Gravity.CENTER_VERTICAL);
        // fieldLayout takes weight 1 in the header row, leaving the rest to the top-up buttons and
        // the logo panel.
        fieldLayout.setLayoutParams(param);


        // Card number field.
        EditText numberField = new EditText(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dp(32));
        param.leftMargin = UiHelper.dp(10);
        GradientDrawable numberFieldDrawable = new GradientDrawable();
        numberFieldDrawable.setColor(Color.WHITE);
        numberFieldDrawable.setCornerRadius(UiHelper.dp(4));
        numberFieldDrawable.setStroke(UiHelper.dp(1), 0xffe8e8e8);
        numberField.setHint(LocalizedStrings.get("请输入卡号"));
        numberField.setBackgroundDrawable(numberFieldDrawable);
        numberField.setLayoutParams(param);
        numberField.setGravity(Gravity.CENTER_VERTICAL);
        // Starts hidden, and nothing in this class makes it visible again; the password field
        // below behaves the same way.
        numberField.setVisibility(View.GONE);
        cardNumberEdit = numberField;
        fieldLayout.addView(cardNumberEdit);

        EditText passwordField = new EditText(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dp(32));
        param.leftMargin = UiHelper.dp(10);
        GradientDrawable passwordFieldDrawable = new GradientDrawable();
        passwordFieldDrawable.setColor(Color.WHITE);
        passwordFieldDrawable.setCornerRadius(UiHelper.dp(4));
        passwordFieldDrawable.setStroke(UiHelper.dp(1), 0xffe8e8e8);
        passwordField.setHint(LocalizedStrings.get("请输入密码"));
        passwordField.setBackgroundDrawable(passwordFieldDrawable);
        passwordField.setLayoutParams(param);
        passwordField.setGravity(Gravity.CENTER_VERTICAL);
        passwordField.setVisibility(View.GONE);
        passwordEdit = passwordField;
        fieldLayout.addView(passwordEdit);

        // 33 dp tall with layout weight 4; the large button below is 64 dp tall with the same
        // weight.
        Button smallTopUpButton = new Button(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dp(33));
        param.weight = 4;
        param.leftMargin = UiHelper.dp(10);
        smallTopUpButton.setLayoutParams(param);
        smallTopUpButton.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_topup_small.png"));
        smallTopUpButton.setGravity(Gravity.CENTER_VERTICAL);
        smallTopUpButton.setVisibility(View.GONE);
        smallTopUpButton.setOnClickListener(clickListener);
        this.smallTopUpButton = smallTopUpButton;
        // Process button.
        Button topUpButton = new Button(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dp(64));
        param.weight = 4;
        param.leftMargin = UiHelper.dp(10);
        topUpButton.setLayoutParams(param);
        topUpButton.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_topup_large.png"));
        topUpButton.setGravity(Gravity.CENTER_VERTICAL);
        // The large button starts VISIBLE, unlike the small one. Every selectChannelState branch
        // hides it, so it stays visible only when no state flag is 0.
        topUpButton.setVisibility(View.VISIBLE);
        topUpButton.setOnClickListener(clickListener);

        this.largeTopUpButton = topUpButton;


        // Description panel
        LinearLayout descriptionPanel = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        descriptionPanel.setOrientation(LinearLayout.VERTICAL);
        descriptionPanel.setLayoutParams(param);
        // headerLayout is this vertical panel with the logo above the description; showChannel
        // toggles its visibility as a whole.
        this.headerLayout = descriptionPanel;

        // Logo image.
        ImageView logoImage = new ImageView(context);
        // 80 x 40 dp logo. Its gravity is set on the params read back from the view, which are the
        // LinearLayout params created here.
        logoImage.setLayoutParams(new LinearLayout.LayoutParams(UiHelper.dp(80), UiHelper.dp(40)));
        ((LinearLayout.LayoutParams) logoImage.getLayoutParams()).gravity = Gravity.CENTER;
        this.logoImage = logoImage;

        // Description text.
        TextView descriptionText = new TextView(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.leftMargin = UiHelper.dp(10);
        descriptionText.setLayoutParams(param);
        descriptionText.setTextColor(0xff000000);
        // Default text, hidden until a channel branch shows the description, which most branches
        // also replace.
        descriptionText.setText("การเติมเงินผ่านช่องทางนี้ท่านจะเข้าสู่E2Pเว็ปไซด์เพื่อดำเนินการเติมเงิน");
        descriptionText.setVisibility(View.GONE);
        this.descriptionText = descriptionText;


        descriptionPanel.addView(logoImage);
        descriptionPanel.addView(this.descriptionText);


        // Left-to-right order in the header row: fieldLayout, the small button, the large button,
        // then the logo and description panel.
        headerPanel.addView(fieldLayout);
        headerPanel.addView(smallTopUpButton);
        headerPanel.addView(topUpButton);
        headerPanel.addView(descriptionPanel);

        // Builds the coin form as type 12, so channelCode is "PLAT_MONEY" and the balance row
        // shows. It must run before any showChannel branch 12, 13 or 24, or showBankPanel, adds
        // infoLayout to the list.
        initChannelForm(context, 12);

        //  右侧 充值渠道列表 父容器
        // Bank list panel.
        LinearLayout bankListPanel = new LinearLayout(context);
        // rechargeListLayout gets 10 dp side margins, with a 20 dp top margin when portrait is
        // true and 10 dp otherwise.
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (portrait) {
            param.rightMargin = UiHelper.dp(10);
            param.topMargin = UiHelper.dp(20);
            param.leftMargin = UiHelper.dp(10);
        } else {
            param.rightMargin = UiHelper.dp(10);
            param.topMargin = UiHelper.dp(10);
            param.leftMargin = UiHelper.dp(10);
        }
        bankListPanel.setOrientation(LinearLayout.VERTICAL);
        bankListPanel.setLayoutParams(param);
        this.rechargeListLayout = bankListPanel;

        // Bank scroller.
        ScrollView bankScroller = new ScrollView(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bankScroller.setLayoutParams(param);
        bankScroller.setVerticalScrollBarEnabled(false);
        // Margins are set after setLayoutParams on the same object, so they still apply at layout.
        param.rightMargin = UiHelper.dp(10);
        param.topMargin = UiHelper.dp(2);
        param.leftMargin = UiHelper.dp(10);

        // The list sits inside a ScrollView so long product lists scroll while the header row
        // stays fixed above them.
        bankScroller.addView(bankListPanel);

        // 组合右侧面板
        rightLayout.addView(headerPanel);
        rightLayout.addView(bankScroller);

        // selectChannelState runs last, once headerLayout, logoImage, descriptionText, the top-up
        // buttons and rechargeListLayout all exist, because its branches set each of them. The
        // channel buttons it highlights come from buildChannelButtons, which buildLayout calls
        // before buildBody.
        this.contentLayout = rightLayout;

        // 初始化填充充值渠道
        selectChannelState(rechargeListLayout);
    }

    // 重置卡片默认背景色
    final void resetButtonBackgrounds() {
        // Restores the "_normal" drawable on all fourteen channel buttons, including googleButton,
        // which was created with its "_cur" drawable.
        this.googleButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_google_normal.png"));
        this.twelveCallButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_12call_normal.png"));
        this.trueMoneyButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_True money_normal.png"));
        this.molPointsButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_MOLpoints_normal.png"));
        this.linePayButton.setBackgroundDrawable(UiHelper.loadDrawable("wallet_Linepay_normal.png"));
        this.dtacButton.setBackgroundDrawable(UiHelper.loadDrawable("Cashcard_DTAC prepaid card_normal.png"));
        this.mPayButton.setBackgroundDrawable(UiHelper.loadDrawable("wallet_mPay_normal.png"));
        this.trueWalletButton.setBackgroundDrawable(UiHelper.loadDrawable("truewallet_normal.png"));
        this.easy2PayButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_easy2pay_normal.png"));
        this.newEasy2PayButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_neweasy2pay_normal.png"));
        this.platformCoinButton.setBackgroundDrawable(UiHelper.loadDrawable("pay_platform_coin_normal.png"));
        this.codaPayButton.setBackgroundDrawable(UiHelper.loadDrawable("codapay_normal.png"));
        this.molPayButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_mol_pay_normal.png"));
        this.molCardEwButton.setBackgroundDrawable(UiHelper.loadDrawable("thail_pay_molcardew_normal.png"));

    }

    /**
     * Hides the card number and password fields and both header top-up buttons. Every showChannel
     * branch except 29 calls this method, and 29 hides the same views inline.
     */
    private void hideInputs() {
        this.cardNumberEdit.setVisibility(View.GONE);
        this.passwordEdit.setVisibility(View.GONE);
        this.smallTopUpButton.setVisibility(View.GONE);
        this.largeTopUpButton.setVisibility(View.GONE);
    }

    // 右侧的 充值表单
    public void buildPortraitForm(Context context, int channelType) {
        // 创建第一栏
        // 创建LinearLayout
        LinearLayout layout = new LinearLayout(context);
        // First row holds the coin icon, the balance text and the coin top-up button; it is kept
        // in layout so type 13 can hide it.
        LinearLayout.LayoutParams param;


        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(param);


        // Rows are added to infoLayout as they are created, so the order is the balance row, the
        // amount row, the gem row, then the confirm column.
        infoLayout.addView(layout);

        // 图标 you coin
        ImageButton imageButton = new ImageButton(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(150), UiHelper.dp(25));
        param.leftMargin = UiHelper.dp(20);
        param.topMargin = UiHelper.dp(2);
        imageButton.setLayoutParams(param);
        imageButton.setBackgroundDrawable(UiHelper.loadDrawable("platform_you_coin.png"));


        TextView textview = new TextView(context);
        param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UiHelper.dp(35));
        param.leftMargin = UiHelper.dp(20);
        param.topMargin = UiHelper.dp(2);
        textview.setLayoutParams(param);
        textview.setBackgroundDrawable(null);
        textview.setTextColor(0xff000000);
        textview.getPaint().setFakeBoldText(true);

        // Appends " Coin(s)" to PayConfig.platMoney, unlike the landscape form.
        textview.setText(PayConfig.platMoney + " Coin(s)");
        balanceText = textview;


        Button button = new Button(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(88 + 2), UiHelper.dp(35));
        param.leftMargin = UiHelper.dp(20);
        param.topMargin = UiHelper.dp(2);
        button.setLayoutParams(param);
        button.setText(LocalizedStrings.get("充值"));
        button.setBackgroundDrawable(UiHelper.loadDrawable("TxtCountryName.png"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(10));
        coinTopUpButton = button;
        coinTopUpButton.setOnClickListener(clickListener);


        layout.addView(imageButton);
        layout.addView(textview);
        layout.addView(button);

        // 第二排右侧文本框
        LinearLayout linearLayout = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(param);

        infoLayout.addView(linearLayout);


        // 充值数量
        ImageButton amountIcon = new ImageButton(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(150), UiHelper.dp(25));
        param.leftMargin = UiHelper.dp(20);
        param.topMargin = UiHelper.dp(5);
        amountIcon.setLayoutParams(param);
        amountIcon.setBackgroundDrawable(UiHelper.loadDrawable("platform_recharge_coin.png"));


        // Same amount field as the landscape form, with createAmountField's portrait sizing and
        // the default text style.
        EditText textfield = createAmountField(context);

        TextView unitText = new TextView(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(35));
        param.leftMargin = UiHelper.dp(10);
        unitText.setLayoutParams(param);

        unitText.setBackgroundDrawable(null);
        unitText.getPaint().setFakeBoldText(true);

        unitText.setTextColor(0xff000000);
        unitText.setText("Coin(s)");


        linearLayout.addView(amountIcon);
        linearLayout.addView(textfield);
        linearLayout.addView(unitText);

        // 获得
        LinearLayout gemRow = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gemRow.setOrientation(LinearLayout.HORIZONTAL);
        gemRow.setLayoutParams(param);

        infoLayout.addView(gemRow);

        ImageButton gemIcon = new ImageButton(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(150), UiHelper.dp(25));
        param.leftMargin = UiHelper.dp(20);
        param.topMargin = UiHelper.dp(5);
        gemIcon.setLayoutParams(param);
        gemIcon.setBackgroundDrawable(UiHelper.loadDrawable("platform_get_coin.png"));

        TextView gemValue = new TextView(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dp(35));
        param.leftMargin = UiHelper.dp(20);
        param.topMargin = UiHelper.dp(7);
        gemValue.setLayoutParams(param);
        gemValue.setBackgroundDrawable(null);
        gemValue.setTextColor(0xff000000);

        // Placeholder, replaced at the end of this method according to the channel type.
        gemValue.setText("0 Gem(s)");


        gemValue.getPaint().setFakeBoldText(true);
        gemsText = gemValue;

        gemRow.addView(gemIcon);
        gemRow.addView(gemValue);


        // top up 按钮
        LinearLayout confirmColumn = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        confirmColumn.setOrientation(LinearLayout.VERTICAL);
        param.topMargin = UiHelper.dp(2);
        param.gravity = Gravity.CENTER;
        confirmColumn.setLayoutParams(param);

        infoLayout.addView(confirmColumn);

        //Top Up   按钮
        Button confirmButton = new Button(context);
        param = new LinearLayout.LayoutParams(UiHelper.dp(100), LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFF37111);
        drawable.setCornerRadius(UiHelper.dp(2));

        confirmButton.setBackgroundDrawable(drawable);
        confirmButton.setLayoutParams(param);
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setText("Top Up");
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));
        confirmButton.getPaint().setFakeBoldText(true);
        topUpButton = confirmButton;

        confirmColumn.addView(topUpButton);

        topUpButton.setOnClickListener(clickListener);


        // Same switch as the landscape builder, except that type 13 shows "10000 Game Credit(s)"
        // where the landscape form shows "10000 Credit(s)". Type 12 gives amount 99 and "66
        // Gem(s)".
        if (channelType == 13) {
            channelCode = "THB";
            layout.setVisibility(View.GONE);
            coinTopUpButton.setVisibility(View.GONE);
            unitText.setText("THB");
            textfield.setText("5000");
            gemsText.setText("10000 Game Credit(s)");
        } else {
            textfield.setText("99");

            gemsText.setText("66 Gem(s)");
        }

    }


    /**
     * Appends one PaymentRow per channel to the given layout without clearing it, so callers empty
     * the list first. channelViews is reset to null and then sized to channels.length: a null
     * array leaves it null, and an empty array leaves a zero-length array with nothing added.
     */
    public void addChannelItems(Context context, LinearLayout rechargeListLayout, PaymentChannelInfo[] channels) {
        this.channelViews = null;
        if (channels != null && channels.length >= 0) {
            this.channelViews = new PaymentRow[channels.length];

            for (int i = 0; i < channels.length; i++) {
                // Each row is built from the entry's id, title, price, amount and extra, and its
                // layout is appended in array order. For example, entry 2 becomes channelViews[2]
                // and the third row added by this call.
                PaymentRow payChannelTextView = new PaymentRow(this, context, channels[i].id, channels[i].title, channels[i].price, channels[i].amount, channels[i].extra);
                rechargeListLayout.addView(payChannelTextView.layout);
                this.channelViews[i] = payChannelTextView;
            }

        }
    }

    /**
     * Stores the callback in the package-level field, where the helpers constructed with this
     * panel can read it.
     */
    public void setCallback(ChannelCallback callback) {
        this.callback = callback;
    }

    public void setPortrait(boolean portrait) {
    }
}

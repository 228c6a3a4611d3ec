/*
 * Builds the full-screen payment screen in code. A title bar holds a close button; a narrow left
 * column holds the Google wallet and payhub buttons; a wider right panel shows either product rows
 * or a WebView. Channel names and visibility come from RechargeManager's static fields, and
 * products from ProductManager, at build time, so config loaded later does not change a built
 * view. Clicks go to one shared ViewClickListener, which switches tabs with selectTab and reports
 * choices to the ChannelCallback set by setActionListener. The handler feeds URLs to the WebView
 * through WebHandler.
 */
package com.welvaren.sdk.pay.loading;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.pay.channel.ChannelCallback;

public class RechargeView {
    private Context context;
    /**
     * Rows currently shown, rebuilt by populateProducts; ViewClickListener scans it to find the
     * clicked buy button.
     */
    public ProductItem[] items;
    public WebView webView = null;
    public FrameLayout rootLayout;
    private LinearLayout titleBar;
    private ScrollView paymentScroll;
    private LinearLayout webPanel;
    private LinearLayout webHolder;

    public Button closeButton;
    public Button googlePayButton;
    public Button payhubButton;
    /**
     * 1 for the Google product list, 2 for the payhub WebView, and 0 until a channel or buy button
     * is clicked.
     */
    public int selectedTab;
    ChannelCallback actionListener;
    /**
     * Static, so the last choice is shared by every view instance; it holds the official price
     * title of the last clicked row, not a product id.
     */
    public static String selectedSku = "0";
    private GradientDrawable selectedBackground = null;
    private GradientDrawable normalBackground = null;
    /**
     * Grey used for the title, product labels and the unselected channel button's text.
     */
    int textColor = 0xFF5A5A5A;

    public RechargeView(Context context) {
        this.context = context;
        // Pre-sized to ProductManager.productCount, but buildLayout replaces it through
        // populateProducts before the constructor returns.
        items = new ProductItem[ProductManager.productCount];
        buildLayout();
    }

    /**
     * Field initializers run before the constructor body, so handler and clickListener already
     * exist when buildLayout attaches clickListener to the buttons.
     */
    Handler handler = new WebHandler(this);
    View.OnClickListener clickListener = new ViewClickListener(this);

    /**
     * 生成视图
     */
    private void buildLayout() {
        // Root frame sized to UiHelper's screen size; it becomes rootLayout, which RechargeDialog
        // sets as the dialog content.
        FrameLayout mainlayout = new RechargeFrame(this, context);
        mainlayout.setLayoutParams(new FrameLayout.LayoutParams(UiHelper.screenWidth,
                UiHelper.screenHeight));

        // These three must run before the code below, which reads the titleBar, paymentScroll and
        // webPanel they assign.
        buildTitleBar();
        buildPaymentButtons();
        buildWebPanel();
        
        LinearLayout contentlayout = new LinearLayout(context);
        contentlayout.setLayoutParams(new FrameLayout.LayoutParams(UiHelper.screenWidth,
                UiHelper.screenHeight));
        contentlayout.setOrientation(LinearLayout.VERTICAL);
        contentlayout.setBackgroundColor(0xffffffff);
        //主框外层框
        {
            
        
            LinearLayout innerlayout = new LinearLayout(context);
            innerlayout.setLayoutParams(new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            innerlayout.setOrientation(LinearLayout.HORIZONTAL);
            
            LinearLayout.LayoutParams webscrollparam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Both children are MATCH_PARENT wide, so the horizontal LinearLayout shrinks each by
            // the overflow times its weight share. The button column (weight 9) gets 1 − 9/11 =
            // 2/11 of the width and the web panel (weight 2) gets 9/11.
            webscrollparam.weight = 9;
            paymentScroll.setLayoutParams(webscrollparam);
    
            LinearLayout.LayoutParams webpanelparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webpanelparams.weight = 2;
            webPanel.setLayoutParams(webpanelparams);

            innerlayout.addView(paymentScroll);
            innerlayout.addView(webPanel);
            contentlayout.addView(titleBar);
            contentlayout.addView(innerlayout);
        }
        mainlayout.addView(contentlayout);

        rootLayout = mainlayout;

    }

    /**
     * 标题栏初始视图
     */
    private void buildTitleBar() {
        LinearLayout titlebarmainlayout = new LinearLayout(context);
        titlebarmainlayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(65)));//充值主框头部高
        titlebarmainlayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams titlebarparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(60));//充值主框头部内容框高
        titlebarparams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout titlebarlayout = new RelativeLayout(context);
        titlebarlayout.setLayoutParams(titlebarparams);
        titlebarlayout.setBackgroundColor(0xffe5e5e5);
        
        TextView chargetitle = new TextView(context);
        RelativeLayout.LayoutParams chargetitlelayoutparams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(35));
        chargetitlelayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);//充值文字居中
        chargetitle.setGravity(Gravity.CENTER);
        // The size is given in pixels from UiHelper.dp(20), the same unit used for the layout
        // sizes.
        chargetitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));//充值字体大小
        chargetitle.setTextColor(textColor);//充值字体颜色
        chargetitle.setText(LocalizedStrings.get("充值"));
        chargetitle.setLayoutParams(chargetitlelayoutparams);
        titlebarlayout.addView(chargetitle);
        
        
        Button titleclosebutton = new Button(context);
        {
            RelativeLayout.LayoutParams closebuttonparams = new RelativeLayout.LayoutParams(UiHelper.dp(30),UiHelper.dp(30));
            //关闭按钮居右剧中
            closebuttonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closebuttonparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            closebuttonparams.rightMargin=UiHelper.dp(20);
            titleclosebutton.setLayoutParams(closebuttonparams);

            titleclosebutton.setBackgroundDrawable(UiHelper
                    .loadDrawable("base_login_btn_clear.png"));
            // The shared listener tells this button apart by comparing the view with closeButton.
            titleclosebutton.setOnClickListener(clickListener);
            closeButton = titleclosebutton;
        }
    
    
        

        titlebarlayout.addView(closeButton);
        
        titlebarmainlayout.addView(titlebarlayout);
        
    

        titleBar = titlebarmainlayout;

    }

    /**
     * 生成级左侧google_wallet和payhub支付按钮
     */
    private void buildPaymentButtons() {

        // Two backgrounds shared by both channel buttons and swapped by selectTab; blue marks the
        // selected channel, and Google wallet starts selected.
        selectedBackground = new GradientDrawable();
        selectedBackground.setColor(0xFF00A9FF);
        selectedBackground.setCornerRadius(UiHelper.dp(4));

        normalBackground = new GradientDrawable();
        normalBackground.setColor(0xFFffffff);
        normalBackground.setCornerRadius(UiHelper.dp(4));

        LinearLayout buttonslayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonslayoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);//充值主框左边(即google_wallet和payhub按钮)外框
        buttonslayoutparams.leftMargin = UiHelper.dp(10);
        buttonslayout.setLayoutParams(buttonslayoutparams);
        buttonslayout.setOrientation(LinearLayout.VERTICAL);

        Button googleWalletButton = new Button(context);
        googleWalletButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(50)));//google_wallet支付按钮宽高
        googleWalletButton.setBackgroundDrawable(selectedBackground);
        googleWalletButton.setOnClickListener(clickListener);
        // Read once at build time; the name is an empty string until a config reply sets it.
        googleWalletButton.setText(RechargeManager.googleWalletName);
        googleWalletButton.setTextColor(0xFFFFFFFF);//google_wallet支付按钮字体颜色(白色)
        // Visibility is taken from RechargeManager only here, so a later config reply does not
        // affect an already built button.
        googleWalletButton.setVisibility(RechargeManager.googleWalletVisibility+0);//是否隐藏google_wallet支付按钮
        googleWalletButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));//google_wallet支付按钮字体大小
        googlePayButton = googleWalletButton;

        Button webhubButton = new Button(context);
        webhubButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(50)));//payhub支付按钮宽高
        webhubButton.setBackgroundDrawable(normalBackground);
        webhubButton.setOnClickListener(clickListener);
        webhubButton.setText(RechargeManager.payhubName);
        webhubButton.setVisibility(RechargeManager.payhubVisibility+0);//是否隐藏payhub支付按钮
        webhubButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));//payhub支付按钮字体大小

        payhubButton = webhubButton;

        ScrollView buttonsContainer = new ScrollView(context);
        buttonsContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));//充值主框左边外框(即google_wallet和payhub按钮)宽高

        buttonslayout.addView(googleWalletButton);
        buttonslayout.addView(webhubButton);
        buttonsContainer.addView(buttonslayout);

        buttonsContainer.setVerticalScrollBarEnabled(false);
        paymentScroll = buttonsContainer;

    }

    /**
     * 生成右侧网页框
     */
    private void buildWebPanel() {
        LinearLayout mainlayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainlayoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);//网页框宽高						
        mainlayoutparams.leftMargin = UiHelper.dp(10);//网页框左边距
        mainlayoutparams.rightMargin = UiHelper.dp(10);//网页框右边距
        mainlayoutparams.topMargin = UiHelper.dp(2);//网页框上边距
        mainlayoutparams.bottomMargin = UiHelper.dp(8);//网页框下边距
        mainlayout.setLayoutParams(mainlayoutparams);
        mainlayout.setGravity(Gravity.CENTER);
        mainlayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable gradientdrawable = new GradientDrawable();
        gradientdrawable.setColor(0xffffffff);//网页框背景颜色(白色)
        gradientdrawable.setCornerRadius(UiHelper.dp(4));//网页框背景圆角弧度
        gradientdrawable.setStroke(UiHelper.dp(1), 0xffe8e8e8);//网页框背景边框宽度及颜色
        mainlayout.setBackgroundDrawable(gradientdrawable);

        LinearLayout temp = new LinearLayout(context);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutparams.topMargin = UiHelper.dp(2);
        temp.setOrientation(LinearLayout.VERTICAL);
        temp.setLayoutParams(layoutparams);
        webHolder = temp;

        WebView webview = new WebView(context);
        webview.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Starts hidden inside webHolder; selectTab(1) removes it and selectTab(2) reattaches and
        // shows it.
        webview.setVisibility(View.GONE);
        // JavaScript is enabled and may open windows without a user gesture.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new PageWebViewClient(this));
        webView = webview;

        webHolder.addView(webview);
        
        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams webscrollparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(webscrollparam);
        scrollView.setVerticalScrollBarEnabled(false);//滚动条效果
        // These margins are set after setLayoutParams, but on the same params object, so they
        // still apply when the view is next laid out.
        webscrollparam.rightMargin = UiHelper.dp(10);
        webscrollparam.topMargin = UiHelper.dp(2);
        webscrollparam.leftMargin = UiHelper.dp(10);
        scrollView.addView(webHolder);

        mainlayout.addView(scrollView);
        
        webPanel = mainlayout;

        // The first product rows are added under the hidden WebView in webHolder, matching tab 1
        // without calling selectTab.
        populateProducts(context, webHolder, ProductManager.getInstance().getProducts());
    }

    /**
     * Swaps the right panel's content and the channel highlights. Tab 1 clears webHolder, which
     * detaches the WebView, and rebuilds the rows from ProductManager, so a list refreshed since
     * build appears. Tab 2 clears the rows and reattaches the WebView. Any other value does
     * nothing.
     */
    public void selectTab(int tab) {
        if (tab == 1) {
            webHolder.removeAllViews();
            webView.setVisibility(View.GONE);
            // 切换背景
            googlePayButton.setBackgroundDrawable(selectedBackground);
            googlePayButton.setTextColor(0xffffffff);
            // 还原背景
            payhubButton.setBackgroundDrawable(normalBackground);
            payhubButton.setTextColor(textColor);
            populateProducts(context, webHolder, ProductManager.getInstance().getProducts());
        } else if (tab == 2) {
            webHolder.removeAllViews();
            // removeAllViews has already detached the WebView, so adding it again does not fail
            // because it still has a parent.
            webHolder.addView(webView);
            webView.setVisibility(View.VISIBLE);
            // 切换背景
            googlePayButton.setBackgroundDrawable(normalBackground);
            googlePayButton.setTextColor(textColor);

            // 还原背景
            payhubButton.setBackgroundDrawable(selectedBackground);
            payhubButton.setTextColor(0xffffffff);
        }
    }

    /**
     * 加载商品列表
     */
    public void populateProducts(Context context, LinearLayout productlayout,
            ProductInfo[] productinfo) {
        // Cleared first; with a null product array it stays null.
        items = null;
        if (productinfo == null || productinfo.length < 0)
            return;
        // Rows are appended to productlayout without clearing it; selectTab clears it before
        // calling. Three products, for example, add three rows in order and leave items with
        // length 3.
        ProductItem rows[] = new ProductItem[productinfo.length];
        for (int i = 0; i < productinfo.length; i++) {
            ProductInfo product = productinfo[i];
            ProductItem productitem = new ProductItem(this, context, product.productId,
                    product.image, product.displayText, product.price,
                    product.officialTitle);
            productlayout.addView(productitem.itemLayout);
            rows[i] = productitem;
        }

        items = rows;
    }

    /**
     * No-op here; ResizableRechargeView overrides it to enlarge the dialog window.
     */
    public void setFullScreen(boolean flag) {
    }

    /**
     * RechargeDialog sets this right after construction; ViewClickListener reports close, payhub
     * and buy clicks to it.
     */
    public void setActionListener(ChannelCallback listener) {
        actionListener = listener;
    }
}

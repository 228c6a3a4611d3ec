/*
 * Shows a confirmation, built entirely in code, before logging out. It has a banner that can open
 * a web page and a confirm button that hands control to a logout listener. init() must run first:
 * it stores the context that every view and the dialog are created with, plus the device info and
 * an orientation flag. show() rebuilds the view tree on each call and stores its buttons and
 * banner in static fields that ButtonClickListener compares against. KeyListener times back
 * presses through lastBackPressTime. Tapping the banner leads to openLogoutPage(), which adds
 * login and device parameters to the link and opens it.
 */
package com.welvaren.sdk.base.login.exit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.TopLineView;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.utils.OrientationUtils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.ImageLoader;


public class LogoutDialog {
    /**
     * Set only by init(); show() builds all views and the dialog with it rather than with the
     * activity it is given.
     */
    static Context g_Context; //全局上下文
    /**
     * Its gameId is sent as client_id by openLogoutPage().
     */
    public static DeviceInfo deviceInfo = null;
    /**
     * Time in ms of the last back press KeyListener consumed; 0 until the first one.
     */
    static long lastBackPressTime = 0;
    /**
     * Holds the banner frame, which is also a tap target for the link.
     */
    static FrameLayout panel;
    static Button cancelButton;  //取消按钮
    static Button confirmButton;  //确定按钮
    static Button closeButton;  //关闭按钮
    static ImageView gameImage;
    private static ImageLoader imageLoader;
    static Dialog dialog;
    /**
     * Read once in init(). It sets the banner, padding and image sizes, while the card size uses
     * the live screen dimensions in show().
     */
    private static boolean landscape = false;
    /**
     * An empty path skips straight to the bundled banner images.
     */
    static String imagePath = "";
    /**
     * An empty link makes taps on the banner and image do nothing.
     */
    static String linkUrl = "";
    static WelvarenLogoutListener logoutListener;

    /**
     * Must run before show() and openLogoutPage(), which read the context and device info it
     * stores.
     */
    public static void init(Context context) {
        g_Context = context;
        deviceInfo = DeviceInfo.getInstance(context);
        landscape = OrientationUtils.isLandscape(context);
    }

    public static void show(Activity activity, WelvarenLogoutListener listener) {
        // Replaced on each call, so only the latest listener receives the logout.
        logoutListener = listener;
        imageLoader = new ImageLoader(g_Context);
        // UiHelper.init runs before any dp() or screenWidth use below.
        UiHelper.init(activity);
        // Transparent full-screen root; the white card sits centered inside it.
        FrameLayout root = new FrameLayout(g_Context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -1);
        root.setBackgroundColor(Color.TRANSPARENT);
        root.setLayoutParams(rootParams);
        FrameLayout frameLayout = new FrameLayout(g_Context);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -1);
        contentParams.gravity = Gravity.CENTER;
        //不同分辨率的宽高
        if (UiHelper.screenWidth > UiHelper.screenHeight) {
            contentParams.width = UiHelper.dp(BaseLoginView.landscapeWidth);
            contentParams.height = UiHelper.dp(BaseLoginView.landscapeHeight);
        } else {
            contentParams.width = UiHelper.dp(320.0f);
            contentParams.height = UiHelper.dp(BaseLoginView.portraitHeight);
        }
        frameLayout.setLayoutParams(contentParams);
        //设置背景
        int cornnerRadius = UiHelper.dp(5.0f);
        // White rounded background for the card, with a TopLineView strip drawn along its top
        // edge.
        GradientDrawable contentDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        contentDrawable.setCornerRadius(cornnerRadius);
        TopLineView topline = new TopLineView(g_Context);
        topline.setRadius(cornnerRadius);
        topline.setLineColor(-34816);
        FrameLayout.LayoutParams vparams = new FrameLayout.LayoutParams(-1, -2);
        vparams.height = UiHelper.dp(cornnerRadius) / 3;
        vparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        topline.setLayoutParams(vparams);
        frameLayout.setBackgroundDrawable(contentDrawable);
        frameLayout.addView(topline);

        // This top button has no text and an image background. It is stored as closeButton, so a
        // tap only dismisses the dialog.
        Button logoutButton = new Button(g_Context);
        // LinearLayout params because it sits in the vertical column; RIGHT gravity puts it at the
        // column's right edge.
        LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(UiHelper.dp(40.0f), UiHelper.dp(40.0f));
        closeButtonParams.gravity = Gravity.RIGHT;
        closeButtonParams.topMargin = UiHelper.dp(2.0f);
        logoutButton.setLayoutParams(closeButtonParams);
        logoutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20.0f));
        logoutButton.setTextColor(-7500403);
        logoutButton.setPadding(0, 0, 0, 0);
        normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1579033, -1579033});
        normalDrawable.setCornerRadius(UiHelper.dp(3.0f));
        normalDrawable.setStroke(UiHelper.dp(0.5f), -7500403);
        pressedDrawable.setCornerRadius(UiHelper.dp(3.0f));
        pressedDrawable.setStroke(UiHelper.dp(0.5f), -7500403);
        logoutButton.setBackgroundDrawable(UiHelper.loadDrawable("logout.png"));
        logoutButton.setOnClickListener(clickListener);
        closeButton = logoutButton;

        FrameLayout bannerLayout = new FrameLayout(g_Context);
        LinearLayout.LayoutParams bannerParams;
        // The banner is 360x180dp in landscape and 300x180dp in portrait, centered horizontally.
        if (landscape) {
            bannerParams = new LinearLayout.LayoutParams(UiHelper.dp(360.0f), UiHelper.dp(180.0f));
            bannerParams.topMargin = UiHelper.dp(4.0f);
        } else {
            bannerParams = new LinearLayout.LayoutParams(UiHelper.dp(300.0f), UiHelper.dp(180.0f));
            bannerParams.topMargin = UiHelper.dp(15.0f);
        }
        bannerParams.gravity = Gravity.CENTER_HORIZONTAL;
        bannerLayout.setLayoutParams(bannerParams);
        // The banner is clickable itself; ButtonClickListener opens the link from it when one is
        // set.
        bannerLayout.setOnClickListener(clickListener);
        panel = bannerLayout;
        LinearLayout linearLayout = new LinearLayout(g_Context);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // Inner padding pushes the game image down and in from the banner's edges, more in
        // landscape.
        if (landscape) {
            linearLayout.setPadding(UiHelper.dp(120.0f), UiHelper.dp(120.0f), UiHelper.dp(120.0f), 0);
        } else {
            linearLayout.setPadding(UiHelper.dp(80.0f), UiHelper.dp(80.0f), UiHelper.dp(80.0f), 0);
        }

        ImageView imageView = new ImageView(g_Context); //游戏图片
        LinearLayout.LayoutParams imageParams;
        if (landscape) {
            imageParams = new LinearLayout.LayoutParams(UiHelper.dp(100.0f), UiHelper.dp(40.0f));
        } else {
            imageParams = new LinearLayout.LayoutParams(UiHelper.dp(60.0f), UiHelper.dp(30.0f));
        }
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(imageParams);
        imageView.setOnClickListener(clickListener);
        // Starts hidden, so while it stays GONE only the banner receives taps.
        imageView.setVisibility(View.GONE);
        LogoutDialog.gameImage = imageView;
        Drawable drawable = null;
        // The banner image falls back in order: the file at imagePath, then the bundled game
        // image, then the bundled default.
        if (!"".equals(imagePath)) {
            drawable = UiHelper.loadDrawableFromPath(imagePath);
        }
        if (drawable == null) {
            drawable = UiHelper.findDrawable("base_authlogout_img_game.jpg");
        }
        bannerLayout.setBackgroundDrawable(drawable == null ? UiHelper.loadDrawable("base_authlogout_img_default.jpg") : drawable);
        linearLayout.addView(imageView); //游戏图标

        LogoutDialog.panel.addView(linearLayout);

        //----------------------------------确认退出----------------------------------------
        LinearLayout confirmRow = new LinearLayout(g_Context);
        // Row that centers the confirm button beneath the banner, 20dp lower.
        confirmRow.setOrientation(LinearLayout.HORIZONTAL);
        confirmRow.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams confirmRowParams = new LinearLayout.LayoutParams(-1, -2);
        confirmRowParams.topMargin = UiHelper.dp(20.0f);
        confirmRow.setLayoutParams(confirmRowParams);

        Button button;
        // The confirm button matches the banner's width for the orientation, 360dp or 300dp, and
        // is 40dp high.
        if (landscape) {
            button = new Button(g_Context);
            button.setLayoutParams(new LinearLayout.LayoutParams(UiHelper.dp(360.0f), UiHelper.dp(40.0f)));
        } else {
            button = new Button(g_Context);
            button.setLayoutParams(new LinearLayout.LayoutParams(UiHelper.dp(300.0f), UiHelper.dp(40.0f)));
        }
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20.0f));
        button.setTextColor(-7500403);
        button.setText(LocalizedStrings.get("确认退出"));
        button.setPadding(0, 0, 0, 0);
        // The static drawables are reassigned here, and the selector switches between the white
        // rounded one and the pressed one on touch.
        normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1579033, -1579033});
        normalDrawable.setCornerRadius(UiHelper.dp(3.0f));
        normalDrawable.setStroke(UiHelper.dp(0.5f), -7500403);
        pressedDrawable.setCornerRadius(UiHelper.dp(3.0f));
        pressedDrawable.setStroke(UiHelper.dp(0.5f), -7500403);
        button.setBackgroundDrawable(UiHelper.createSelector(normalDrawable, pressedDrawable));
        button.setOnClickListener(clickListener);
        LogoutDialog.confirmButton = button;
        confirmRow.addView(LogoutDialog.confirmButton); //确认退出
        //--------------------------------------------------------
        LinearLayout columnLayout = new LinearLayout(g_Context);
        columnLayout.setOrientation(LinearLayout.VERTICAL);
        columnLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        columnLayout.setPadding(0, 0, 0, 0);
        columnLayout.addView(logoutButton);
        columnLayout.addView(LogoutDialog.panel);
        columnLayout.addView(confirmRow);
        frameLayout.addView(columnLayout); //均放于此容器
        root.addView(frameLayout);
        // The back key goes through KeyListener first; cancelable lets an unconsumed back close
        // the dialog, while outside touches do not.
        dialog = DialogFactory.create(g_Context);
        dialog.setOnKeyListener(keyListener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DismissListener());
        // Zero clears the window animations, so the dialog appears without one.
        dialog.getWindow().setWindowAnimations(0);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Builds the link from the app parameters, the current user's access token and the game id as
     * client_id. It opens the link in a WebDialog or, for one region, possibly in the Facebook
     * app.
     */
    static void openLogoutPage(String url) {
        WelvarenParameters params = new WelvarenParameters();
        // getInstance() is called before the static appInfo is read; its result is not kept.
        LoginManager.getInstance();
        LoginManager.appInfo.fillParameters(params);
        params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.add("client_id", deviceInfo.gameId);
        String query = AppMetaData.buildQuery(params);
        // The encoded parameters follow a '?', so for url U and query q the page opened is U?q.
        String fullUrl = url + "?" + query;
        if("8".equals(WelvarenSDK.mRegion)){
            PackageInfo packageInfo = null;
            // A missing package throws NameNotFoundException, leaving packageInfo null and sending
            // the link to the WebDialog.
            try {
                packageInfo = g_Context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            } catch (PackageManager.NameNotFoundException e) {
            }

            if(packageInfo == null){
                //未安装FB客户端，用webview打开
                WebDialog webViewContainer = new WebDialog(g_Context,fullUrl,null);
                webViewContainer.show("logout","");
            }else{
                //已安装FB客户端，用FB打开
                try {
                    // The Facebook app gets the bare url as href, without the added query. Any
                    // failure to start it is swallowed, so nothing opens.
                    g_Context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://facewebmodal/f?href="+url)));
                } catch (Exception e) {}
            }
        }else{
            WebDialog webViewContainer = new WebDialog(g_Context,fullUrl,null);
            webViewContainer.show("logout","");
        }
    }

    /**
     * Downloads url to filePath through HttpClient, and DownloadCallback is handed the same path
     * for when it finishes.
     */
    static void downloadImage(String url,String filePath){
        new HttpClient().download(url, filePath, true, true, new DownloadCallback(filePath));
    }

    /**
     * Single shared listeners, reused by every dialog show() builds; they keep no state of their
     * own.
     */
    private static DialogInterface.OnKeyListener keyListener = new KeyListener();
    private static View.OnClickListener clickListener = new ButtonClickListener();

    /**
     * Scratch drawables shared across show(); each button build reassigns them.
     */
    private static GradientDrawable normalDrawable;
    private static GradientDrawable pressedDrawable;

}

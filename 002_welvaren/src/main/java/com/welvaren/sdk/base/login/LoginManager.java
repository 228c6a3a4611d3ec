/*
 * Runs the SDK's account login dialog through one shared instance. Each public entry point (login,
 * switch account, temp-user upgrade, bind) dismisses any earlier dialog, clears the views,
 * rebuilds the layout and dependencies, and then chooses a first page. Pages are LoginPage objects
 * swapped inside pageContainer by switchPage. switchPage links each page to the one before it, so
 * goBack can walk back with a slide. Account, temp-user, Apple, Google and Facebook logins send
 * HTTP requests handled by callback objects built with this manager. onLoginSuccess stores the
 * account in one of two AccountStore slots and hands a result Bundle to the caller's
 * WelvarenDialogListener. Static fields such as context, loginDialog, accountStore and currentUser
 * hold state that is shared across calls and replaced at each entry point.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.DataCache;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.LoginStats;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.AccountDao;
import com.welvaren.sdk.base.account.AccountDataHelper;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.account.UserDao;
import com.welvaren.sdk.base.account.UserRecord;
import com.welvaren.sdk.base.login.limit.LimitScene;
import com.welvaren.sdk.base.login.limit.UserLimitManager;
import com.welvaren.sdk.base.login.account.AccountView;
import com.welvaren.sdk.base.login.account.OnItemClickListener;
import com.welvaren.sdk.base.login.accounts.LoginPanel;
import com.welvaren.sdk.base.login.accounts.LoginPanelListener;
import com.welvaren.sdk.base.login.exit.LogoutDialog;
import com.welvaren.sdk.base.login.forgotpwd.ForgotPasswordCallback;
import com.welvaren.sdk.base.login.forgotpwd.ForgotPasswordPanel;
import com.welvaren.sdk.base.login.register.RegisterCallback;
import com.welvaren.sdk.base.login.register.RegisterPanel;
import com.welvaren.sdk.base.push.PushIdentity;
import com.welvaren.sdk.base.support.LanguageUtils;
import com.welvaren.sdk.base.support.MessageUtils;
import com.welvaren.sdk.base.support.NetworkUtils;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.base.ui.WebAuthDialog;
import com.welvaren.sdk.event.WelvarenMedia;
import com.welvaren.sdk.pay.config.PayConfig;
import com.welvaren.sdk.pay.loading.RechargeManager;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.InstallTimeUtil;
import com.welvaren.utils.ToastUtils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.HttpConfig;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Singleton: the private constructor means instances come only from getInstance. State that must
 * outlive one dialog is static. Views and panels are instance fields that resetState clears.
 */
public class LoginManager {
    /**
     * Set to 6 by signOutThirdParty before Google sign-in is restarted.
     */
    public static int googleRequestCode = 0;
    /**
     * Set to 5 by signOutThirdParty and passed to facebookSignIn.
     */
    static int facebookRequestCode = 0;
    /**
     * Holds the type given to the last startAppleLogin call. The WebAuthDialog listener is built
     * with only this manager, not the type.
     */
    static int iosLoginType = 0;
    public static boolean facebookLoginEnabled = true;
    public static boolean googleLoginEnabled = true;
    /**
     * When true, startLoginFlow shows the remembered-login panel in the cases that would otherwise
     * start a temporary-user login.
     */
    public static boolean tempUserLoginDisabled = false;
    private static String configVersionKey = "config_version";
    static String configGlobalKey = "config_global";
    static String configMailInfoKey = "config_mailinfo";
    /**
     * Mode of the page shown last: 1 for account or remembered login, 4 for name registration, 8
     * for temp user or agreement, 9 for password reset, 10 for email sent, or whatever mode was
     * passed to showBindPage.
     */
    public static int loginMode = 0;
    static final String TAG = LoginManager.class.getSimpleName();
    private static LoginManager instance = null;
    /**
     * Hosts rootLayout. createDialog makes a new one at every entry point and hideDialog sets it
     * back to null, so showDialog does nothing between those two calls.
     */
    static Dialog loginDialog = null;
    /**
     * Context from the latest entry point. signOutThirdParty casts it to Activity, so flows that
     * reach that path must be started with an Activity.
     */
    static Context context = null;
    public static DeviceInfo appInfo = null;
    /**
     * Account from the last successful login, or null. getCurrentUser puts an empty LoginInfo in
     * its place, so callers of that method never see null.
     */
    static LoginInfo currentUser = null;
    static AccountStore accountStore = null;
    /**
     * Cached result of accountStore.getAccountList. It is valid only while accountListLoaded is
     * true.
     */
    static ArrayList accountList = null;
    /**
     * Prefilled into the account field of the password-reset panel by showPasswordPage.
     */
    public static String lastAccountName = "";
    /**
     * These keys live in the userStatPrefs file. They hold the storage-permission state, the
     * number of startLogin calls, and whether any login has ever succeeded on the device.
     */
    protected static String sdcardPermissionKey = "sdcard_permission";
    private static String userStatPrefs = "user_stat";
    protected static String loginCountKey = "login_count";
    protected static String loginEverKey = "login_ever";
    private GradientDrawable topLineBackground;
    String loginErrorMessage;
    /**
     * Which entry point built the current dialog: 1 is startLogin, 2 is startSwitchAccount, 3 is
     * startTempUserUpgrade or startBindAccount.
     */
    int entryMode = 0;
    FrameLayout contentContainer = null;
    private ViewGroup rootLayout = null;
    private FrameLayout overlayLayout = null;
    FrameLayout pageContainer = null;
    /**
     * Top of the page back stack. Each page reaches its predecessor through setPrevious and
     * getPrevious.
     */
    private LoginPage currentPage = null;
    LoginPanel loginPanel = null;
    private LoginPanel nameRegisterPanel = null;
    private ForgotPasswordPanel forgotPasswordPanel = null;
    private ForgotPasswordPanel emailSentPanel = null;
    private AccountView accountView = null;
    private InputFormPage inputFormPage = null;
    private AutoLoginPage autoLoginPage = null;
    private LoginPanel extraLoginPanel = null;
    private LoginPanel tempUserPanel = null;
    private RegisterPanel registerPanel = null;
    MessageView messageView = null;
    private ToastView toastView = null;
    /**
     * Receives the final result. It is volatile, so a write made on one thread is seen by others
     * that read the field.
     */
    volatile WelvarenDialogListener dialogListener = null;
    /**
     * Rebuilt in onLoginSuccess from the result bundle, replacing any earlier value.
     */
    volatile PendingResult pendingResult = null;
    int pageFlag = 9;
    /**
     * Time of the last startLogin call. login compares against it to drop calls made less than
     * 2000 ms later.
     */
    private long lastLoginTime = 0L;
    private TopLineView topLineView = null;
    /**
     * Set by cancelAutoLogin. It is cleared whenever an auto-login starts or its page is shown.
     */
    boolean autoLoginCanceled = false;
    private boolean showRegisterButton = false;
    /**
     * True while a page slide runs. During that time switchPage ignores requests and
     * backToPreviousPage reports the back action as handled.
     */
    boolean animating = false;
    long lastTimestamp = 0L;
    /**
     * Listener objects are created once per manager and handed to every panel. Each one holds a
     * reference back to this manager.
     */
    private DialogInterface.OnKeyListener keyListener = new LoginKeyListener(this);
    private View.OnClickListener clickListener = new PageClickListener(this);
    private LoginPanelListener loginPanelListener = new LoginPanelHandler(this);
    private RegisterCallback registerCallback = new RegisterHandler(this);
    TempUserManager tempUserManager = null;
    private ForgotPasswordCallback forgotPasswordCallback = new ForgotPasswordHandler(this);
    boolean accountListLoaded = false;
    private OnItemClickListener accountViewListener = new AccountViewHandler(this);
    private PageCallback pageCallback = new PageCallbackImpl(this);
    /**
     * Set by autoLogin and cleared by requestLogin. If it is still set when onLoginSuccess runs
     * for a device that has logged in before, the bind/switch page is shown instead of completing.
     */
    private boolean autoLoginPending = false;

    private LoginManager() {
    }

    /**
     * Shows the main login panel, creating and wiring it on first use. Apart from the register
     * container, the only difference from showRememberedLogin is that onPanelShown gets false here
     * instead of true.
     */
    final void showAccountLogin() {
        loginMode = 1;
        if (loginPanel == null) {
            loginPanel = new LoginPanel(context);
            loginPanel.setClickListener(clickListener);
            loginPanel.setListener(loginPanelListener);
        }
        // History is refreshed on every show, not only on creation, so the panel reflects the
        // store's current contents.
        loginPanel.refreshHistory();
        loginPanel.onPanelShown(false);
        switchPage(loginPanel);
    }

    final void showRememberedLogin() {
        loginMode = 1;
        if (loginPanel == null) {
            loginPanel = new LoginPanel(context);
            loginPanel.setClickListener(clickListener);
            loginPanel.setListener(loginPanelListener);
            // Applied only when the panel is first built. A reused panel keeps whatever visibility
            // its container already had.
            if (showRegisterButton) {
                loginPanel.containerView.setVisibility(View.VISIBLE);
            }
        }
        loginPanel.refreshHistory();
        loginPanel.onPanelShown(true);
        switchPage(loginPanel);
    }

    /**
     * Records a tracking event, then shows the password-reset panel in mode 9.
     */
    final void showPasswordPage() {
        DataCache.track(context, "pwd_01", "pwd_open_page", "");
        loginMode = 9;
        if (forgotPasswordPanel == null) {
            forgotPasswordPanel = new ForgotPasswordPanel(context);
            forgotPasswordPanel.setClickListener(clickListener);
            forgotPasswordPanel.setCallback(forgotPasswordCallback);
            forgotPasswordPanel.setMode(9);
            forgotPasswordPanel.containerView.setVisibility(View.VISIBLE);
        } else {
            forgotPasswordPanel.accountField.label.setText(LocalizedStrings.get("\u8d26    \u53f7"));
            forgotPasswordPanel.actionButton.setText(LocalizedStrings.get("\u9001\u4fe1"));
            forgotPasswordPanel.infoView.setText(LocalizedStrings.get("\u5c06\u4f1a\u5411\u60a8\u6ce8\u518c\u586b\u5199\u7684email\u4fe1\u7bb1\u4e2d\u53d1\u9001\u4fe1\u4ef6"));
            forgotPasswordPanel.accountField.editText.setHint(LocalizedStrings.get("\u8bf7\u8f93\u51654399\u624b\u6e38\u4f1a\u5458\u8d26\u53f7"));
        }
        // Prefills the account with lastAccountName, which may still be its empty initial value.
        forgotPasswordPanel.accountField.editText.setText(lastAccountName);
        switchPage(forgotPasswordPanel);
    }

    final void showEmailSentPage() {
        loginMode = 10;
        if (emailSentPanel == null) {
            emailSentPanel = new ForgotPasswordPanel(context);
            emailSentPanel.setClickListener(clickListener);
            emailSentPanel.setMode(10);
            emailSentPanel.setCallback(forgotPasswordCallback);
            emailSentPanel.containerView.setVisibility(View.VISIBLE);
        } else {
            emailSentPanel.actionButton.setText(LocalizedStrings.get("\u767b\u5f55\u4fe1\u7bb1"));
            emailSentPanel.accountField.label.setText(LocalizedStrings.get("\u8d26    \u53f7"));
        }
        // The info text is set on every show, for new and reused panels alike.
        emailSentPanel.infoView.setText(LocalizedStrings.get("\u4fe1\u4ef6\u5df2\u7ecf\u5bc4\u81f3")
                + LocalizedStrings.get("\u8bf7\u767b\u5f55email\u4fe1\u7bb1\uff0c\u6309\u7167\u4fe1\u4ef6\u5185\u7684\u63d0\u793a\u91cd\u7f6e\u60a8\u7684\u5bc6\u7801\u3002"));
        switchPage(emailSentPanel);
    }

    final void showTempUserPage() {
        loginMode = 8;
        if (tempUserPanel == null) {
            tempUserPanel = new LoginPanel(context);
            tempUserPanel.setClickListener(clickListener);
            tempUserPanel.setListener(loginPanelListener);
            tempUserPanel.setMode(8);
        }
        switchPage(tempUserPanel);
    }

    /**
     * Always builds a fresh RegisterPanel and drops any earlier one, so no state from a previous
     * visit carries over.
     */
    final void showAgreementPage() {
        loginMode = 8;
        if (registerPanel != null) {
            registerPanel = null;
        }
        registerPanel = new RegisterPanel(context);
        registerPanel.setCallback(registerCallback);
        switchPage(registerPanel);
    }

    /**
     * Hides the soft keyboard on the current page before it is left; for a LoginPanel it also
     * closes the account dropdown. backToPreviousPage calls it first.
     */
    final void refreshCurrentPage() {
        if (currentPage != null) {
            if (currentPage instanceof LoginPanel) {
                hideKeyboard(((LoginPanel) currentPage).passwordField.editText);
                ((LoginPanel) currentPage).hideDropdown();
            } else if (!(currentPage instanceof AccountView) && currentPage instanceof InputFormPage) {
                hideKeyboard(((InputFormPage) currentPage).inputField.editText);
            }
        }
    }

    /**
     * Always replaces any existing TempUserManager with a new one and starts its login. The
     * outcome arrives through TempUserLoginCallback.
     */
    final void startTempUserLogin() {
        if (tempUserManager != null) {
            tempUserManager = null;
        }
        if (tempUserManager == null) {
            tempUserManager = new TempUserManager(context, new TempUserLoginCallback(this));
            tempUserManager.login();
        }
    }

    /**
     * Logs app and device details and shows them in an alert. Does nothing until initDependencies
     * has set appInfo.
     */
    final void showDebugInfo() {
        if (appInfo != null) {
            String title = "" + appInfo.appName;
            String info = "base: " + WelvarenSDK.SDK_VERSION;
            info = info + "\nclientId: " + appInfo.gameId;
            info = info + "\nserverId: " + appInfo.serverId;
            info = info + "\nchannel_id: " + appInfo.channelCode;
            info = info + "\ndid: " + appInfo.did;
            info = info + "\nregister: " + appInfo.defaultRegister;
            info = info + "\nnetworkType: " + appInfo.networkName;
            info = info + "\nappVersion: " + appInfo.appVersion;
            info = info + "\nosVersion: " + appInfo.osVersion;
            info = info + "\n: " + appInfo.extraInfo;
            info = info + "\n" + appInfo.screenSize;
            Log.i("", title + "\n" + info);
            MessageUtils.showAlertDialog(context, title, info);
        }
    }

    /**
     * Loads the account list from accountStore once, then serves the cached list until
     * forgetAccount, clearCurrentUser or resetState clears accountListLoaded. Needs accountStore,
     * so it works only after initDependencies.
     */
    final ArrayList getAccountList() {
        if (!accountListLoaded) {
            accountList = accountStore.getAccountList();
            accountListLoaded = true;
        }
        return accountList;
    }

    /**
     * Creates the single instance on the first call; later calls return the same one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Common finish for every successful login. It stores the account, reports analytics, builds
     * the result bundle, and then either delivers the bundle or defers it behind the bind page. It
     * also triggers follow-up push and payment setup.
     */
    void onLoginSuccess(int type, LoginInfo info) {
        // Type 2 logins go to the primary slot and every other type to the secondary slot, with
        // the other slot cleared. startLoginFlow tries primary first, then secondary, so only this
        // newest account is auto-logged-in next time.
        if (type == 2) {
            accountStore.saveToSlot(null, AccountStore.SLOT_SECONDARY);
            accountStore.saveToSlot(info, AccountStore.SLOT_PRIMARY);
            accountStore.saveAccount(info);
        } else {
            accountStore.saveToSlot(null, AccountStore.SLOT_PRIMARY);
            accountStore.saveToSlot(info, AccountStore.SLOT_SECONDARY);
            accountStore.saveAccount(info);
            Log.i("sdk log", "saveLoginEver");
        }
        currentUser = info;
        // Types 7 and 8 are the bind logins, so the bound username is added to BindHistory.
        if (type == 7 || type == 8) {
            BindHistory bindHistory = new BindHistory(context);
            if (info != null) {
                bindHistory.add(info.username);
            }
        }
        // isNewGameUser equal to "0" counts as a login event. Any other value, including null or a
        // null info, is reported as a registration.
        if (info != null && "0".equals(info.isNewGameUser)) {
            WelvarenMedia.getInstance().loginEvent(context);
        } else {
            WelvarenMedia.getInstance().registerEvent(context);
        }
        // The bundle is built before the UserRecord below is saved. Its serverLastLogin therefore
        // carries the timestamp from the previous login.
        Bundle bundle = buildResultBundle(info);
        // The "common" entry is the query string from buildSignedParams, built from currentUser,
        // which was just set to info.
        bundle.putString("common", buildSignedParams(currentUser, appInfo));
        if (info != null) {
            // This login is the one the next login of the account reports as serverLastLogin.
            UserRecord record = new UserRecord();
            record.deviceTag = info.suid;
            record.uid = info.suid;
            record.tag = WelvarenSDK.mClientId;
            record.timestamp = info.timestamp;
            UserDao.save(UserDao.getDatabase(), record);
        }
        // Any auto-login page still showing is cancelled, because the login has now finished.
        if (autoLoginPage != null) {
            autoLoginPage.cancel();
        }
        pendingResult = new BundlePendingResult(this, bundle);
        // Client type "8" always completes at once. Otherwise, a completed auto-login on a device
        // that has logged in before opens the bind page: mode 2 for a temp account, 1 otherwise.
        // Every other case calls onComplete and closes the dialog.
        if ("8".equals(DeviceInfo.getInstance(context).clientType)) {
            if (dialogListener != null && bundle != null) {
                dialogListener.onComplete(bundle);
            }
            hideDialog();
        } else if (isLoginEver(context)) {
            if (autoLoginPending) {
                if (info.isTmpAccount()) {
                    showBindPage(2);
                } else {
                    showBindPage(1);
                }
                autoLoginPending = false;
            } else {
                if (dialogListener != null && bundle != null) {
                    dialogListener.onComplete(bundle);
                }
                hideDialog();
            }
        } else {
            if (dialogListener != null && bundle != null) {
                dialogListener.onComplete(bundle);
            }
            hideDialog();
        }
        // Set only after the branch above. The first successful login on a device therefore always
        // completes directly, even when it came from an auto-login.
        setLoginEver(context, true);
        // Region "6" registers for push only when the Firebase instance-id class can be loaded.
        // When it is missing, the ClassNotFoundException is logged and registration is skipped.
        if ("6".equals(WelvarenSDK.mRegion)) {
            try {
                Class.forName("com.google.firebase.iid.FirebaseInstanceId");
                PushIdentity.getInstance().register(context, info.suid);
            } catch (ClassNotFoundException e) {
                Log.i("sdk log", e.toString());
            }
        }
        if (context != null) {
            // The login_type file is opened with MODE_MULTI_PROCESS, and assistant_logout is reset
            // to false after each login.
            SharedPreferences.Editor editor = context.getSharedPreferences("login_type", Context.MODE_MULTI_PROCESS).edit();
            editor.putBoolean("assistant_logout", false);
            editor.apply();
        }
        // Client types 5, 6 and 8 each load their own payment setup after login. Other types load
        // none.
        if ("5".equals(DeviceInfo.getInstance(context).clientType)) {
            PayConfig.getInstance().loadConfig(context);
        } else if ("6".equals(DeviceInfo.getInstance(context).clientType)) {
            com.welvaren.sdk.pay.channel.PayConfig.getInstance().loadPayConfig(context);
        } else if ("8".equals(DeviceInfo.getInstance(context).clientType)) {
            RechargeManager.getInstance().start(context);
        }
        WelvarenSDK.getInstance().updateUserInfoToAssistant();
        Log.i("sdk log", "updateUserInfoToAssistant");
    }

    /**
     * Order matters here. The static context must be set before createLayout builds MessageView
     * and ToastView from it, and createDialog must run before setContentView. Caching is turned
     * off for GET and POST on the default client.
     */
    private void initDependencies(Context context) {
        LoginManager.context = context;
        UiHelper.init(context);
        HttpConfig.setDefaultCacheExpiry(1L);
        HttpClient.defaultClient.setCacheEnabled(HttpMethod.GET, false);
        HttpClient.defaultClient.setCacheEnabled(HttpMethod.POST, false);
        AccountDataHelper.init(context);
        AccountDao.init(context);
        UserDao.init(context);
        appInfo = DeviceInfo.getInstance(context);
        accountStore = new AccountStore(context);
        createDialog(context);
        createLayout(context);
        loginDialog.setContentView(rootLayout);
        rootLayout.setOnClickListener(new RootClickListener(this));
        // Localized default error text, kept on the instance.
        loginErrorMessage = LocalizedStrings.get("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
    }

    /**
     * Starts Sign in with Apple in a web dialog. The client id comes from manifest metadata; when
     * it is missing, only a toast is shown. The authorize URL asks for both a code and an
     * id_token, returned in the URL fragment, with the SDK's login_with_token endpoint as the
     * redirect.
     */
    void startAppleLogin(Context context, int type) {
        if (context != null) {
            LoginManager.iosLoginType = type;
            String clientId = AppMetaData.getMetaData(context, "com.welvaren.ios.client.id");
            if (TextUtils.isEmpty(clientId)) {
                ToastUtils.showToast(context,
                        "IOS \u767b\u5f55\u5931\u8d25\uff0c\u8054\u7cfb\u661f\u6cb3\u5de5\u4f5c\u5ba4\uff0c\u914d\u7f6eIOS clientId");
            } else {
                String redirectUri = ApiConfig.appBaseUrl + "user/apple/login_with_token";
                WelvarenParameters parameters = new WelvarenParameters();
                parameters.add("client_id", clientId);
                parameters.add("redirect_uri", redirectUri);
                parameters.add("response_type", "code id_token");
                parameters.add("response_mode", "fragment");
                parameters.add("state", "Nova");
                String url = "https://appleid.apple.com/auth/authorize?" + AppMetaData.buildQuery(parameters);
                DebugLog.logInfo("AppleLogin", "IOS request Url:" + url);
                new WebAuthDialog(LoginManager.context, url, new IosLoginWelvarenDialogListenerImpl(this))
                        .show(LocalizedStrings.get("Apple\u767b\u5f55"));
            }
        }
    }

    /**
     * Written with apply, so it persists in the background; isLoginEver reads it back.
     */
    private void setLoginEver(Context context, boolean loginEver) {
        context.getSharedPreferences(userStatPrefs, Context.MODE_PRIVATE).edit().putBoolean(loginEverKey, loginEver).apply();
    }

    /**
     * Always animates the switch.
     */
    private void switchViews(View oldView, View newView, boolean back) {
        transitionViews(oldView, newView, back, true);
    }

    /**
     * Handles three cases. With only a new view, or only an old view, that view is added if needed
     * and made visible without animation. With both views, they slide. When both are null, nothing
     * happens.
     */
    private void transitionViews(View oldView, View newView, boolean back, boolean animate) {
        if (newView != null || oldView != null) {
            if (newView != null && oldView == null) {
                if (!isInContainer(newView) && pageContainer != null) {
                    pageContainer.addView(newView);
                }
                newView.setVisibility(View.VISIBLE);
            } else if (newView == null && oldView != null) {
                if (!isInContainer(oldView) && pageContainer != null) {
                    pageContainer.addView(oldView);
                }
                oldView.setVisibility(View.VISIBLE);
            } else {
                animating = true;
                // horizontal offsets, relative to the view's own width
                int[] offsets = {0, -1, 1, 0};
                // Going forward, the old view moves from 0 to -1 of its width (out to the left)
                // while the new one moves from 1 to 0 (in from the right). With back set, the
                // array becomes {0, 1, -1, 0}, so the old view leaves to the right and the new one
                // enters from the left.
                if (back) {
                    offsets = new int[]{0, 1, -1, 0};
                }
                TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, offsets[0], Animation.RELATIVE_TO_SELF, offsets[1],
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, offsets[2], Animation.RELATIVE_TO_SELF, offsets[3],
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                // Both slides last 250 ms, run once, and move at constant speed.
                outAnimation.setDuration(250);
                outAnimation.setRepeatCount(0);
                outAnimation.setInterpolator(new LinearInterpolator());
                inAnimation.setDuration(250);
                inAnimation.setRepeatCount(0);
                inAnimation.setInterpolator(new LinearInterpolator());
                // Only the outgoing animation gets a listener, and it is constructed with both
                // views.
                outAnimation.setAnimationListener(new SwitchAnimationListener(this, oldView, newView));
                // On this path pageContainer must be non-null. Each view is added only if it is
                // not already a child, so it is never added twice.
                if (!isInContainer(oldView)) {
                    pageContainer.addView(oldView);
                }
                if (!isInContainer(newView)) {
                    pageContainer.addView(newView);
                }
                oldView.clearAnimation();
                newView.clearAnimation();
                // Without animation, animating is cleared at once and the old view is hidden with
                // GONE right away. With animation, the old view stays VISIBLE while it slides out.
                if (animate) {
                    oldView.startAnimation(outAnimation);
                    newView.startAnimation(inAnimation);
                } else {
                    animating = false;
                }
                oldView.setVisibility(animate ? View.VISIBLE : View.GONE);
                newView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideKeyboard(EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Recovers after a failed auto-login. The saved account is forgotten only when the network is
     * available, so a failure while offline keeps it for another attempt.
     */
    void onAutoLoginFailed(LoginInfo info, boolean showingAutoPage, boolean fallback, String message) {
        Log.i("sdk log", "msg:" + message);
        if (NetworkUtils.isNetworkAvailable(context)) {
            forgetAccount(info);
        }
        // If the auto-login page was showing, it is cancelled. The alternate login follows when
        // fallback is set, otherwise the remembered-login panel. If that page was not showing, a
        // hidden dialog is shown with the panel, while a dialog already showing gets its login
        // panel reset to mode 1.
        if (showingAutoPage) {
            if (autoLoginPage != null) {
                autoLoginPage.cancel();
            }
            MessageUtils.showToast(context, message);
            if (fallback) {
                AlternateLoginManager.getInstance().start(context, dialogListener);
            } else {
                showRememberedLogin();
            }
        } else if (loginDialog != null) {
            if (!loginDialog.isShowing()) {
                Log.i("sdk log", "isShowing:false");
                showDialog();
                showRememberedLogin();
            } else {
                MessageUtils.showToast(context, message);
                Log.i("sdk log", "isShowing:true");
                if (loginPanel != null) {
                    loginPanel.setMode(1);
                    loginPanel.refreshHistory();
                    loginPanel.onPanelShown(true);
                } else {
                    showDialog();
                    showRememberedLogin();
                }
            }
        }
        // In every case the password field is emptied and the captcha refreshed.
        if (loginPanel != null) {
            loginPanel.passwordField.editText.setText("");
            loginPanel.refreshCaptcha();
        }
    }

    /**
     * Sends the account login or registration as a POST. Type 4 registers. Type 7 logs in and
     * binds the current temp user (game_user, need_bind, game_bind_suid). Type 8 registers with
     * tmp_user_name. Any other type logs in plainly.
     */
    void requestLogin(LoginRequest request) {
        // A manual request clears autoLoginPending, so onLoginSuccess completes normally rather
        // than showing the bind page.
        autoLoginPending = false;
        RequestParams params = new RequestParams();
        appInfo.fillRequestParams(params);
        params.addBodyParameter("redirect_uri", ApiConfig.redirectUrl);
        String path = "";
        String action;
        if (request.type == 4) {
            action = "reg";
            path = "user/entry/register";
        } else if (request.type == 7) {
            action = "login";
            path = "user/entry/login";
            params.addBodyParameter("game_user", "" + request.gameUser);
            params.addBodyParameter("need_bind", "" + request.needBind);
            params.addBodyParameter("game_bind_suid", "" + request.bindSuid);
        } else if (request.type == 8) {
            action = "reg";
            path = "user/entry/register";
            params.addBodyParameter("tmp_user_name", "" + request.gameUser);
        } else {
            action = "login";
            path = "user/entry/login";
        }
        params.addBodyParameter("_a", action);
        params.addBodyParameter("user_name", request.userName);
        params.addBodyParameter("user_pwd", request.password);
        // Captcha fields are sent only when they are set.
        if (request.captchaId != null) {
            params.addBodyParameter("captchaId", request.captchaId);
        }
        if (request.captcha != null) {
            params.addBodyParameter("captcha", request.captcha);
        }
        // The language preference is sent as a Cookie header.
        params.addHeader("Cookie", LanguageUtils.getSpecLangParam(context));
        String url = ApiConfig.getBaseUrl() + path;
        // The callback gets a new LoginRequest constructed from this one, together with this
        // manager.
        LoginRequest retryRequest = new LoginRequest(this, request);
        HttpClient httpClient = new HttpClient();
        httpClient.setCacheExpiry(100L);
        httpClient.send(HttpMethod.POST, url, params, new LoginRequestCallback(this, retryRequest));
    }

    /**
     * Ignored while a slide is running. Otherwise it links the new page to the current one, so
     * goBack can return, and slides forward.
     */
    void switchPage(LoginPage page) {
        if (!animating) {
            // Reapplies the white rounded background, which clearBackground removes for the
            // auto-login page.
            ensureTopLine();
            LoginPage previous = currentPage;
            switchViews(previous == null ? null : previous.getView(), page != null ? page.getView() : null, false);
            if (page != null) {
                page.setPrevious(previous);
            }
            currentPage = page;
        }
    }

    /**
     * Turns panel input into a LoginRequest. Mode 4 becomes a type 4 registration. Modes 7 and 8
     * become bind requests of the same type, but only if the current user has credentials and is a
     * temp account. Any other mode, for example 1, becomes a type 1 login.
     */
    void submitAccountForm(LoginPanel panel, int mode, String userName, String password) {
        LoginRequest request = null;
        hideKeyboard(panel.passwordField.editText);
        LoginRequest newRequest = new LoginRequest(this);
        newRequest.userName = userName;
        newRequest.password = password;
        String loadingText;
        if (mode == 4) {
            DataCache.track(context, "reg_33", "reg_name_click_submit", "");
            newRequest.type = 4;
            loadingText = LocalizedStrings.get("\u6ce8\u518c\u4e2d...");
            request = newRequest;
        } else if (mode != 7 && mode != 8) {
            newRequest.type = 1;
            loadingText = LocalizedStrings.get("\u767b\u5f55\u4e2d...");
            request = newRequest;
        } else {
            newRequest.type = mode == 7 ? 7 : 8;
            if (mode == 7) {
                loadingText = LocalizedStrings.get("\u767b\u5f55\u5e76\u7ed1\u5b9a\u4e2d...");
            } else {
                loadingText = LocalizedStrings.get("\u6ce8\u518c\u5e76\u7ed1\u5b9a\u4e2d...");
            }
            // When a bind check fails, a toast is shown and both loadingText and request stay
            // null, so neither the loading overlay nor a request follows.
            if (!getCurrentUser().hasCredentials()) {
                MessageUtils.showToast(context, LocalizedStrings.get("\u8bf7\u5148\u767b\u5f55"));
                loadingText = null;
            } else if (!getCurrentUser().isTmpAccount()) {
                MessageUtils.showToast(context, LocalizedStrings.get("\u8be5\u8d26\u53f7\u65e0\u9700\u7ed1\u5b9a"));
                loadingText = null;
            } else {
                newRequest.gameUser = getCurrentUser().username;
                newRequest.needBind = "1";
                newRequest.bindSuid = getCurrentUser().suid;
                request = newRequest;
            }
        }
        if (loadingText != null) {
            showLoading(loadingText);
        }
        if (request != null) {
            requestLogin(request);
        }
    }

    /**
     * Puts the auto-login page directly into the container, bypassing switchPage. currentPage and
     * the back stack are left untouched.
     */
    private void showAutoLoginPage(String accountType, String userName) {
        if (autoLoginPage == null) {
            autoLoginPage = new AutoLoginPage(context);
            autoLoginPage.cancelButton.setOnClickListener(new AutoLoginCancelListener(this));
        }
        autoLoginPage.show(accountType, userName);
        pageContainer.removeAllViews();
        pageContainer.addView(autoLoginPage.getView());
        autoLoginCanceled = false;
    }

    /**
     * Sends Apple's identity token and authorization code by GET. Type 7 also sends the current
     * user's oauth_token with bind_tmp_user yes, so the Apple account is attached to the temp
     * user; other types send bind_tmp_user no.
     */
    void loginWithAppleToken(String identityToken, String authorizationCode, int type) {
        String url = ApiConfig.appBaseUrl + "user/apple/login_with_token";
        DebugLog.logInfo("AppleLogin", "ios login token received");
        RequestParams params = new RequestParams();
        appInfo.fillRequestParams(params);
        params.addBodyParameter("identityToken", identityToken);
        params.addBodyParameter("authorizationCode", authorizationCode);
        if (type == 7) {
            params.addBodyParameter("oauth_token", getInstance().getCurrentUser().accessToken);
            params.addBodyParameter("bind_tmp_user", "yes");
        } else {
            params.addBodyParameter("bind_tmp_user", "no");
        }
        HttpClient httpClient = new HttpClient();
        LoginRequest request = new LoginRequest(this);
        request.type = type;
        httpClient.setCacheExpiry(100L);
        showLoading(LocalizedStrings.get("\u767b\u5f55\u4e2d..."));
        httpClient.send(HttpMethod.GET, url, params, new LoginRequestCallback(this, request));
    }

    /**
     * Compares by identity against pageContainer's direct children. Returns false when the
     * container is null.
     */
    private boolean isInContainer(View view) {
        boolean found = false;
        if (pageContainer != null) {
            for (int index = 0; index < pageContainer.getChildCount(); index++) {
                if (view == pageContainer.getChildAt(index)) {
                    return true;
                }
            }
            return found;
        }
        return found;
    }

    /**
     * Returns true when the back action was consumed, either during a slide or because a previous
     * page existed. At the root page it returns false and leaves currentPage null.
     */
    private boolean backToPreviousPage(boolean animate) {
        refreshCurrentPage();
        boolean handled;
        if (animating) {
            handled = true;
        } else {
            LoginPage previous;
            if (currentPage == null) {
                previous = null;
            } else {
                previous = currentPage.getPrevious();
            }
            LoginPage current = currentPage;
            // With no previous page, transitionViews keeps the current view visible without
            // animation.
            transitionViews(current == null ? null : current.getView(), previous != null ? previous.getView() : null, true, animate);
            currentPage = previous;
            handled = previous != null;
        }
        return handled;
    }

    /**
     * Usernames of up to 22 characters are shown whole. Longer ones become the first 21 characters
     * plus "...", so a 30-character name shows as 24 characters.
     */
    void showBindPage(int mode) {
        loginMode = mode;
        if (accountView == null) {
            accountView = new AccountView(context);
            accountView.setListener(accountViewListener);
        }
        if (getCurrentUser().username.length() <= 22) {
            accountView.userName = getCurrentUser().username;
        } else {
            String shortName = getCurrentUser().username.substring(0, 21);
            accountView.userName = shortName + "...";
        }
        accountView.setMode(mode);
        switchPage(accountView);
    }

    /**
     * Back-key handling goes through keyListener. Touches outside the dialog do not cancel it,
     * window animations are off, and dismissal is reported to LoginDismissListener.
     */
    private void createDialog(Context context) {
        loginDialog = DialogFactory.create(context);
        loginDialog.setOnKeyListener(keyListener);
        loginDialog.setCancelable(true);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setOnDismissListener(new LoginDismissListener(this));
        loginDialog.getWindow().setWindowAnimations(0);
    }

    /**
     * Stores the count with apply. startLogin reads it back through getLoginCount and writes it
     * incremented by one.
     */
    private void saveLoginCount(Context context, int count) {
        context.getSharedPreferences(userStatPrefs, Context.MODE_PRIVATE).edit().putInt(loginCountKey, count).apply();
    }

    /**
     * For an account whose name contains facebook or google, signs out of that provider and
     * immediately starts its sign-in again, using request code 5 or 6. context must be an Activity
     * here.
     */
    private void signOutThirdParty(LoginInfo info) {
        if (info.username.contains("facebook")) {
            facebookRequestCode = 5;
            WelvarenSDK.getInstance().facebookLogout();
            WelvarenSDK.getInstance().facebookSignIn((Activity) context, facebookRequestCode);
        } else if (info.username.contains("google")) {
            googleRequestCode = 6;
            WelvarenSDK.getInstance().googleSignOut();
            WelvarenSDK.getInstance().googleSignInAccount((Activity) context);
        }
    }

    /**
     * Posts a ShowPageRunnable on pageContainer to run 100 ms later. Needs pageContainer to be
     * non-null.
     */
    private void showPageDelayed(LoginPage page) {
        if (page != null) {
            pageContainer.postDelayed(new ShowPageRunnable(this, page), 100L);
        }
    }

    /**
     * The dialog is not cancelable, so the user has to pick either the find-password button or the
     * retry button.
     */
    private void sendPasswordErrorDialog(String title, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message = LocalizedStrings.get("\u5e33\u865f\u6216\u5bc6\u78bc\u8f38\u5165\u932f\u8aa4");
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(LocalizedStrings.get("\u627e\u56de\u5bc6\u78bc"), new FindPasswordListener(this));
        builder.setNegativeButton(negativeText, new RetryListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Code 2003 asks whether to log in with the bound Facebook account, and 2004 with the bound
     * Google account. Any other code only shows the server message as a toast.
     */
    void showBoundAccountDialog(int code, String message) {
        String question;
        if (code == 2003) {
            question = LocalizedStrings.get("\u60a8\u5df2\u7ecf\u7ed1\u5b9afacebook\u8d26\u53f7,\u662f\u5426\u4f7f\u7528facebook\u8d26\u53f7\u767b\u5f55\uff1f");
        } else {
            if (code != 2004) {
                MessageUtils.showToast(context, message);
                return;
            }
            question = LocalizedStrings.get("\u60a8\u5df2\u7ecf\u7ed1\u5b9agoogle\u8d26\u53f7,\u662f\u5426\u4f7f\u7528google\u8d26\u53f7\u767b\u5f55\uff1f");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(LocalizedStrings.get("\u5e2e\u52a9")).setMessage(question);
        builder.setPositiveButton(LocalizedStrings.get("\u662f"), new BoundAccountLoginListener(this, code))
                .setNegativeButton(LocalizedStrings.get("\u5426"), new BoundAccountCancelListener(this)).show();
    }

    /**
     * Builds the view tree. rootLayout is transparent and fills the window. It holds screenLayout,
     * which centers contentContainer. contentContainer stacks pageContainer and, above it,
     * overlayLayout.
     */
    private void createLayout(Context context) {
        rootLayout = new FrameLayout(context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -1);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.setLayoutParams(rootParams);
        contentContainer = new FrameLayout(context);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -1);
        contentParams.gravity = Gravity.CENTER;
        // contentContainer's size is fixed in dp by orientation, and the screen counts as
        // landscape when its width exceeds its height.
        if (UiHelper.screenWidth > UiHelper.screenHeight) {
            contentParams.width = UiHelper.dp(BaseLoginView.landscapeWidth);
            contentParams.height = UiHelper.dp(BaseLoginView.landscapeHeight);
        } else {
            contentParams.width = UiHelper.dp(BaseLoginView.portraitWidth);
            contentParams.height = UiHelper.dp(BaseLoginView.portraitHeight);
        }
        contentContainer.setLayoutParams(contentParams);
        ensureTopLine();
        overlayLayout = new FrameLayout(context);
        overlayLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        pageContainer = new FrameLayout(context);
        pageContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        contentContainer.addView(pageContainer);
        contentContainer.addView(overlayLayout);
        FrameLayout screenLayout = new FrameLayout(context);
        FrameLayout.LayoutParams screenParams = new FrameLayout.LayoutParams(-1, -1);
        screenParams.gravity = Gravity.CENTER;
        // screenLayout always takes landscape dimensions. For example, screenWidth 1080 and
        // screenHeight 1920 produce a layout 1920 wide and 1080 high.
        if (UiHelper.screenWidth > UiHelper.screenHeight) {
            screenParams.width = UiHelper.screenWidth;
            screenParams.height = UiHelper.screenHeight;
        } else {
            screenParams.width = UiHelper.screenHeight;
            screenParams.height = UiHelper.screenWidth;
        }
        screenLayout.setLayoutParams(screenParams);
        screenLayout.addView(contentContainer);
        rootLayout.addView(screenLayout);
        // overlayLayout was added after pageContainer, so the message and toast views draw over
        // the pages. It stays GONE until showLoading.
        messageView = new MessageView(LoginManager.context);
        overlayLayout.addView(messageView.getView());
        toastView = new ToastView(LoginManager.context);
        overlayLayout.addView(toastView.getView());
        pageContainer.removeAllViews();
        overlayLayout.setVisibility(View.GONE);
    }

    /**
     * Matches the slots by suid, ignoring case. The account list cache is invalidated even when
     * info is null.
     */
    private void forgetAccount(LoginInfo info) {
        accountListLoaded = false;
        if (info != null && accountStore != null) {
            LoginInfo primary = accountStore.getSlot(AccountStore.SLOT_PRIMARY);
            if (primary != null && info.suid != null && info.suid.equalsIgnoreCase(primary.suid)) {
                accountStore.saveToSlot(null, AccountStore.SLOT_PRIMARY);
            }
            LoginInfo secondary = accountStore.getSlot(AccountStore.SLOT_SECONDARY);
            if (secondary != null && info.suid != null && info.suid.equalsIgnoreCase(secondary.suid)) {
                accountStore.saveToSlot(null, AccountStore.SLOT_SECONDARY);
            }
            accountStore.removeAccount(info);
        }
    }

    /**
     * Inclusive range of 6 to 32: 5 characters fail, 6 and 32 pass, 33 fail. text must not be
     * null.
     */
    boolean isLengthValid(String text) {
        return text.length() >= 6 && text.length() <= 32;
    }

    private int getLoginCount(Context context) {
        return context.getSharedPreferences(userStatPrefs, Context.MODE_PRIVATE).getInt(loginCountKey, 0);
    }

    /**
     * Returns an empty bundle for null info. serverLastLogin is the timestamp stored by an earlier
     * onLoginSuccess for this suid and client id, or "0" when there is no record.
     */
    private Bundle buildResultBundle(LoginInfo info) {
        Bundle bundle = new Bundle();
        if (info != null) {
            bundle.putString("suid", info.suid);
            bundle.putString("username", info.username);
            bundle.putString("timestamp", info.timestamp);
            bundle.putString("signStr", info.signStr);
            bundle.putString("suidSignStr", info.suidSignStr);
            bundle.putString("targetServerId", info.targetServerId);
            bundle.putString("isNewGameUser", info.isNewGameUser);
            UserRecord record = UserDao.findByTdAndTg(UserDao.getDatabase(), info.suid,
                    WelvarenSDK.mClientId);
            bundle.putString("serverLastLogin", record != null ? record.timestamp : "0");
        }
        return bundle;
    }

    /**
     * Offers two buttons, one to close and one to contact support, each handled by its own
     * listener.
     */
    void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(LocalizedStrings.get("\u63d0\u793a"));
        builder.setPositiveButton(LocalizedStrings.get("\u5173\u95ed"), new CloseDialogListener(this));
        builder.setNegativeButton(LocalizedStrings.get("\u8054\u7cfb\u5ba2\u670d"), new ContactServiceListener(this));
        builder.create().show();
    }

    /**
     * Works like forgetAccount but matches by username, ignoring case. A null or whitespace-only
     * name does nothing.
     */
    void forgetAccountByName(String userName) {
        if (userName != null && userName.trim().length() != 0 && accountStore != null) {
            LoginInfo primary = accountStore.getSlot(AccountStore.SLOT_PRIMARY);
            if (primary != null && userName.equalsIgnoreCase(primary.username)) {
                accountStore.saveToSlot(null, AccountStore.SLOT_PRIMARY);
            }
            LoginInfo secondary = accountStore.getSlot(AccountStore.SLOT_SECONDARY);
            if (secondary != null && userName.equalsIgnoreCase(secondary.username)) {
                accountStore.saveToSlot(null, AccountStore.SLOT_SECONDARY);
            }
            accountStore.removeAccountByName(userName);
        }
    }

    /**
     * Defaults to false, so a device with no stored flag counts as never having logged in.
     */
    private boolean isLoginEver(Context context) {
        return context.getSharedPreferences(userStatPrefs, Context.MODE_PRIVATE).getBoolean(loginEverKey, false);
    }

    final void showPasswordHint(String title) {
        DataCache.track(context, "pwd_06", "pwd_open_hint", "");
        sendPasswordErrorDialog(title, LocalizedStrings.get("\u518d\u8a66\u4e00\u6b21"));
    }

    /**
     * Clears the pages before dismissing. loginDialog becomes null either way, so a new dialog has
     * to come from initDependencies.
     */
    final void hideDialog() {
        clearPages();
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
    }

    final void showDialog() {
        if (loginDialog != null) {
            loginDialog.show();
        }
    }

    /**
     * Drops views, panels, the listener and the cached account list, so the next initDependencies
     * starts clean. loginDialog is cleared by hideDialog, which each entry point calls first. The
     * password-reset and register panels are not cleared here.
     */
    final void resetState() {
        if (pageContainer != null) {
            pageContainer.removeAllViews();
        }
        contentContainer = null;
        rootLayout = null;
        overlayLayout = null;
        pageContainer = null;
        currentPage = null;
        loginPanel = null;
        nameRegisterPanel = null;
        accountView = null;
        inputFormPage = null;
        autoLoginPage = null;
        extraLoginPanel = null;
        tempUserPanel = null;
        messageView = null;
        toastView = null;
        topLineView = null;
        dialogListener = null;
        lastTimestamp = 0L;
        accountList = null;
        accountListLoaded = false;
    }

    /**
     * Chooses the first screen of a normal login. A filled slot with an autoStr auto-logs in with
     * the page shown. With both slots empty, the newest saved account decides. A third-party name
     * shows the login panel and restarts that provider's sign-in. A usable autoStr auto-logs in
     * with only the loading overlay. Anything else shows the login panel.
     */
    private void startLoginFlow() {
        boolean showAutoLoginPage = true;
        // The saved accounts are loaded here, before either slot is read.
        checkStoragePermission();
        WelvarenSDK.getInstance().activityBeforeLoginUILog(context);
        LoginInfo autoInfo = accountStore.getSlot(AccountStore.SLOT_PRIMARY);
        if (autoInfo == null) {
            autoInfo = accountStore.getSlot(AccountStore.SLOT_SECONDARY);
        }
        LoginInfo lastAccount;
        int tempUserFallback;
        // tempUserFallback is 1 when no accounts are stored at all, or when a slot was filled. In
        // those cases a temp-user login is the last resort.
        if (autoInfo == null) {
            LoginInfo[] accounts = accountStore.loadAccountList();
            if (accounts != null && accounts.length > 0) {
                lastAccount = accounts[accounts.length - 1];
                if (lastAccount != null && (lastAccount.username.contains("facebook") || lastAccount.username.contains("google"))) {
                    autoInfo = null;
                    tempUserFallback = 0;
                } else if (lastAccount != null && StringUtils.isNotBlank(lastAccount.autoStr) && !"0".equals(lastAccount.autoStr)) {
                    showAutoLoginPage = false;
                    autoInfo = lastAccount;
                    lastAccount = null;
                    tempUserFallback = 0;
                } else {
                    lastAccount = null;
                    autoInfo = null;
                    tempUserFallback = 0;
                }
            } else {
                lastAccount = null;
                autoInfo = null;
                tempUserFallback = 1;
            }
        } else {
            lastAccount = null;
            tempUserFallback = 1;
        }
        // For example, a secondary slot with a non-blank autoStr auto-logs in with the page shown.
        // A slot whose autoStr is blank falls through to the temp-user branch, because
        // tempUserFallback is 1.
        if (autoInfo != null && StringUtils.isNotBlank(autoInfo.autoStr)) {
            autoLogin(autoInfo, showAutoLoginPage, false);
        } else if (lastAccount != null) {
            showDialog();
            showRememberedLogin();
            signOutThirdParty(lastAccount);
        } else if (tempUserFallback != 0) {
            if (tempUserLoginDisabled) {
                showDialog();
                showRememberedLogin();
            } else {
                startTempUserLogin();
            }
        } else {
            showDialog();
            showRememberedLogin();
        }
    }

    /**
     * Where runtime permissions apply, a denied storage permission records false and loads
     * accounts. A granted permission loads accounts if the flag is true (the default); if the flag
     * is false, it migrates the sdcard store once and sets the flag to true. Otherwise, accounts
     * are just loaded.
     */
    private void checkStoragePermission() {
        if (InstallTimeUtil.needsRuntimePermission(context)) {
            if (ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                if (context.getSharedPreferences(userStatPrefs, Context.MODE_PRIVATE).getBoolean(sdcardPermissionKey, true)) {
                    accountStore.loadAccounts();
                } else {
                    accountStore.migrateSdcardStore();
                    context.getSharedPreferences(userStatPrefs, Context.MODE_PRIVATE).edit().putBoolean(sdcardPermissionKey, true).apply();
                }
            } else {
                context.getSharedPreferences(userStatPrefs, Context.MODE_PRIVATE).edit().putBoolean(sdcardPermissionKey, false).apply();
                accountStore.loadAccounts();
            }
        } else {
            accountStore.loadAccounts();
        }
    }

    /**
     * Builds the white rounded background (2 dp corners) only once. It applies that background to
     * contentContainer whenever topLineView is not visible. topLineView is created hidden and is
     * not added to any layout here.
     */
    private void ensureTopLine() {
        if (topLineView == null) {
            int radius = UiHelper.dp(2.0F);
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
            drawable.setCornerRadius(radius);
            topLineBackground = drawable;
            TopLineView view = new TopLineView(context);
            view.setRadius(radius);
            view.setLineColor(-34816);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.height = UiHelper.dp(radius) / 3;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(params);
            topLineView = view;
            topLineView.setVisibility(View.GONE);
        }
        if (topLineView.getVisibility() != View.VISIBLE && contentContainer != null) {
            contentContainer.setBackgroundDrawable(topLineBackground);
        }
    }

    /**
     * Used before the auto-login page so that page shows without the white panel background. The
     * next switchPage restores it through ensureTopLine. contentContainer must be non-null.
     */
    private void clearBackground() {
        contentContainer.setBackgroundDrawable(null);
    }

    /**
     * Sets autoLoginCanceled, cancels the auto-login page and empties the page container.
     * currentPage is left unchanged.
     */
    final void cancelAutoLogin() {
        autoLoginCanceled = true;
        if (autoLoginPage != null) {
            autoLoginPage.cancel();
        }
        if (pageContainer != null) {
            pageContainer.removeAllViews();
        }
    }

    /**
     * Hides the overlay and the message view. Both are null-checked, so this is safe after
     * resetState.
     */
    final void hideLoading() {
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.GONE);
        }
        if (messageView != null) {
            messageView.hide();
        }
    }

    /**
     * True only while the overlay from showLoading is visible.
     */
    final boolean isLoadingShowing() {
        return overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE;
    }

    private void clearPages() {
        if (pageContainer != null) {
            pageContainer.removeAllViews();
        }
    }

    /**
     * The animated form of backToPreviousPage; it returns false when there is no page to go back
     * to.
     */
    final boolean goBack() {
        return backToPreviousPage(true);
    }

    /**
     * Builds a URL query of the token, user id and device data, which onLoginSuccess puts into the
     * bundle as "common". server_id and serverId, like client_id and game_id, carry the same value
     * under two names. Null Build fields become empty strings.
     */
    protected String buildSignedParams(LoginInfo info, DeviceInfo deviceInfo) {
        WelvarenParameters params = new WelvarenParameters();
        params.add("oauth_token", info.accessToken);
        params.add("suid", info.suid);
        params.add("game_id", deviceInfo.gameId);
        params.add("server_id", deviceInfo.serverId);
        params.add("serverId", deviceInfo.serverId);
        params.add("client_id", deviceInfo.gameId);
        params.add("channel_id", deviceInfo.channelCode);
        params.add("device_id", deviceInfo.did);
        params.add("android_id", deviceInfo.androidId);
        params.add("advertising_id", deviceInfo.advertisingId);
        params.add("did", deviceInfo.did);
        params.add("appVersion", deviceInfo.appVersion);
        params.add("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.add("device", Build.MODEL == null ? "" : Build.MODEL);
        params.add("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.add("nm", deviceInfo.networkName);
        params.add("mno", deviceInfo.mobileOperator);
        params.add("areaId", deviceInfo.areaId);
        params.add("screen", deviceInfo.screenSize);
        params.add("os", "android");
        params.add("deviceType", "android");
        params.add("comeFrom", deviceInfo.comeFrom);
        params.add("mac", AppMetaData.getMacAddress(context));
        return AppMetaData.buildQuery(params);
    }

    /**
     * Sends the Google id_token by GET. Type 7 also sends the temp user's name and oauth_token
     * with bind_tmp_user yes, so the Google account is bound to it.
     */
    public void loginWithGoogleToken(int type, String idToken) {
        showLoading(LocalizedStrings.get("\u767b\u5f55\u4e2d..."));
        RequestParams params = new RequestParams();
        appInfo.fillRequestParams(params);
        params.addBodyParameter("redirect_uri", ApiConfig.redirectUrl);
        params.addBodyParameter("id_token", idToken);
        if (type == 7) {
            params.addBodyParameter("tmp_user_name", getCurrentUser().username);
            params.addBodyParameter("oauth_token", getInstance().getCurrentUser().accessToken);
            params.addBodyParameter("bind_tmp_user", "yes");
        }
        String url = ApiConfig.getBaseUrl() + "user/google/login_with_token";
        HttpClient httpClient = new HttpClient();
        LoginRequest request = new LoginRequest(this);
        request.type = type;
        httpClient.setCacheExpiry(100L);
        httpClient.send(HttpMethod.GET, url, params, new LoginRequestCallback(this, request));
    }

    /**
     * Does nothing when both inputs are null. Otherwise it parses the reply and asks
     * UserLimitManager for the user's LOGIN-scene limit. LimitCheckCallback continues with the
     * type and the parsed info.
     */
    void handleAuthResult(int type, JSONObject object, Bundle bundle) {
        if (object != null || bundle != null) {
            LoginInfo info = LoginInfo.fromJson(object);
            UserLimitManager.queryLimit(context, info.suid, LimitScene.LOGIN, new LimitCheckCallback(this, type, info));
        }
    }

    /**
     * Shows the logout dialog for the activity. This manager's login state is not changed here.
     */
    public void logout(Activity activity, WelvarenLogoutListener listener) {
        LogoutDialog.init(activity);
        LogoutDialog.show(activity, listener);
    }

    /**
     * Calls are throttled. With a dialog present, a call 1500 ms after the last startLogin is only
     * logged. At 2000 ms or later, or when there is no dialog, the whole flow restarts.
     */
    public void login(Context context, WelvarenDialogListener listener) {
        if (loginDialog != null && System.currentTimeMillis() - lastLoginTime < 2000L) {
            Log.i("sdk", "\u8bf7\u4e0d\u8981\u9891\u7e41\u8c03\u7528\u767b\u5f55\u63a5\u53e3");
        } else {
            Log.i("sdk log", "\u8c03\u7528\u767b\u5f55\u63a5\u53e3");
            startLogin(context, listener);
        }
    }

    /**
     * With showPage, shows the auto-login page, labelled with the account type (temp or regular)
     * and the username. Otherwise only the loading overlay appears. Sets autoLoginPending so
     * onLoginSuccess may show the bind page, then sends the stored autoStr by GET.
     */
    public void autoLogin(LoginInfo info, boolean showPage, boolean fallback) {
        if (showPage) {
            clearBackground();
            String defaultType = LocalizedStrings.get("4399\u8d26\u53f7");
            String accountType = info.isTmpAccount() ? LocalizedStrings.get("\u6e38\u5ba2\u5e10\u53f7 ") : defaultType;
            showDialog();
            showAutoLoginPage(accountType, info.username);
        } else {
            showDialog();
            showLoading(LocalizedStrings.get("\u767b\u5f55\u4e2d..."));
        }
        autoLoginCanceled = false;
        autoLoginPending = true;
        String url = ApiConfig.getBaseUrl() + "service/user/auto_login";
        RequestParams params = new RequestParams();
        appInfo.fillRequestParams(params);
        params.addBodyParameter("autoStr", info.autoStr);
        HttpClient httpClient = new HttpClient();
        httpClient.setCacheExpiry(100L);
        params.addHeader("Cookie", LanguageUtils.getSpecLangParam(context));
        httpClient.send(HttpMethod.GET, url, params, new AutoLoginCallback(this, showPage, info, fallback));
    }

    /**
     * Sets the message and reveals the overlay. Each step is skipped if its view is null.
     */
    public void showLoading(String message) {
        if (messageView != null) {
            messageView.setMessage(message);
        }
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Never returns null: when nobody is logged in, callers get a new empty LoginInfo each time.
     */
    public LoginInfo getCurrentUser() {
        return currentUser == null ? new LoginInfo() : currentUser;
    }

    /**
     * Sends the Facebook access token by GET. Type 7 also sends the temp user's name and
     * oauth_token with bind_tmp_user yes, so the Facebook account is bound to it.
     */
    public void loginWithFacebookToken(int type, String accessToken) {
        showLoading(LocalizedStrings.get("\u767b\u5f55\u4e2d..."));
        RequestParams params = new RequestParams();
        appInfo.fillRequestParams(params);
        params.addBodyParameter("redirect_uri", ApiConfig.redirectUrl);
        params.addBodyParameter("fb_access_token", accessToken);
        Log.i("sdk log", "id_token received");
        if (type == 7) {
            params.addBodyParameter("tmp_user_name", getCurrentUser().username);
            params.addBodyParameter("oauth_token", getInstance().getCurrentUser().accessToken);
            params.addBodyParameter("bind_tmp_user", "yes");
        }
        String url = ApiConfig.getBaseUrl() + "user/fb/login_with_token";
        HttpClient httpClient = new HttpClient();
        LoginRequest request = new LoginRequest(this);
        request.type = type;
        httpClient.setCacheExpiry(100L);
        httpClient.send(HttpMethod.GET, url, params, new LoginRequestCallback(this, request));
    }

    /**
     * Order matters here. The dialog is dismissed and the state reset before initDependencies
     * builds fresh ones, and the listener is assigned after resetState, which would otherwise null
     * it. Only this entry point updates lastLoginTime and the login count.
     */
    public void startLogin(Context context, WelvarenDialogListener listener) {
        LoginStats.logStart(WelvarenSDK.TAG_LOGIN);
        lastLoginTime = System.currentTimeMillis();
        entryMode = 1;
        saveLoginCount(context, getLoginCount(context) + 1);
        hideDialog();
        resetState();
        dialogListener = listener;
        initDependencies(context);
        startLoginFlow();
    }

    /**
     * Requests a password reset mail for the given address by GET. The reply is handled by
     * PasswordResetCallback.
     */
    public void sendPasswordResetEmail(String email) {
        RequestParams params = new RequestParams();
        appInfo.fillRequestParams(params);
        params.addBodyParameter("email", email);
        params.addBodyParameter("is_ajax", "yes");
        String url = ApiConfig.getBaseUrl() + "user/password/get_back_by_mail_result";
        new HttpClient().send(HttpMethod.GET, url, params, new PasswordResetCallback(this));
    }

    /**
     * Hides any loading overlay and shows the name-registration panel in mode 4. Its container
     * stays GONE.
     */
    public void showRegisterPage() {
        hideLoading();
        showDialog();
        loginMode = 4;
        DataCache.track(context, "reg_28", "reg_show_name_reg", "");
        if (nameRegisterPanel == null) {
            nameRegisterPanel = new LoginPanel(context);
            nameRegisterPanel.setClickListener(clickListener);
            nameRegisterPanel.setListener(loginPanelListener);
            nameRegisterPanel.setMode(4);
            nameRegisterPanel.containerView.setVisibility(View.GONE);
        }
        switchPage(nameRegisterPanel);
    }

    /**
     * Same rebuild sequence as startLogin, but it opens the temp-user page directly and skips the
     * throttle and the login count.
     */
    public void startTempUserUpgrade(Context context, WelvarenDialogListener listener) {
        entryMode = 3;
        hideDialog();
        resetState();
        dialogListener = listener;
        initDependencies(context);
        showDialog();
        showTempUserPage();
    }

    /**
     * After rebuilding, a temp account opens the bind page in mode 2, and an account with a
     * non-empty suid opens it in mode 1. With no account, the plain login panel is shown.
     */
    public void startSwitchAccount(Context context, WelvarenDialogListener listener) {
        entryMode = 2;
        hideDialog();
        resetState();
        dialogListener = listener;
        initDependencies(context);
        showDialog();
        Log.i("sdk log", "\u8c03\u7528\u5207\u6362\u63a5\u53e3");
        WelvarenSDK.getInstance().activityBeforeLoginUILog(context);
        if (getCurrentUser().isTmpAccount()) {
            showBindPage(2);
        } else if (getCurrentUser().suid != null && !"".equals(getCurrentUser().suid)) {
            showBindPage(1);
        } else {
            showAccountLogin();
        }
    }

    /**
     * True only when a user has logged in and that user's LoginInfo reports credentials.
     */
    public boolean isLoggedIn() {
        return currentUser != null && currentUser.hasCredentials();
    }

    /**
     * Always invalidates the account list cache. When logged in, it also empties both slots,
     * removes the account from the store and clears currentUser.
     */
    public void clearCurrentUser() {
        accountListLoaded = false;
        if (isLoggedIn()) {
            if (accountStore != null) {
                accountStore.saveToSlot(null, AccountStore.SLOT_PRIMARY);
                accountStore.saveToSlot(null, AccountStore.SLOT_SECONDARY);
                accountStore.removeAccount(currentUser);
            }
            currentUser = null;
        }
    }

    /**
     * Only a temp account gets the rebuilt dialog, showing the account view in mode 8 with the
     * switch layout hidden and the full username. Any other account gets an error dialog, and the
     * listener, if present, receives a WelvarenException with code -1.
     */
    public void startBindAccount(Context context, WelvarenDialogListener listener) {
        if (getCurrentUser().isTmpAccount()) {
            entryMode = 3;
            hideDialog();
            resetState();
            dialogListener = listener;
            initDependencies(context);
            showDialog();
            if (accountView == null) {
                accountView = new AccountView(LoginManager.context);
                accountView.setListener(accountViewListener);
            }
            accountView.userName = getCurrentUser().username;
            accountView.switchLayout.setVisibility(View.GONE);
            accountView.setMode(8);
            switchPage(accountView);
        } else {
            String message = LocalizedStrings.get("\u8be5\u8d26\u53f7\u975e\u4e34\u65f6\u8d26\u53f7\uff0c\u65e0\u9700\u7ed1\u5b9a\uff01");
            showErrorDialog(message);
            if (listener != null) {
                listener.onWelvarenException(new WelvarenException(message, -1));
            }
        }
    }
}

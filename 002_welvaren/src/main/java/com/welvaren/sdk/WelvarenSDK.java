/*
 * Singleton facade through which the host drives the SDK. init stores the client id, key and
 * region in static fields and loads config and saved data; pay later reads the id and key. Login,
 * account and logout calls go to LoginManager. pay opens one of four payment UIs, chosen by the
 * device's client type. Facebook and Google sign-in hand their tokens to LoginManager. To receive
 * them, the host has to forward onActivityResult, which also feeds Facebook's callback manager and
 * Google Play billing. Pause and resume are passed on to the ad and media managers, and the
 * language id is kept in shared preferences.
 */
package com.welvaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.PermissionManager;
import com.welvaren.sdk.base.translate.Translator;
import com.welvaren.sdk.data.LocalSdkData;
import com.welvaren.sdk.event.WelvarenMedia;
import com.welvaren.sdk.pay.channel.PayChannelDialog;
import com.welvaren.sdk.pay.channel.PayChannelListener;
import com.welvaren.sdk.pay.channel.PayDialog;
import com.welvaren.sdk.pay.common.google.GooglePayManager;
import com.welvaren.sdk.pay.config.PaymentDialog;
import com.welvaren.sdk.pay.loading.RechargeDialog;
import com.welvaren.utils.DebugLog;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's facade for the host: init, login and account pages, pay, language, and forwarding of
 * the activity's results and lifecycle.
 */
public class WelvarenSDK {

    public static final String SDK_VERSION = "3.6.1.18";
    public static final String TAG_LOGIN = "login";
    /** What every Facebook login asks for: the friend lists need user_friends. */
    public static final List<String> FACEBOOK_PERMISSIONS = Arrays.asList("public_profile", "user_friends");

    /**
     * Set only by init and read by pay; before init both are null.
     */
    public static String mClientId;
    public static String mClientKey;
    /** "6" EN, "8" VN. */
    public static String mRegion;
    public static boolean isTempLogin = false;

    /**
     * Created lazily by getInstance; synchronized, so two threads calling first get the same
     * instance.
     */
    private static WelvarenSDK instance;

    /**
     * Public role data, read elsewhere for the SDK's requests.
     */
    public RoleInfo roleInfo;
    /**
     * Set to the wall-clock time in milliseconds whenever pay starts, whichever UI follows.
     */
    public long lastPayTime;
    public String appName;

    /**
     * Holds the Facebook login callback registered in facebookSignIn; it fires only once
     * onActivityResult has forwarded the login result here.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Null until googleSignInAccount runs, so googleSignOut does nothing before a Google sign-in
     * has been started.
     */
    private GoogleSignInClient googleClient;

    public static synchronized WelvarenSDK getInstance() {
        if (instance == null) {
            instance = new WelvarenSDK();
        }
        return instance;
    }

    /**
     * Must run before pay, which reads the stored id and key.
     */
    public void init(Activity activity, String clientId, String clientKey, String region) {
        mClientId = clientId;
        mClientKey = clientKey;
        mRegion = region;
        ApiConfig.init(activity);
        appName = DeviceInfo.getAppName(activity);
        DebugLog.init(activity);
        LocalSdkData.getInstance().loadLocalData(activity);
    }

    public void login(Activity activity, WelvarenDialogListener listener) {
        LoginManager.getInstance().login(activity, listener);
    }

    public void switchAccount(Activity activity, WelvarenDialogListener listener) {
        LoginManager.getInstance().startSwitchAccount(activity, listener);
    }

    public void bindTempAccount(Activity activity, WelvarenDialogListener listener) {
        LoginManager.getInstance().startBindAccount(activity, listener);
    }

    /** The exit screen; the listener hears when the player leaves. */
    public void logout(Activity activity, WelvarenLogoutListener listener) {
        LoginManager.getInstance().logout(activity, listener);
    }

    /**
     * Opens the pay UI of the client type: "5" the top-up dialog, "6" the chooser (Google or the
     * channel dialog), "8" the recharge dialog, otherwise Google Play.
     */
    public void pay(final Activity activity, final WelvarenTradeInfo tradeInfo,
                    final SsjjPurchaseCallBackListener listener, final DialogInterface.OnDismissListener onDismiss) {
        lastPayTime = System.currentTimeMillis();
        // The client type chooses the payment UI; a null or unknown type falls through to Google
        // Play.
        String clientType = DeviceInfo.getInstance(activity).clientType;
        if ("5".equals(clientType)) {
            PaymentDialog dialog = new PaymentDialog(activity, true, listener);
            dialog.setAppId(mClientId);
            dialog.setChannel(mClientKey);
            dialog.setDismissListener(onDismiss);
            dialog.showWithTradeInfo(tradeInfo);
        } else if ("6".equals(clientType)) {
            PayChannelDialog.getInstance().show(activity, new PayChannelListener() {
                @Override
                public void onSetlectGoogle() {
                    GooglePayManager.getInstance().pay(activity, tradeInfo);
                }

                @Override
                public void onSelectOther() {
                    PayDialog dialog = new PayDialog(activity, true, listener);
                    // Here the id goes to setChannel and the key to setExtra, while the top-up
                    // dialog gets them as app id and channel.
                    dialog.setChannel(mClientId);
                    dialog.setExtra(mClientKey);
                    dialog.setOnDismissListener(onDismiss);
                    dialog.show(tradeInfo);
                }
            });
        } else if ("8".equals(clientType)) {
            RechargeDialog dialog = new RechargeDialog(activity, listener);
            dialog.setOnDismissListener(onDismiss);
            dialog.show(tradeInfo, false);
        } else {
            GooglePayManager.getInstance().pay(activity, tradeInfo);
        }
    }

    public void translate(Context context, String text, SsjjHaiWaiListener listener) {
        Translator.getInstance().translate(context, text, listener);
    }

    public void showRewardedVideo(String placementName, SsjjHaiWaiListener listener) {
        WelvarenAdManager.getInstance().showRewardedVideo(placementName, listener);
    }

    /** Saves the SDK's language id: cn 1, th 5, en 6, vn 8, pt 9, ar 10, tr 11. */
    public void setLanguage(Context context, String languageId) {
        // apply() saves asynchronously; getSdkCurLanguage reads the same file and key.
        context.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", languageId).apply();
    }

    public String getSdkCurLanguage(Context context) {
        // "6" is returned until setLanguage has saved an id.
        return context.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", "6");
    }

    /** Logs that the login UI is about to open. */
    public void activityBeforeLoginUILog(Context context) {
        DataCache.track(context, "login_01", "login_open_page", "");
    }

    /** There is no assistant module in this SDK, so there is no one to tell. */
    public void updateUserInfoToAssistant() {
    }

    /** There is no assistant module in this SDK, so there is no one to tell. */
    public void updateAppInfoToSDK() {
    }

    public void facebookLogout() {
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    /** Signs in with Facebook; the token then logs in with the given login type. */
    public void facebookSignIn(Activity activity, final int type) {
        // The login type given here is passed with the token string once Facebook reports success;
        // cancel and error are only logged.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                LoginManager.getInstance().loginWithFacebookToken(type, result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                Log.i("sdk log", "facebook sign-in cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("sdk log", "facebook sign-in failed: " + error);
            }
        });
        // The friend lists depend on user_friends being asked for on every login.
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, FACEBOOK_PERMISSIONS);
    }

    public void googleSignOut() {
        if (googleClient != null) {
            googleClient.signOut();
        }
    }

    /** Starts Google sign-in; the result comes back through onActivityResult. */
    public void googleSignInAccount(Activity activity) {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // getIdentifier returns 0 when the app has no default_web_client_id string; no id token is
        // then requested, and onActivityResult logs the sign-in as failed.
        int id = activity.getResources().getIdentifier("default_web_client_id", "string", activity.getPackageName());
        if (id != 0) {
            builder.requestIdToken(activity.getString(id));
        }
        googleClient = GoogleSignIn.getClient(activity, builder.build());
        activity.startActivityForResult(googleClient.getSignInIntent(), LoginManager.googleRequestCode);
    }

    /** Google sign-in (login type = its request code), Facebook and Google Play billing results. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 never counts as Google sign-in, even when googleRequestCode is 0.
        if (requestCode != 0 && requestCode == LoginManager.googleRequestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful() && task.getResult().getIdToken() != null) {
                // The request code is passed on as the login type.
                LoginManager.getInstance().loginWithGoogleToken(requestCode, task.getResult().getIdToken());
            } else {
                Log.i("sdk log", "google sign-in failed");
            }
        }
        // Every result also goes to Facebook's callback manager and to the billing manager,
        // whichever branch ran above.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        GooglePayManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Pause and resume go to both the ad and the media manager, in the same order.
     */
    public void onPause() {
        WelvarenAdManager.getInstance().onPause();
        WelvarenMedia.getInstance().onPause();
    }

    public void onResume() {
        WelvarenAdManager.getInstance().onResume();
        WelvarenMedia.getInstance().onResume();
    }
}

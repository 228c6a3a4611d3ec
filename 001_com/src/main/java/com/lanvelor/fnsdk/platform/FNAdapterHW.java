/*
 * Connects the FN SDK's platform calls to the welvaren SDK and its managers, converting parameters
 * on the way in and results on the way back to FN listeners. init must run first: it reads the
 * client id, key and region from manifest meta-data, then starts the SDK, media events, Google
 * Play billing, ads and Facebook share before reporting success. One user listener receives login,
 * switch and logout results. Activity results and lifecycle calls are passed on to welvaren,
 * Facebook, Twitter and the image-pick handler of FNSpecialAdapterHW. Extra functions go through
 * invoke by name, and isSurportFunc lists the names this platform answers.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatKit;
import com.lanvelor.chat.sdk.kit.ChatParam;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.twitter.sdk.android.tweetcomposer.TwitterShare;
import com.welvaren.net.DialogError;
import com.welvaren.net.RequestPermissionListenter;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.RoleInfo;
import com.welvaren.sdk.WelvarenAdManager;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.FBShareAndLike;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.PermissionManager;
import com.welvaren.sdk.event.WelvarenMedia;
import com.welvaren.sdk.pay.common.google.GooglePayManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The overseas (HW) platform behind SsjjFNSDK: each FN call goes to its welvaren counterpart.
 * welvaren listeners answer 0 = success; SsjjFNSDK.invoke answers 0 = success too.
 */
public class FNAdapterHW {
    /** Manifest meta-data with welvaren's client id, client key, region and Google Play key. */
    static final String META_CLIENT_ID = "com.welvaren.client.id";
    static final String META_CLIENT_KEY = "com.welvaren.client.key";
    static final String META_REGION = "com.welvaren.region";
    static final String META_GOOGLE_KEY = "com.welvaren.google.key";

    /** isSurportFunc: no user center, forum, game center, float bar or FN-server functions here. */
    private static final List<String> SUPPORTED_FUNCS = Arrays.asList(SsjjFNTag.FUNC_switchUser,
            SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showPlatformExitDialog, "onRequestPermissionsResult",
            "checkPermissions", "logCustomEvent", "fnchat_init");

    /**
     * Read each time a login callback fires, so a listener set after login() starts still gets the
     * result; while it is null, login and logout results are dropped.
     */
    private SsjjFNUserListener userListener;

    /**
     * Calls onFailed and starts nothing when the client id, client key or region meta-data is
     * empty or absent; the Google Play key is not checked and is passed on as read.
     */
    public void init(Activity activity, SsjjFNInitListener listener) {
        String clientId = AppMetaData.getMetaData(activity, META_CLIENT_ID);
        String clientKey = AppMetaData.getMetaData(activity, META_CLIENT_KEY);
        String region = AppMetaData.getMetaData(activity, META_REGION);
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientKey) || TextUtils.isEmpty(region)) {
            listener.onFailed("missing meta-data " + META_CLIENT_ID + ", " + META_CLIENT_KEY + " or " + META_REGION);
            return;
        }
        // WelvarenSDK is initialised before the media, billing, ad and share managers that follow,
        // and onSucceed is reached only after every one of those calls has returned.
        WelvarenSDK.getInstance().init(activity, clientId, clientKey, region);
        // The returned instance is unused; the call is made for getInstance's own effect with this
        // activity.
        DeviceInfo.getInstance(activity);
        WelvarenMedia.getInstance().initMdeia(activity);
        WelvarenMedia.getInstance().installEvent(activity);
        WelvarenMedia.getInstance().openGameEvent(activity);
        GooglePayManager.getInstance().init(activity, AppMetaData.getMetaData(activity, META_GOOGLE_KEY));
        WelvarenAdManager.getInstance().init(activity);
        FBShareAndLike.init(activity, new SsjjHaiWaiParams());
        listener.onSucceed();
    }

    public void setUserListener(SsjjFNUserListener listener) {
        this.userListener = listener;
    }

    /** The FN user of a welvaren login result: uid = suid, name = username, ext = the rest as JSON. */
    static SsjjFNUser toUser(Bundle bundle) {
        SsjjFNUser user = new SsjjFNUser();
        user.uid = bundle.getString("suid");
        user.name = bundle.getString("username");
        JSONObject ext = new JSONObject();
        // Every other key is copied into ext as a string; for a bundle {suid: "42", username:
        // "abc", token: "t1"} the user gets uid "42", name "abc" and ext {"token":"t1"}. A value
        // that is not a string reads as null from getString and is left out of ext.
        for (String key : bundle.keySet()) {
            if (!"suid".equals(key) && !"username".equals(key)) {
                try {
                    // put declares the checked JSONException, so the call must be wrapped; the
                    // exception is ignored per key, and the remaining keys are still copied.
                    ext.put(key, bundle.getString(key));
                } catch (JSONException ignored) {
                }
            }
        }
        user.ext = ext.toString();
        return user;
    }

    /**
     * Login and account switch use the same callback type; switching only decides whether a
     * success becomes onSwitchUser or onLoginSucceed, and a failed or cancelled switch is reported
     * as a login failure or cancel.
     */
    private WelvarenDialogListener loginListener(final boolean switching) {
        return new WelvarenDialogListener() {
            @Override
            public void onComplete(Bundle values) {
                if (userListener == null) return;
                if (switching) {
                    userListener.onSwitchUser(toUser(values));
                } else {
                    userListener.onLoginSucceed(toUser(values));
                }
            }

            @Override
            public void onWelvarenException(WelvarenException e) {
                if (userListener != null) userListener.onLoginFailed(e.getMessage());
            }

            @Override
            public void onError(DialogError e) {
                if (userListener != null) userListener.onLoginFailed(e.getMessage());
            }

            @Override
            public void onCancel() {
                if (userListener != null) userListener.onLoginCancel();
            }
        };
    }

    public void login(Activity activity) {
        WelvarenSDK.getInstance().login(activity, loginListener(false));
    }

    public void switchUser(Activity activity) {
        WelvarenSDK.getInstance().switchAccount(activity, loginListener(true));
    }

    /**
     * Only local state changes: welvaren's current user is cleared and onLogout fires at once on
     * this thread, without waiting for a welvaren callback.
     */
    public void logout(Activity activity) {
        LoginManager.getInstance().clearCurrentUser();
        if (userListener != null) userListener.onLogout();
    }

    /**
     * The product's price, id, callback info, server, role name and level are copied into
     * welvaren's trade info; the shared flag keeps a dismiss that follows a purchase result from
     * also reporting a cancel.
     */
    public void pay(Activity activity, SsjjFNProduct product, final SsjjFNPayListener listener) {
        WelvarenTradeInfo info = new WelvarenTradeInfo();
        info.money = product.price;
        info.sku = product.productId;
        info.callbackInfo = product.callbackInfo;
        info.serverId = product.serverId;
        info.roleName = product.roleName;
        info.roleLevel = product.level;
        // A one-element array is used because the anonymous listeners can capture only effectively
        // final locals yet must set this flag, and both the purchase callback and the dismiss
        // listener read it.
        final boolean[] answered = {false};
        WelvarenSDK.getInstance().pay(activity, info, new SsjjPurchaseCallBackListener() {
            @Override
            public void onPurchaseSuccess() {
                answered[0] = true;
                listener.onSucceed();
            }

            @Override
            public void onPurchaseFailure() {
                answered[0] = true;
                listener.onFailed("purchase failed");
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the pay UI without a result is a cancel.
                if (!answered[0]) {
                    answered[0] = true;
                    listener.onCancel();
                }
            }
        });
    }

    /** No user center, forum, game center or float bar on this platform. */
    public void showUserCenter(Activity activity) {
        LogUtil.i("showUserCenter: not supported");
    }

    public void showBBS(Activity activity) {
        LogUtil.i("showBBS: not supported");
    }

    public void showGameCenter(Activity activity) {
        LogUtil.i("showGameCenter: not supported");
    }

    public void showFloatBar(Activity activity) {
        LogUtil.i("showFloatBar: not supported");
    }

    public void hideFloatBar(Activity activity) {
        LogUtil.i("hideFloatBar: not supported");
    }

    /**
     * Ends welvaren's media session and completes the exit at once, without asking the user.
     */
    public void exit(SsjjFNExitListener listener) {
        WelvarenMedia.getInstance().onDestroy();
        listener.onCompleted();
    }

    /**
     * welvaren's logout flow serves as the exit dialog; the FN listener's onExit fires when
     * welvaren reports the logout.
     */
    public void showPlatformExitDialog(Activity activity, final SsjjFNExitDialogListener listener) {
        WelvarenSDK.getInstance().logout(activity, new WelvarenLogoutListener() {
            @Override
            public void onLogout() {
                listener.onExit();
            }
        });
    }

    /** welvaren has no update source: there is never a new version. */
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
        listener.onNotNewVersion();
    }

    /**
     * Every result is offered in turn to welvaren, the Facebook callback manager, the pick handler
     * and Twitter share; the pick handler acts only on the request code of its pending pick, so
     * Facebook dialogs and image picks finish only if this is forwarded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WelvarenSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        FNSpecialAdapterHW.callbackManager.onActivityResult(requestCode, resultCode, data);
        FNSpecialAdapterHW.onActivityResult(requestCode, resultCode, data);
        // FNShare's Twitter channel
        TwitterShare.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lifecycle calls are split: start, stop and destroy go to WelvarenMedia, and resume and pause
     * go to WelvarenSDK.
     */
    public void onStart() {
        WelvarenMedia.getInstance().onStart();
    }

    public void onResume() {
        WelvarenSDK.getInstance().onResume();
    }

    public void onPause() {
        WelvarenSDK.getInstance().onPause();
    }

    public void onStop() {
        WelvarenMedia.getInstance().onStop();
    }

    public void onDestroy() {
        WelvarenMedia.getInstance().onDestroy();
    }

    /** Server and role reach welvaren's requests (server_id, role_id). */
    public void logSelectServer(Activity activity, String roleLevel, String userName, String serverId) {
        // Only the server id is kept, on the DeviceInfo instance; the role level and user name are
        // not used.
        DeviceInfo.getInstance(activity).serverId = serverId;
    }

    public void logCreateRole(Activity activity, String roleId, String roleName, String serverId, String serverName) {
        WelvarenMedia.getInstance().createRoleEvent(activity, roleName);
    }

    /**
     * Stores the role id on welvaren's roleInfo, creating it on first use, and the server id on
     * DeviceInfo; the role name, level and server name are not passed on.
     */
    public void logEnterGame(Activity activity, String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        WelvarenSDK sdk = WelvarenSDK.getInstance();
        if (sdk.roleInfo == null) sdk.roleInfo = new RoleInfo();
        sdk.roleInfo.roleId = roleId;
        DeviceInfo.getInstance(activity).serverId = serverId;
    }

    public void logRoleLevel(Activity activity, String roleLevel, String serverId) {
        WelvarenMedia.getInstance().roleLevelLog(activity, roleLevel);
    }

    /**
     * A plain membership test, so a null or unlisted name gives false.
     */
    public boolean isSurportFunc(String func) {
        return SUPPORTED_FUNCS.contains(func);
    }

    /**
     * Each branch answers the listener once with SsjjFNSDK codes; checkPermissions and fnchat_init
     * answer later from their callbacks, and the other branches answer before returning.
     */
    public void invoke(Activity activity, String func, SsjjFNParams params, final SsjjFNListener listener) {
        if ("onRequestPermissionsResult".equals(func)) {
            // Precondition: params holds requestCode as a decimal string, permissions as a
            // String[] object and grantResults as an int[] object; otherwise the parse or a cast
            // throws before any answer is sent.
            WelvarenSDK.getInstance().onRequestPermissionsResult(Integer.parseInt(params.get("requestCode")),
                    (String[]) params.getObj("permissions"), (int[]) params.getObj("grantResults"));
            answer(listener, SsjjFNSDK.CODE_SUCCESS, "ok", null);
        } else if ("checkPermissions".equals(func)) {
            // Kept final so the denied answer can return the requested permissions in its data.
            final String permission = params.get("permissions");
            PermissionManager.checkPermissions(activity, permission, params.get("msg"), new RequestPermissionListenter() {
                @Override
                public void onGranted() {
                    answer(listener, SsjjFNSDK.CODE_SUCCESS, "granted", null);
                }

                @Override
                public void onDenied() {
                    SsjjFNParams data = new SsjjFNParams();
                    data.put("permissions", permission);
                    answer(listener, SsjjFNSDK.CODE_FAIL, "denied", data);
                }
            });
        } else if ("logCustomEvent".equals(func)) {
            WelvarenMedia.getInstance().eventLog(activity, params.get("event"));
            answer(listener, SsjjFNSDK.CODE_SUCCESS, "ok", null);
        } else if ("fnchat_init".equals(func)) {
            ChatParam chatParam = new ChatParam();
            chatParam.putObj("activity", activity);
            ChatKit.init(chatParam, new ChatBack() {
                @Override
                public void onBack(int code, String msg, ChatParam data) {
                    // The chat kit answers 1 on success.
                    answer(listener, code == 1 ? SsjjFNSDK.CODE_SUCCESS : SsjjFNSDK.CODE_FAIL, msg, null);
                }
            });
        } else {
            LogUtil.i("invoke not supported: " + func);
            // Unknown names still get a CODE_UNSUPPORTED answer, so a caller waiting on the
            // listener always hears back.
            answer(listener, SsjjFNSDK.CODE_UNSUPPORTED, "not supported: " + func, null);
        }
    }

    /**
     * A null listener is allowed; the result is then dropped.
     */
    private static void answer(SsjjFNListener listener, int code, String msg, SsjjFNParams data) {
        if (listener != null) listener.onCallback(code, msg, data);
    }
}

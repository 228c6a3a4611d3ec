/*
 * Wraps AppsFlyerLib for WelvarenMedia. initAppsflyer reads the SDK version and starts the library
 * through either a 4.x path or a newer path. The 4.x path uses a Proxy listener backed by
 * AppsFlyerCallbackHandler and a startTracking call made by reflection. The newer path uses a
 * typed listener whose success callback sends launch, install and daily retention. Static flags
 * are shared by all callers: IfAFInitialized gates most event methods, isDoLaunch limits launch to
 * once per process, and isOldAFSDk is read back by WelvarenMedia. Each event method builds a
 * parameter map and passes it to trackEvent.
 */
package com.welvaren.sdk.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.SpUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class WelvarenMediaAppsflyer {

    /**
     * Created lazily. The state flags are static, so they are shared no matter how many instances
     * exist.
     */
    private static WelvarenMediaAppsflyer mWelvarenMediaAppsflyer;

    public WelvarenMediaAppsflyer() {

    }

    public static WelvarenMediaAppsflyer getInstance() {
        if (mWelvarenMediaAppsflyer == null) {
            mWelvarenMediaAppsflyer = new WelvarenMediaAppsflyer();
        }
        return mWelvarenMediaAppsflyer;
    }

    private static final String TAG = "43_appsflyer";

    private static final String AF_REVENUE = "af_revenue";// revenue from any in-app purchase (use with af_currency)
    private static final String AF_CURRENCY = "af_currency";
    private static final String AF_CURRENT_TIME = "af_current_time";
    private static final String AF_ROLE_ID = "af_role_id";
    private static final String AF_ROLE_NAME = "af_role_name";
    private static final String AF_TUTORIAL_CONTENT = "af_tutorial_content";
    private static final String AF_TUTORIAL_IS_SUC = "af_tutorial_is_suc";
    private static final String AF_SERVER_ID = "af_server_id";
    private static final String AF_ORDER_ID = "af_order_id";// if you have Order id (transaction id) in your systems

    /**
     * Stays false when init is skipped for an empty key or currency, or when version detection or
     * the newer init path throws. While it is false, the gated event methods return without
     * sending.
     */
    private static boolean IfAFInitialized = false;
    /**
     * Static and never reset, so launch is sent at most once per process. It is set only after
     * trackEvent returns.
     */
    private static boolean isDoLaunch = false;

    /**
     * Stays false until appsFlyer runs. WelvarenMedia reads it to decide where launch and
     * retention are sent.
     */
    private static boolean isOldAFSDk = false;

    /**
     * The currencyCode argument is not used here. Catching Throwable also absorbs errors such as
     * NoClassDefFoundError, so a failed init leaves IfAFInitialized false and the app running.
     */
    private void appsFlyer(Context context, String appFlyerKey, String currencyCode) {
        Log.i(TAG, "start init appsflyer ");
        try {

            // Decides between the 4.x init path and the newer one; also consulted later by
            // WelvarenMedia to choose where launch and retention are sent.
            isOldAFSDk = isOldAFSdk();

            if (isOldAFSDk) {
                initAppsFlyerVersion4(context, appFlyerKey);
            } else {
                initAppsFlyerVersion5(context, appFlyerKey);
            }

            IfAFInitialized = true;
            // The UID is read only after init and stored on the shared DeviceInfo.
            DeviceInfo.getInstance(context).appsFlyerUid = getInstance().getAppsFlyerUid(context);

            Log.i(TAG, "finish init appsflyer:" + DeviceInfo.getInstance(context).appsFlyerUid);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void initAppsFlyerVersion4(Context context, String appsFlyerKey) {
        Log.i(TAG, "init old AF");
        try {
            AppsFlyerCallbackHandler handler = new AppsFlyerCallbackHandler(context);

            Class appsFlyerConversionListenerClass = Class.forName("com.appsflyer.AppsFlyerConversionListener");
            // The proxy passes every listener call to AppsFlyerCallbackHandler.invoke, which picks
            // the work by method name.
            AppsFlyerConversionListener appsFlyerConversionListener = (AppsFlyerConversionListener) Proxy.newProxyInstance(WelvarenMediaAppsflyer.class
                    .getClassLoader(), new Class[]{appsFlyerConversionListenerClass}, handler);

            AppsFlyerLib.getInstance().init(appsFlyerKey, appsFlyerConversionListener, ((Activity) context).getApplication());

            // startTracking is looked up and called reflectively by that exact name; if it is
            // absent the exception is swallowed by the catch below.
            Class appsFlyerLibClass = Class.forName("com.appsflyer.AppsFlyerLib");
            // getInstance is static, so the receiver passed to invoke is ignored. The object
            // created here is only used as that receiver.
            Object appsFlyer = appsFlyerLibClass.newInstance();
            Object object = appsFlyerLibClass.getMethod("getInstance").invoke(appsFlyer);
            appsFlyerLibClass.getMethod("startTracking", Application.class).invoke(object, ((Activity) context).getApplication());

        } catch (Exception e) {
            Log.i(TAG, "appsFlyer init exception");
        }
    }

    @SuppressWarnings("unchecked")
    private void initAppsFlyerVersion5(final Context context, String appsFlyerKey) {
        Log.i(TAG, "init new AF");
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            // May run on each conversion callback. Launch is limited by isDoLaunch, install by its
            // preference flag, and daily retention by per-event flags in WelvarenMedia.
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                openGameEvent(context);
                installAFEvent(context);
                WelvarenMedia.getInstance().trackDailyRetention(context);
                for (String attrName : map.keySet()) {
                    Log.i(TAG, "attribute: " + attrName + " = " + map.get(attrName));
                    // This check does not depend on attrName, so it repeats with the same result
                    // for each key. An empty map never runs it, and afSiteId is left unchanged.
                    if (map.get("af_siteid") instanceof String) {
                        DeviceInfo.getInstance(context).afSiteId = (String) map.get("af_siteid");
                    }
                }
            }

            @Override
            public void onConversionDataFail(String errStr) {
                Log.i(TAG, "error getting conversion data: " + errStr);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> stringStringMap) {
                for (String attrName : stringStringMap.keySet()) {
                    Log.i(TAG, "attribute: " + attrName + " = " + stringStringMap.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errStr) {
                Log.i(TAG, "error onAttributionFailure : " + errStr);
            }

        };
        // Passes a 180-second minimum gap between sessions to the SDK before init.
        AppsFlyerLib.getInstance().setMinTimeBetweenSessions(180);// 180 秒
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, ((Activity) context).getApplication());// appflyer key
        AppsFlyerLib.getInstance().startTracking(context);
        Log.i(TAG, "init new AF end");
    }

    public String getAppsFlyerUid(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    /**
     * The install event is sent once per device, tracked by its own flag that is separate from
     * WelvarenMedia's install flag.
     */
    final void installAFEvent(Context cx) {
        if (!IfAFInitialized) {
            return;
        }
        if (!SpUtils.getBoolean(cx, "sp_third_log", "sp_key_af_has_install", false)) {
            installEvent(cx);
            SpUtils.putBoolean(cx, "sp_third_log", "sp_key_af_has_install", true);
        }
    }

    /**
     * When the reported string contains "version", the first 9 characters (the word plus two more)
     * and the last character are removed. The rest counts as old only if it starts with "4.", so
     * "4.10.3" is old while "5.0.0" and "40.1" are not.
     */
    private boolean isOldAFSdk() {
        String sdkVersion = AppsFlyerLib.getInstance().getSdkVersion();
        if (sdkVersion.contains("version")) {// 判断是否是旧版本
            sdkVersion = sdkVersion.substring("version".length() + 2, sdkVersion.length() - 1);
        }

        return sdkVersion.startsWith("4.");
    }

    @SuppressWarnings("deprecation")
    void initAppsflyer(Context context, String appFlyerKey, String currencyCode) {
        if ("".equals(appFlyerKey) || "".equals(currencyCode)) {
            return;
        }
        appsFlyer(context, appFlyerKey, currencyCode);
    }

    /**
     * Guarded by both IfAFInitialized and the once-per-process isDoLaunch flag.
     */
    void openGameEvent(Context context) {
        try {
            if (!IfAFInitialized || isDoLaunch) {
                return;
            }

            Log.i(TAG, "AF 打开日志 ");

            Map<String, Object> eventValue = new HashMap<String, Object>();
            final String eventName = WelvarenMedia.OPEN_GAME_EVENT;
            eventValue.put(eventName, "");
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

            isDoLaunch = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no once-only guard of its own. installAFEvent and WelvarenMedia.installEvent each wrap
     * it with a separate preference flag.
     */
    void installEvent(Context context) {
        if (!IfAFInitialized) {
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        final String eventName = WelvarenMedia.INSTALL_EVENT;
        eventValue.put(eventName, "");
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        Log.i(TAG, "AF 安装日志 ");
    }

    void loginEvent(Context context) {
        try {
            if (!IfAFInitialized) {
                return;
            }

            Map<String, Object> eventValue = new HashMap<String, Object>();
            final String eventName = WelvarenMedia.LOGIN_SUCCESS_EVENT;
            eventValue.put(eventName, "");
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void createRoleEvent(Context context, String role_name) {
        try {
            if (!IfAFInitialized) {
                return;
            }

            Map<String, Object> eventValue = new HashMap<String, Object>();
            final String eventName = WelvarenMedia.CREATE_ROLE_EVENT;
            // Only the role name is sent, with no role id.
            eventValue.put(AF_ROLE_NAME, role_name);
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void registerEvent(Context context) {
        try {
            if (!IfAFInitialized) {
                return;
            }

            Map<String, Object> eventValue = new HashMap<String, Object>();
            final String eventName = WelvarenMedia.REGISTER_SUCCESS_EVENT;
            eventValue.put(eventName, "");
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void purchaseEvent(Context context, String amount, String orderId) {
        try {
            if (IfAFInitialized) {
                Map<String, Object> eventValue = new HashMap<String, Object>();
                final String eventName = WelvarenMedia.PURCHASE_EVENT;
                // Revenue is passed through as the caller's string, together with the currency
                // read from metadata in WelvarenMedia.
                eventValue.put(AF_REVENUE, amount);
                eventValue.put(AF_CURRENCY, WelvarenMedia.mAppsflyerCurrencyCode);
                // The order id is added only when it is non-empty.
                if (!StringUtils.isEmpty(orderId)) {
                    eventValue.put(AF_ORDER_ID, orderId);
                }
                AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
            } else {
                DebugLog.logError("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void roleLoginLog(Context context, String id, String name) {
        try {
            if (!IfAFInitialized) {
                return;
            }
            Map<String, Object> eventValue = new HashMap<String, Object>();
            final String eventName = WelvarenMedia.ROLE_LOGIN_EVENT;
            eventValue.put(AF_ROLE_ID, id);
            eventValue.put(AF_ROLE_NAME, name);
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not check IfAFInitialized. A null serverId is sent as an empty value.
     */
    void selectServer(Context context, String serverId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        final String eventName = WelvarenMedia.SELECT_SERVER_EVENT;
        if (serverId == null) {
            serverId = "";
        }
        eventValue.put(AF_SERVER_ID, serverId);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }

    /**
     * Does not check IfAFInitialized. The tutorial name is sent as given, including null.
     */
    void finishGuideEvent(Context context, String tutorialName) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        final String eventName = WelvarenMedia.FINISH_GUIDE_EVENT;
        eventValue.put(AF_TUTORIAL_CONTENT, tutorialName);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }

    /**
     * The null check comes first because concatenation would otherwise give "achieve_levelnull". A
     * level of "10" becomes event "achieve_level10", which is also used as the parameter key with
     * an empty value.
     */
    void roleLevelLog(Context context, String roleLevel) {
        if (roleLevel == null) {
            return;
        }

        String eventName = WelvarenMedia.ROLE_LEVEL_EVENT + roleLevel;

        try {
            if (!IfAFInitialized) {
                return;
            }
            final Map<String, Object> eventValue = new HashMap<String, Object>();

            eventValue.put(eventName, "");
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not check IfAFInitialized. The event name doubles as the only parameter key, with an
     * empty value.
     */
    void eventLog(Context context, String eventName) {
        try {
            final Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(eventName, "");
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument overload, except that content replaces the empty parameter value.
     */
    void eventLog(Context context, String eventName, String content) {
        try {
            final Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(eventName, content);
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false before init or when init was skipped. In that case WelvarenMedia does not send
     * launch or daily retention to AppsFlyer from its own methods.
     */
    boolean getIsOldAFSdk() {
        return isOldAFSDk;
    }
}

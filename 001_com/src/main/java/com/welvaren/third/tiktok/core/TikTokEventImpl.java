/*
 * Implements IEvent by forwarding install, launch, login, registration, role, purchase and custom
 * events to the TikTok Business SDK. init reads the TikTok app id from a string resource, builds
 * the SDK config, initializes the SDK and starts tracking. Purchase events take their currency
 * from the AppsFlyer entry's currency code. Custom events named Finish_Guide or FinishGuide are
 * rerouted through TikTokEntry as the standard tutorial-completion event. invoke supports no
 * methods.
 */
package com.welvaren.third.tiktok.core;

import android.content.Context;

import com.welvaren.third.base.EventParams;
import com.welvaren.third.af.AppsFlyerEntry;
import com.welvaren.third.base.interfaces.EventCallback;
import com.welvaren.third.base.interfaces.IEvent;
import com.welvaren.third.tiktok.TikTokEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.LogUtils;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.EventName;
import com.tiktok.appevents.base.TTBaseEvent;
import com.tiktok.appevents.contents.TTContentParams;
import com.tiktok.appevents.contents.TTContentsEvent;
import com.tiktok.appevents.contents.TTContentsEventConstants;
import com.tiktok.appevents.contents.TTPurchaseEvent;

import java.util.Iterator;

public class TikTokEventImpl implements IEvent {
    /**
     * The package name is passed as the app id and the resource value as the TikTok app id. Any
     * exception during setup, such as a missing resource or an SDK error, is logged and makes init
     * return false.
     */
    public boolean init(Context context, EventParams params, EventCallback callback) {
        try {
            String appId = Ut.getResString(context, "ssjj_tiktok_app_id");
            TikTokBusinessSdk.TTConfig ttConfig = new TikTokBusinessSdk.TTConfig(context.getApplicationContext())
                    .setAppId(context.getPackageName())
                    .setTTAppId(appId)
                    .setLogLevel(TikTokBusinessSdk.LogLevel.INFO);

            // Debug mode is enabled only when Ut reports that third-party event debug mode is on.
            if (Ut.isOpenThirdEventSdkDebugMode()) {
                Ut.logCommonI("打开TT测试模式");
                ttConfig.openDebugMode();
            }

            TikTokBusinessSdk.initializeSdk(ttConfig);
            Ut.logBaseI("TT初始化成功");

            TikTokBusinessSdk.startTrack();

            return true;
        } catch (Exception e) {
            Ut.logBaseException(e);
            return false;
        }
    }

    /**
     * The SDK is detected by loading its main class by name. A missing class throws
     * ClassNotFoundException, which is caught here, so hasLib returns false and logs a warning.
     */
    public boolean hasLib() {
        try {
            Class.forName("com.tiktok.TikTokBusinessSdk");
            return true;
        } catch (Exception e) {
            Ut.logBaseW("没有tiktok类库");
            return false;
        }
    }

    public void login() {
        TTBaseEvent event = TTBaseEvent.newBuilder(EventName.LOGIN.toString()).build();
        TikTokBusinessSdk.trackTTEvent(event);
    }

    public void logInstall() {
        TTBaseEvent event = TTBaseEvent.newBuilder(EventName.INSTALL_APP.toString()).build();
        TikTokBusinessSdk.trackTTEvent(event);
    }

    public void logLaunch() {
        TTBaseEvent event = TTBaseEvent.newBuilder(EventName.LAUNCH_APP.toString()).build();
        TikTokBusinessSdk.trackTTEvent(event);
    }

    public void logCreateRole(String roleId, String roleName) {
        TTBaseEvent event = TTBaseEvent.newBuilder(EventName.CREATE_ROLE.toString())
                .addProperty("role_id", roleId)
                .addProperty("role_name", roleName)
                .build();
        TikTokBusinessSdk.trackTTEvent(event);
    }

    public void logPurchaseEvent(Context context, String price, String orderId) {
        try {
            TTContentsEvent event;
            // The price is parsed twice: as a double for the event value and as a float for the
            // unit price, with quantity 1. For example, "4.99" gives value 4.99 and price 4.99f. A
            // non-numeric or null price throws here, and the exception is caught and logged, so no
            // event is sent.
            double revenue = Double.parseDouble(price);
            float amount = Float.parseFloat(price);
            event = (TTContentsEvent) TTPurchaseEvent.newBuilder()
                    .setCurrency(this.getCurrency())
                    .setValue(revenue)
                    .setContents(new TTContentParams[]{TTContentParams.newBuilder()
                            .setContentCategory("game")
                            .setPrice(amount)
                            .setQuantity(1)
                            .build()})
                    .setContentType("inapp")
                    .addProperty("order", orderId).build();
            TikTokBusinessSdk.trackTTEvent(event);
        } catch (Exception e) {
            Ut.logBaseException(e);
        }
    }

    public void logRegister() {
        TTBaseEvent event = TTBaseEvent.newBuilder(EventName.REGISTRATION.toString()).build();
        TikTokBusinessSdk.trackTTEvent(event);
    }

    public void logout() {
        TikTokBusinessSdk.logout();
    }

    /**
     * Every call returns false, whatever the method name.
     */
    public boolean invoke(String method, EventParams params, EventCallback callback) {
        return false;
    }

    public void logEvent(Context context, String eventName, EventParams params) {
        // The comparison ignores case, so "finish_guide" is converted too. A converted event is
        // re-sent through TikTokEntry under the COMPLETE_TUTORIAL name with the same params,
        // instead of being tracked directly.
        if (!"Finish_Guide".equalsIgnoreCase(eventName) && !"FinishGuide".equalsIgnoreCase(eventName)) {
            TTBaseEvent.Builder builder = TTBaseEvent.newBuilder(eventName);
            // With null params the event is tracked with no properties.
            if (params != null && !params.stringKeys().isEmpty()) {
                Iterator it = params.stringKeys().iterator();
                while(it.hasNext()) {
                    String key = (String)it.next();
                    builder.addProperty(key, params.getString(key));
                }
            }

            // Keys from params.otherKeys() are added as properties through the same
            // params.getString(key) lookup as the first set.
            if (params != null && !params.otherKeys().isEmpty()) {
                Iterator it = params.otherKeys().iterator();
                while(it.hasNext()) {
                    String key = (String)it.next();
                    builder.addProperty(key, params.getString(key));
                }
            }

            TikTokBusinessSdk.trackTTEvent(builder.build());
        } else {
            Ut.logCommonI("事件转换，Finish_Guide转换成标准事件");
            TikTokEntry.getInstance().logEvent(context, EventName.COMPLETE_TUTORIAL.toString(), params);
        }
    }

    /**
     * Logs out first so the previous identity is dropped, then identifies the user. Any field that
     * Ut reports as empty is sent as "uk".
     */
    public void setCustomerUserIdentify(String userId, String userName, String phoneNumber, String email) {
        LogUtils.i("setCustomerUserIdentify：" + userId + ",userName:" + userName);
        TikTokBusinessSdk.logout();
        TikTokBusinessSdk.identify(Ut.isStringEmpty(userId) ? "uk" : userId,
                Ut.isStringEmpty(userName) ? "uk" : userName,
                Ut.isStringEmpty(phoneNumber) ? "uk" : phoneNumber,
                Ut.isStringEmpty(email) ? "uk" : email);
    }

    /**
     * Matches the AppsFlyer currency code, ignoring case, against five supported currencies. Any
     * other code, for example "EUR", falls back to USD, so the value is labelled USD as given.
     */
    private TTContentsEventConstants.Currency getCurrency() {
        if ("USD".equalsIgnoreCase(AppsFlyerEntry.getInstance().getAppsflyerCurrencyCode())) {
            return TTContentsEventConstants.Currency.USD;
        }

        if ("KRW".equalsIgnoreCase(AppsFlyerEntry.getInstance().getAppsflyerCurrencyCode())) {
            return TTContentsEventConstants.Currency.KRW;
        }

        if ("JPY".equalsIgnoreCase(AppsFlyerEntry.getInstance().getAppsflyerCurrencyCode())) {
            return TTContentsEventConstants.Currency.JPY;
        }

        if ("TWD".equalsIgnoreCase(AppsFlyerEntry.getInstance().getAppsflyerCurrencyCode())) {
            return TTContentsEventConstants.Currency.TWD;
        }

        if ("HKD".equalsIgnoreCase(AppsFlyerEntry.getInstance().getAppsflyerCurrencyCode())) {
            return TTContentsEventConstants.Currency.HKD;
        }

        return TTContentsEventConstants.Currency.USD;
    }
}

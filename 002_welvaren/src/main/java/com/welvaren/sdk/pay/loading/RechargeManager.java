/*
 * Singleton that loads payment configuration from the server and keeps it in static fields read by
 * RechargeView and ConfigCallback. start() recreates a timer that calls fetchConfig at once and
 * then every 10 seconds, at most three times. ConfigCallback fills the fields and stops the timer
 * on the first successful reply, and each reply ends with retryCallback.
 */
package com.welvaren.sdk.pay.loading;

import android.content.Context;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.PayCallback;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.Timer;

public class RechargeManager {
    private static RechargeManager instance;
    /**
     * 8 and 0 are View.GONE and View.VISIBLE; both channels stay hidden until a config reply turns
     * them on.
     */
    public static int googleWalletVisibility = 8;
    public static int payhubVisibility = 8;
    public static String googleWalletName = "";
    public static String payhubName = "";
    static Timer configTimer = null;
    /**
     * Spent by ConfigTimerTask, one per scheduled fetch, and reset to 3 by start().
     */
    static int retryCount = 3;
    public static String productName;
    public static String platCurrency;
    public static String areaCode;
    /**
     * Filled by ConfigCallback from the google_wallet product list; null until that arrives.
     */
    ProductInfo[] products;
    Context context;
    PayCallback retryCallback = new ConfigRetryHandler(this);

    public static RechargeManager getInstance() {
        if (instance == null)
            instance = new RechargeManager();
        return instance;
    }

    public void start(Context context) {
        this.context = context;
        try {
            // Any earlier timer is cancelled first, so only one retry loop runs at a time.
            if (configTimer != null)
            {
            	configTimer.cancel();
            	configTimer = null;
            }
            
            retryCount = 3;
            configTimer = new Timer();
            configTimer.schedule(new ConfigTimerTask(this, context), 0, 10000);
        } catch (Exception e) {
            e.printStackTrace();
            // If scheduling throws, a single fetch is made directly, with no retries.
            fetchConfig(context);
        }
    }

    public void fetchConfig(Context context) {
        String requestUrl = ApiConfig.getBaseUrl() + "pay/util/config";

        RequestParams params = new RequestParams();
        DeviceInfo dInfo = DeviceInfo.getInstance(context);
        dInfo.fillRequestParams(params);

        // The user's access token is read afresh on each retry rather than cached.
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.addQueryStringParameter("pack_name", context.getPackageName());
        params.addQueryStringParameter("version_code", "" + DeviceInfo.getInstance(context).versionCode);

        HttpClient client = new HttpClient(10 * 1000);
        client.send(HttpMethod.GET, requestUrl, params, new ConfigCallback(this));
        return;
    }

}

// Stand-in for the AppsFlyer SDK's AppsFlyerLib (6.x): keeps the tracked in-app events (instead of
// sending them to AppsFlyer) for the start command and the tests. The AppsFlyer id is made on
// first use and kept in SharedPreferences. startTracking reports the conversion data of an organic
// install (no attribution service here) to the listener given to init, on the main looper.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    /** One tracked event: its name and values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    public static final List<Event> events = new ArrayList<>();

    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private static final String PREFS = "appsflyer-data";

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public String getSdkVersion() {
        // This is a fixed string, whatever build the caller links against, while the SDK reports
        // its own version.
        return "6.3.2";
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    /** Sessions are not counted here (no attribution service). */
    public void setMinTimeBetweenSessions(int seconds) {
    }

    /**
     * The id is kept only to show in the trackEvent log line and is never attached to an event.
     */
    public void setCustomerUserId(String id) {
        this.customerUserId = id;
    }

    public void startTracking(final Context context) {
        if (devKey == null || devKey.isEmpty()) {
            Log.w("AppsFlyer", "startTracking before init: no dev key");
            return;
        }
        final SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final boolean firstLaunch = !sp.getBoolean("launched", false);
        sp.edit().putBoolean("launched", true).apply();
        final AppsFlyerConversionListener l = conversionListener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> data = new HashMap<>();
                data.put("af_status", "Organic");
                data.put("is_first_launch", firstLaunch);
                l.onConversionDataSuccess(data);
            }
        });
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = sp.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            sp.edit().putString("AF_INSTALLATION", uid).apply();
        }
        return uid;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        synchronized (events) {
            events.add(new Event(eventName, eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues)));
        }
        Log.i("AppsFlyer", "trackEvent " + eventName + " " + eventValues + (customerUserId == null ? "" : " cuid=" + customerUserId));
    }
}

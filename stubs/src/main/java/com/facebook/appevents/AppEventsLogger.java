// Stand-in for the Facebook SDK's AppEventsLogger: keeps every logged app event (instead of
// sending it to Facebook) so that the start command and the tests can read them.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** One logged event: its name, the value to sum (purchases; else null) and its parameters. */
    public static final class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle params;

        Event(String name, Double valueToSum, Bundle params) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.params = params;
        }
    }

    public static final List<Event> events = new ArrayList<>();

    private final String packageName;

    private AppEventsLogger(Context context) {
        this.packageName = context == null ? "" : context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    /** As the SDK: the standard purchase event, the amount as value to sum, the currency as fb_currency. */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle p = parameters == null ? new Bundle() : new Bundle(parameters);
        p.putString("fb_currency", currency.getCurrencyCode());
        record("fb_mobile_purchase", purchaseAmount.doubleValue(), p);
    }

    private void record(String name, Double valueToSum, Bundle params) {
        synchronized (events) {
            events.add(new Event(name, valueToSum, params == null ? new Bundle() : params));
        }
        Log.i("AppEventsLogger", packageName + " " + name + (valueToSum == null ? "" : " " + valueToSum) + " " + params);
    }
}

/*
 * Exposes, through one eagerly created shared instance, the currency code held in the static field
 * WelvarenMedia.mAppsflyerCurrencyCode.
 */
package com.welvaren.third.af;

import com.welvaren.sdk.event.WelvarenMedia;

public class AppsFlyerEntry {
    private static final AppsFlyerEntry instance = new AppsFlyerEntry();

    public static AppsFlyerEntry getInstance() {
        return instance;
    }

    /** The currency WelvarenMedia read from the meta-data "com.welvaren.appsflyer.currency". */
    public String getAppsflyerCurrencyCode() {
        return WelvarenMedia.mAppsflyerCurrencyCode;
    }
}

/*
 * Holds the SDK server addresses in public static fields that other classes read directly;
 * setBaseUrl derives all five from one base.
 */
package com.welvaren.sdk;

import android.content.Context;

/**
 * The SDK server's URLs. The base URL is the System property "welvaren.api.url" if set, else the
 * manifest meta-data "com.welvaren.api.url"; it ends with "/".
 */
public class ApiConfig {

    public static String baseUrl;
    public static String appBaseUrl;
    public static String backupUrl;
    public static String redirectUrl;
    public static String logUrl;

    static {
        setBaseUrl(System.getProperty("welvaren.api.url"));
    }

    public static void init(Context context) {
        String url = System.getProperty("welvaren.api.url");
        if (url == null || url.length() == 0) {
            url = AppMetaData.getMetaData(context, "com.welvaren.api.url");
        }
        setBaseUrl(url);
    }

    private static void setBaseUrl(String url) {
        // Null or empty input keeps the earlier values, which stay null if none was ever set.
        if (url == null || url.length() == 0) {
            return;
        }
        if (!url.endsWith("/")) {
            // For example, x/api becomes x/api/, which gives redirectUrl
            // x/api/service/user/callback.
            url = url + "/";
        }
        baseUrl = url;
        appBaseUrl = url;
        backupUrl = url;
        redirectUrl = url + "service/user/callback";
        logUrl = url + "log/social";
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}

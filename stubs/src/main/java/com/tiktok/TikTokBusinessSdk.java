// Stand-in for the TikTok Business SDK (com.tiktok), an AAR not on Maven Central.
// Init, tracking and identity; tracked events are logged (as JSON).
package com.tiktok;

import android.content.Context;
import android.util.Log;

import com.tiktok.appevents.base.TTBaseEvent;

public class TikTokBusinessSdk {
    private static TTConfig config;
    private static boolean tracking;
    private static String[] identity;

    public enum LogLevel { NONE, INFO, WARN, DEBUG }

    public static class TTConfig {
        final Context context;
        String appId;
        String ttAppId;
        LogLevel logLevel = LogLevel.NONE;
        boolean debug;

        public TTConfig(Context context) {
            this.context = context;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig setLogLevel(LogLevel level) {
            this.logLevel = level;
            return this;
        }

        public TTConfig openDebugMode() {
            this.debug = true;
            return this;
        }
    }

    public static void initializeSdk(TTConfig ttConfig) {
        if (ttConfig.appId == null || ttConfig.ttAppId == null || ttConfig.ttAppId.isEmpty()) {
            throw new IllegalArgumentException("app id and TikTok app id are required");
        }
        config = ttConfig;
    }

    public static void startTrack() {
        if (config == null) throw new IllegalStateException("TikTokBusinessSdk is not initialized");
        tracking = true;
    }

    public static void trackTTEvent(TTBaseEvent event) {
        if (config == null || !tracking) return;
        String json = event.toJson(identity);
        // Nothing is sent anywhere: the event is only written to the Android log, and only when
        // the log level is not NONE, whereas the TikTok SDK uploads tracked events to TikTok.
        if (config.logLevel != LogLevel.NONE) Log.i("TikTokBusinessSdk", "track " + json);
    }

    public static void identify(String externalId, String externalUserName, String phoneNumber, String email) {
        identity = new String[]{externalId, externalUserName, phoneNumber, email};
    }

    public static void logout() {
        identity = null;
    }
}

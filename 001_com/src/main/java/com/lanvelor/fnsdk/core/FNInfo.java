/*
 * Static accessors for the build-time identifiers held in FNConfigEN and for two device facts read
 * from Android. Nothing is cached, so each call reads afresh.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lanvelor.fnsdk.platform.FNConfigEN;

/** FN ids of this build (FNConfigEN) and device facts. */
public class FNInfo {

    /**
     * The Context is needed only for its content resolver; the value comes from the system's
     * secure settings.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getFNGid() {
        return FNConfigEN.fnGid;
    }

    public static String getRawFNPTag() {
        return FNConfigEN.fnPtag;
    }

    public static String getFNChannel() {
        return FNConfigEN.fnChannel;
    }

    public static String getRawFNPid() {
        return FNConfigEN.fnPid;
    }

    public static String getSYChannel() {
        return FNConfigEN.syChannel;
    }
}

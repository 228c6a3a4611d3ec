/*
 * Fills the shared Config.deviceInfo array with the device id, device name and Android release,
 * and hands that array back.
 */
package com.mellavio.push.sdk;

import android.app.Activity;
import android.os.Build;

import com.lanvelor.fnsdk.core.FNInfo;
import com.mellavio.utils.Config;

/** Reads the device's id, name and OS version into Config.deviceInfo. */
public class DeviceInfoMgr {
    private final Activity activity;

    public DeviceInfoMgr(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the shared array itself, so every call overwrites the values other holders see.
     */
    public String[] getDeviceInfo() {
        Config.deviceInfo[0] = FNInfo.getDeviceId(activity);
        Config.deviceInfo[1] = FNInfo.getDeviceName();
        Config.deviceInfo[2] = Build.VERSION.RELEASE;
        return Config.deviceInfo;
    }
}

/*
 * Builds a single-line text from current values on each call, reading NetworkTool's static context
 * and its singleton instance.
 */
package com.welvaren.sdk.base.netcheck;

import android.os.Build;

import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.support.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The first line of a saved probe result: time, device, network, device id and local IP.
 */
class LogHeader {
    static String build() {
        // Locale.US keeps ASCII digits whatever the device language; the time shown is local time.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Without a context the network and did parts are empty, but the time, the model and the
        // IP still appear.
        String network = NetworkTool.context == null ? "" : NetworkUtils.getNetworkTypeName(NetworkTool.context);
        String did = NetworkTool.context == null ? "" : DeviceInfo.getInstance(NetworkTool.context).did;
        return "time:" + time + " device:" + Build.MODEL + " network:" + network + " did:" + did
                + " ip:" + NetworkTool.getInstance().getLocalIp();
    }
}

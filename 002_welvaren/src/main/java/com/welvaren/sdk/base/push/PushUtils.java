/*
 * Static helpers that read device facts. Each returns "" rather than null when the value is
 * missing or the lookup throws. The class also holds an emptiness test and an MD5 hash through
 * EncryptUtils.
 */
package com.welvaren.sdk.base.push;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welvaren.sdk.base.support.EncryptUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Device facts for the push profile.
 */
public class PushUtils {

    /**
     * Null or length zero only; whitespace counts as content.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The first non-loopback IPv4 address of the device, or "". */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress a = addrs.nextElement();
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4)
                        return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getOperatorName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null manager and a null name both become ""; a thrown exception also returns ""
            // below.
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String hash(String text) {
        return EncryptUtils.md5(text);
    }
}

/*
 * Static helpers that read package data through PackageManager, the configuration locale and
 * resource ids. Nothing is cached, so every call asks the system again. A failed package lookup
 * gives 0 or an empty string rather than an exception.
 */
package com.welvaren.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * Package and device facts: install time, version, runtime-permission rules, locale, resources.
 */
public class InstallTimeUtil {

    /** First install time in ms, or 0 when the package is unknown. */
    public static long getInstallTime(Context context) {
        try {
            // Flag 0 asks for no extra package data. firstInstallTime stays the same across app
            // updates.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int is returned as decimal text: versionCode 42 gives "42".
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True when dangerous permissions are asked at run time (Android 6+ and an app targeting it). */
    public static boolean needsRuntimePermission(Context context) {
        // Both checks are needed: on Android 6 or later, an app targeting below 23 still gets its
        // permissions at install time. Example: device 29 and target 22 give false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    private static Locale locale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault() : locale;
    }

    public static int getResId(Context context, String resType, String resName, String packageName) {
        // The argument order differs from this method's: getIdentifier takes name, type, package.
        // It returns 0 when nothing matches.
        return context.getResources().getIdentifier(resName, resType, packageName);
    }

    public static String formatAppName(String appName) {
        return appName == null ? "" : appName;
    }
}

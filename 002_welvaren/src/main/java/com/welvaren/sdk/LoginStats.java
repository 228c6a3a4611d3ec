/*
 * Writes a "start <tag>" info line through DebugLog under LoginStats.
 */
package com.welvaren.sdk;

import com.welvaren.utils.DebugLog;

/**
 * Logs the start of the SDK's flows, by tag.
 */
public class LoginStats {

    public static void logStart(String tag) {
        DebugLog.logInfo("LoginStats", "start " + tag);
    }
}

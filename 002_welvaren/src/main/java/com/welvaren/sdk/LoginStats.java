package com.welvaren.sdk;

import com.welvaren.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Start times of the SDK's flows, by tag.
 */
public class LoginStats {

    private static final Map<String, Long> starts = new HashMap<String, Long>();

    public static synchronized void logStart(String tag) {
        starts.put(tag, System.currentTimeMillis());
        DebugLog.logInfo("LoginStats", "start " + tag);
    }
}

package com.welvaren.xutils.http;

/**
 * Global HTTP settings.
 */
public class HttpConfig {

    /** Default cache expiry; there is no response cache, so nothing to set. */
    public static void setDefaultCacheExpiry(long expiry) {
    }
}

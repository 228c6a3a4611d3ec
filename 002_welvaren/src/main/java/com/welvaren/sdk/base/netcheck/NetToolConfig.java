/*
 * Holds public static values shared by all of the tool's code, so a change affects every later
 * reader.
 */
package com.welvaren.sdk.base.netcheck;

import android.net.Uri;

import com.welvaren.sdk.ApiConfig;

/**
 * The network tool's settings and the running flags of its probes. The host probed by default is
 * the SDK server's.
 */
public class NetToolConfig {
    /**
     * Computed once, when the class is first used.
     */
    public static String defaultHost = hostOf(ApiConfig.getBaseUrl());
    public static int defaultPort = 80;

    public static int pingCount = 4;
    public static int pingSize = 56;
    public static int pingInterval = 1;
    public static int pingTimeout = 5;
    public static int pingTtl = 64;
    public static int pingRetries = 1;

    public static int telnetTimeout = 3000;
    public static int telnetRetries = 1;
    /**
     * In milliseconds; DownloadTestThread uses it for both the connect and the read timeout.
     */
    public static int timeout = 5000;

    public static int traceMaxHops = 30;
    public static int tracePacketSize = 52;
    public static int traceInterval = 1;
    public static int traceTimeout = 2;
    public static int traceQueries = 1;
    public static int traceRetries = 1;

    public static boolean speedRunning = false;
    public static boolean uploadRunning = false;
    public static boolean downloadRunning = false;
    public static boolean pingRunning = false;
    public static boolean traceRunning = false;
    public static boolean portProbeRunning = false;

    /**
     * A URL with a scheme gives its host. A string in which Uri finds no host, such as a bare
     * "host/path", is returned whole. null gives "".
     */
    static String hostOf(String url) {
        if (url == null)
            return "";
        String host = Uri.parse(url).getHost();
        return host == null ? url : host;
    }
}

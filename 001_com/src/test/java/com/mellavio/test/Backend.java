/*
 * Keeps one SDK server per sandbox and points the two URL settings at it each time start is
 * called.
 */
package com.mellavio.test;

import stubs.server.SdkServer;

/**
 * The SDK server stand-in in the test JVM; ApiConfig and the FN core find it through the
 * welvaren.api.url and fnsdk.server.url settings. Each Robolectric sandbox (a test in another
 * graphics mode has its own) has its own server, so each start points the settings at it.
 */
public final class Backend {
    private static SdkServer server;

    /**
     * synchronized so that two threads cannot create two servers. The settings are rewritten on
     * every call, even when the server already exists.
     */
    public static synchronized SdkServer start() throws Exception {
        if (server == null) {
            server = new SdkServer(0);
        }
        System.setProperty("welvaren.api.url", server.baseUrl());
        System.setProperty("fnsdk.server.url", server.baseUrl() + "fn/");
        return server;
    }
}

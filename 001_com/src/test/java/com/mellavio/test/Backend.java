package com.mellavio.test;

import stubs.server.SdkServer;

/** The SDK server stand-in in the test JVM; ApiConfig finds it through the welvaren.api.url setting. */
public final class Backend {
    private static SdkServer server;

    public static synchronized SdkServer start() throws Exception {
        if (server == null) {
            server = new SdkServer(0);
            System.setProperty("welvaren.api.url", server.baseUrl());
        }
        return server;
    }
}

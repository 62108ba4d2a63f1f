package com.cms.newpay.backend;

import java.io.IOException;

/** One backend stand-in for every test class: ApiManager reads its address once. */
public class Backend {
    private static BackendServer server;

    public static synchronized BackendServer get() throws IOException {
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("laichen.baseUrl", server.url());
        }
        return server;
    }
}

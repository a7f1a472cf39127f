package com.galmera.gameplus.utils.network;

/**
 * Request controls: cancel by tag on the OkHttp clients, timeouts of the blocking HttpConnecter.
 */
public class Http {

    public static void cancel(Object tag) {
        OkHttpClientInstance.cancelByTag(tag);
    }

    public static void setTimeout(int connectTimeout, int readTimeout) {
        HttpConnecter.connectTimeout = connectTimeout;
        HttpConnecter.readTimeout = readTimeout;
    }
}

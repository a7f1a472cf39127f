/*
 * Holds two lazily built, shared OkHttp clients. The default one has a 10 s connect timeout and
 * the ADI one has 500 ms; both have a 5 s read and a 20 s write timeout. cancelByTag cancels
 * matching calls on both clients. dest cancels every call of the default client only and drops
 * that client, so the next getInstance builds a fresh one.
 */
package com.galmera.gameplus.utils.network;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpClientInstance {
    /**
     * Created on the first getInstance call and reset to null by dest.
     */
    private static OkHttpClient instance;

    /**
     * Created on the first getInstanceADI call; nothing in this class resets it.
     */
    private static OkHttpClient instanceADI;

    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 10000;

    public static final int DEFAULT_WRITE_TIMEOUT_MILLIS = 20000;

    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 5000;

    public static final int API_ADI_INIT_CONNECT_TIMEOUT_MILLIS = 500;

    private OkHttpClientInstance() {
    }

    /**
     *  所有http请求接口通过该postId取消
     *
     */
    public static void cancelByTag(Object postId) {
        // Compares postId by equals against each request tag in both the queued and the running
        // lists of each client that exists; a null id cancels nothing. Cancelled calls end in
        // their callback's onFailure.
        Log.d("OkHttpClientInstance", "cancelByTag: " + postId);
        if (postId != null) {
            if (instance != null) {
                for (Call call : instance.dispatcher().queuedCalls()) {
                    if (postId.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
                for (Call call : instance.dispatcher().runningCalls()) {
                    if (postId.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
            }

            if (instanceADI != null) {
                for (Call call : instanceADI.dispatcher().queuedCalls()) {
                    if (postId.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
                for (Call call : instanceADI.dispatcher().runningCalls()) {
                    if (postId.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
            }
        }
    }

    private static OkHttpClient defaultOkHttpClient() {
        return defaultOkHttpClient(DEFAULT_CONNECT_TIMEOUT_MILLIS);
    }

    private static OkHttpClient defaultOkHttpClient(int connectTimeoutMills) {
        // Each client is built from its own new OkHttpClient, so the two share no dispatcher or
        // connection pool.
        return new OkHttpClient()
                .newBuilder()
                .connectTimeout(connectTimeoutMills, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 停止当前客户端所有http请求
     */
    public static synchronized void dest() {
        if (instance == null) {
            return;
        }
        for (Call call : instance.dispatcher().queuedCalls()) {
            call.cancel();
        }

        for (Call call : instance.dispatcher().runningCalls()) {
            call.cancel();
        }
        // Clearing the field makes the next getInstance build a new client; calls made on the old
        // one were cancelled above.
        instance = null;
    }

    public static synchronized OkHttpClient getInstance() {
        if (instance == null) {
            instance = defaultOkHttpClient();
        }
        return instance;
    }

    public static synchronized OkHttpClient getInstanceADI() {
        if (instanceADI == null) {
            instanceADI = defaultOkHttpClient(API_ADI_INIT_CONNECT_TIMEOUT_MILLIS);
        }
        return instanceADI;
    }
}

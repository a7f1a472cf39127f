package com.galmera.gameplus.utils;

import com.galmera.gameplus.utils.network.OkHttpRequestBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts requests (OkHttp already enqueues them) and runs other background work on a pool.
 */
public class GLRequestExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void doAsync(OkHttpRequestBase request) {
        request.doRequest();
    }

    public static void doAsync(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

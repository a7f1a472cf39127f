package com.galmera.gameplus.utils.network;

/**
 * A request that sends itself; the GL*Request classes enqueue on OkHttp and answer on the main thread.
 */
public interface OkHttpRequestBase {
    void doRequest();
}

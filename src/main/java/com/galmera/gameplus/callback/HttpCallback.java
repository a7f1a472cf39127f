package com.galmera.gameplus.callback;

import java.util.Map;

/** Gets the raw response map (String values) of a request. */
public interface HttpCallback {
    void callback(int code, String msg, Map<?, ?> data);
}

/*
 * Takes a code, a message and a string map, the same shape as PayCallback.
 */
package com.galmera.gameplus.callback;

import java.util.Map;

public interface LoginCallback {
    void callback(int code, String msg, Map<String, String> data);
}

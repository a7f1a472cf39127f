/*
 * Takes a code, a message and a string map, the same shape as LoginCallback.
 */
package com.galmera.gameplus.callback;

import java.util.Map;

public interface PayCallback {
    void callback(int code, String msg, Map<String, String> data);
}

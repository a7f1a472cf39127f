/*
 * Receives a result as an untyped map; the keys depend on the caller.
 */
package com.galmera.gameplus.callback;

import java.util.Map;

public interface Callback {
    void callback(Map<?, ?> data);
}

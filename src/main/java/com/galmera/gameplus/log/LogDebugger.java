package com.galmera.gameplus.log;

import com.galmera.gameplus.utils.log.Log;

/**
 * Reports unexpected conditions met while handling responses.
 */
public class LogDebugger {

    public static void exception(String message) {
        Log.error("LogDebugger", message);
    }
}

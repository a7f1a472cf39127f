/*
 * Thin wrappers over the imported Log: i and d take the caller's tag, while e logs errors under
 * GShare.
 */
package com.velrizo.gshare.util;

import com.galmera.gameplus.utils.log.Log;

public class GShareLogUtils {
    private static final String TAG = "GShare";

    public static void i(String tag, String msg) {
        Log.info(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.debug(tag, msg);
    }

    public static void e(String msg) {
        Log.error(TAG, msg);
    }
}

/*
 * Forwards to android.util.Log only when debug is true; nothing in the class sets it, so as shown
 * these calls log nothing.
 */
package com.bridario.daoyu.opensdk.utils;

import android.util.Log;

public class LogUtil {

    private static boolean debug = false;
    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }


    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }

    }
}

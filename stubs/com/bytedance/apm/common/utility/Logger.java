// Stand-in for ByteDance's APM logger (com.bytedance.apm, not on Maven Central): plain logging.
package com.bytedance.apm.common.utility;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

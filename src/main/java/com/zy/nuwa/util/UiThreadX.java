package com.zy.nuwa.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread through a handler bound to the main looper when the class loads.
 */
public class UiThreadX {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Always posts, even from the main thread, so r runs later rather than inline.
     */
    public static void run(Runnable r) {
        handler.post(r);
    }

    /**
     * delay is in milliseconds.
     */
    public static void runDelay(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }
}

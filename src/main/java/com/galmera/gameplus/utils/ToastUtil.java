/*
 * Shows short toasts in two ways: the two-argument showMessage skips a repeat of the same text
 * within one second, while the three-argument form posts to the main thread and reuses one shared
 * Toast, updating its text and duration.
 */
package com.galmera.gameplus.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Bound to the main looper, so the three-argument showMessage can be called from any thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static final Object synObj = new Object();
    private static String lastMsg = "";
    private static long lastMsgTime = 0;

    public static void showAlertMessage(Activity activity, String msg) {
        // Only messages shorter than ten characters are shown.
        if (msg.length() < 10)
            showMessage(activity, msg);
    }

    public static void showMessage(final Context activity, final String msg) {
        // Example: the same text at 0 ms and 600 ms shows once.
        if (!lastMsg.equals(msg) || (System.currentTimeMillis() - lastMsgTime >= 1000)) {
            if (activity != null)
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
        // The time is updated even when a toast is skipped, so the same text at 0, 600 and 1200 ms
        // shows only at 0.
        lastMsg = msg;
        lastMsgTime = System.currentTimeMillis();
    }

    public static void showMessage(final Context activity, final String msg, final int len) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        if (activity == null)
                            return;
                        // The application context keeps the cached toast from holding the caller's
                        // context.
                        toast = Toast.makeText(activity.getApplicationContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }
}

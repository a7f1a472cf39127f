/*
 * Holds the application context behind a static weak reference, so setApplicationContext must be
 * called first, and a context that has been collected reads back as null.
 */
package com.galmera.gameplus.utils;

import android.content.Context;

import java.lang.ref.WeakReference;

public class EnvUtil {

    private static WeakReference<Context> mContext;

    public static Context getApplicationContext() {
        return mContext.get();
    }

    public static void setApplicationContext(Context context) {
        EnvUtil.mContext = new WeakReference<>(context);
    }
}

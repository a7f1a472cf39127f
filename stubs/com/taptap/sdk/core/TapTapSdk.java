// Stand-in for the TapTap SDK (not on Maven Central): keeps the init options for TapTapLogin.
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {
    private static Context context;
    private static TapTapSdkOptions options;

    public static void init(Context ctx, TapTapSdkOptions opts) {
        context = ctx.getApplicationContext();
        options = opts;
    }

    public static Context getContext() {
        return context;
    }

    public static TapTapSdkOptions getOptions() {
        return options;
    }
}

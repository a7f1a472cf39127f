package com.velrizo.gshare.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class GShareUtils {

    /**
     * Whether the app with this package name is installed (needs a queries entry from Android 11 on).
     */
    public static boolean isAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

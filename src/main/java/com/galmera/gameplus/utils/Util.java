package com.galmera.gameplus.utils;

import android.content.Context;

public class Util {

    public static boolean checkAppInstalled(Context ctx, String pkg) {
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the app's files directory holds a file of that name. */
    public static boolean isExistDataCache(Context ctx, String fileName) {
        return ctx.getFileStreamPath(fileName).exists();
    }
}

package com.bridario.daoyu.opensdk.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {
    /**
     * true when this app declares the activity (or an alias of that name).
     */
    public static boolean isActivityExist(Context context, String className) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(context.getPackageName(), className);
        return intent.resolveActivityInfo(context.getPackageManager(), 0) != null;
    }
}

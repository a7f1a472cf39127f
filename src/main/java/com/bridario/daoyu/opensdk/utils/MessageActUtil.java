/*
 * Delivers a result Bundle to the host app's own entry activity, whose class name is the package
 * name plus a fixed suffix. It returns false when the context is null, the activity is absent or
 * the launch throws.
 */
package com.bridario.daoyu.opensdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MessageActUtil {

    private static final String DEFAULT_ENTRY_CLASS_NAME = ".dyapi.DYEntryActivity";

    private static final String TAG = MessageActUtil.class.getSimpleName();

    public static boolean sendMsg(Context context, Bundle bundleData) {

        if (context == null) {
            LogUtil.e(TAG, "sendMsg fail,invalid argument");
            return false;
        }

        boolean isExist = ActivityUtils.isActivityExist(context,
                context.getPackageName() + DEFAULT_ENTRY_CLASS_NAME);

        if (!isExist) {
            LogUtil.e(TAG, "sendMsg fail,default entry activity is not exist");
            return false;
        }

        Intent intent = new Intent();
        // An explicit component keeps the intent inside the host app, and NEW_TASK lets it start
        // from a non-Activity Context.
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + DEFAULT_ENTRY_CLASS_NAME));
        intent.putExtras(bundleData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        try {
            context.startActivity(intent);

            return true;
        } catch (Exception ex) {
            LogUtil.e(TAG, "sendMsg fail, ex = " + ex.getMessage());
            return false;
        }
    }
}

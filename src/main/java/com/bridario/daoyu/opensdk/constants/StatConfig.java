/*
 * Writes and reads the client id under one key through SPUtils, so later getClientId calls return
 * what setClientId last saved.
 */
package com.bridario.daoyu.opensdk.constants;

import android.content.Context;

import com.bridario.daoyu.opensdk.utils.SPUtils;

public class StatConfig {
    private static final String KEY_CLIENT_ID = "client_id";

    public static String getClientId(Context context) {
        return SPUtils.getString(context, KEY_CLIENT_ID);
    }

    public static void setClientId(Context context, String clientId) {
        SPUtils.saveString(context, KEY_CLIENT_ID, clientId);
    }
}

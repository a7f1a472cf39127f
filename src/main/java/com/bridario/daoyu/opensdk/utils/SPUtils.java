/*
 * Stores and reads strings in one private SharedPreferences file that every key of the SDK shares.
 */
package com.bridario.daoyu.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {


    private static final String DAOYU_OPEN_SDK_SP = "daoyu_open_sdk_sp";

    public static  String getString(Context context, String key){

        if(context == null){
            return null;
        }

        SharedPreferences sp = context.getSharedPreferences(DAOYU_OPEN_SDK_SP, Context.MODE_PRIVATE);
        if(sp == null){
            return null;
        }

        // Returns null both when the key is absent and when context is null.
        return sp.getString(key, null);
    }

    public static void saveString(Context context, String key, String value){
        if(context == null){
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(DAOYU_OPEN_SDK_SP, Context.MODE_PRIVATE);
        if(sp == null){
            return;
        }

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(key, value);

        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        editor.apply();
    }
}

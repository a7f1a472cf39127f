package com.galmera.gameplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences file. */
public class SharedPreferencesUtil {

    private static final String NAME = "gl_sdk_sp";

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferences(Context ctx, String key, String value) {
        sp(ctx).edit().putString(key, value).apply();
    }

    public static void setSharedPreferences(Context ctx, String key, int value) {
        sp(ctx).edit().putInt(key, value).apply();
    }

    public static void setSharedPreferences(Context ctx, String key, long value) {
        sp(ctx).edit().putLong(key, value).apply();
    }

    public static void setSharedPreferences(Context ctx, String key, boolean value) {
        sp(ctx).edit().putBoolean(key, value).apply();
    }

    public static String getSharedPreferencesValue(Context ctx, String key, String def) {
        return sp(ctx).getString(key, def);
    }

    public static int getSharedPreferencesValue(Context ctx, String key, int def) {
        return sp(ctx).getInt(key, def);
    }

    public static long getSharedPreferencesValue(Context ctx, String key, long def) {
        return sp(ctx).getLong(key, def);
    }

    public static boolean getSharedPreferencesValue(Context ctx, String key, boolean def) {
        return sp(ctx).getBoolean(key, def);
    }
}

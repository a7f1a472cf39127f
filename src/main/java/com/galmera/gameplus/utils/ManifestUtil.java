package com.galmera.gameplus.utils;

import android.content.Context;

/** Manifest meta-data and package info; getMetaData comes from the sdk.glibutil copy. */
public class ManifestUtil extends com.galmera.gameplus.sdk.glibutil.ManifestUtil {

    /** Channel set by the game (GamePlus.my_setMarketCode) or read at init; wins over the manifest. */
    public static String marketCode = "";

    public static void initMarketCode(Context ctx) {
        if (StringUtils.isBlank(marketCode)) {
            marketCode = getMetaData(ctx, "APPLICATION_CHANNEL");
        }
    }

    public static String getApplicationChannel(Context ctx) {
        return StringUtils.isBlank(marketCode) ? getMetaData(ctx, "APPLICATION_CHANNEL") : marketCode;
    }

    public static String getApplicationSuperChannel(Context ctx) {
        return getMetaData(ctx, "APPLICATION_SUPER_CHANNEL");
    }

    public static String getApkVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}

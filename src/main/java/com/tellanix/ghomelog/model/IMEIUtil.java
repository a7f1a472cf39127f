/*
 * Static device-query helpers used by DeviceInfo. The Android ID and the ABI string are computed
 * once and cached in static fields shared by all callers, with no locking, so two concurrent first
 * calls may both compute the value. The IMEI and MAC getters return "".
 */
package com.tellanix.ghomelog.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class IMEIUtil {
    private static String cpuStruct = null;
    private static String android_id = null;

    /**
     * True only when the permission is granted to the calling app's own package.
     */
    public static boolean checkPermission(Context context, String permission) {
        PackageManager localPackageManager = context.getPackageManager();
        return localPackageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getImei2(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        // A cache hit may return the text "null", because concatenating a null setting with ""
        // produces that string.
        if (android_id != null) {
            return android_id;
        } else {
            try {
                android_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.d("IEIUtil", "getAndroidId called : " + android_id);
                return android_id;
            } catch (Exception e) {
                Log.d("IEIUtil", "getAndroidId called error: " + e);
            }
            return "";
        }
    }

    public static String getMac(Context context) {
        return "";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Joins every supported ABI with a trailing ';', e.g. arm64-v8a and armeabi-v7a give
     * "arm64-v8a;armeabi-v7a;".
     */
    public static String getCPUStruct() {
        if (cpuStruct != null) {
            return cpuStruct;
        } else {
            String[] strArray = Build.SUPPORTED_ABIS;
            StringBuilder struct = new StringBuilder();
            for (String cpu : strArray) {
                struct.append(cpu).append(';');
            }
            cpuStruct = struct.toString();
            return cpuStruct;
        }
    }

    public static String getDeviceIdAndroidId(Context context) {
        return getDeviceIdAndroidId(context, false);
    }

    /**
     * bEmpty true gives ""; otherwise the result is IMEI, '-', Android ID, e.g. "-abc" for Android
     * ID "abc", since getImei returns "".
     */
    public static String getDeviceIdAndroidId(Context context, final boolean bEmpty) {
        String deviceId;
        if (bEmpty) {
            deviceId = "";
        } else {
            String imei = getImei(context) != null ? getImei(context) : "";
            deviceId = imei + "-" + getAndroidId(context);
        }
        Log.d("IEIUtil", "getDeviceIdAndroidId result: " + deviceId);
        return deviceId;
    }
}

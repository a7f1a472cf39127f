package com.tellanix.ghomelog.model;

import android.content.Context;
import android.os.Build;

import java.io.File;

import org.json.JSONObject;

public class PhoneInfoUtil {

    /**
     * The device description sent on activation: ids, model and system.
     */
    public static String getInfoJson(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("deviceId", IMEIUtil.getDeviceIdAndroidId(context));
            info.put("androidId", IMEIUtil.getAndroidId(context));
            info.put("imei", IMEIUtil.getImei(context));
            info.put("mac", IMEIUtil.getMac(context));
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", IMEIUtil.getOSVersion());
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("cpu", IMEIUtil.getCPUStruct());
            info.put("country", MiscInfo.getCountryAndLanguage(context)[0]);
            info.put("timeZone", MiscInfo.getTimeZone(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * true when an su binary is found on one of the usual paths.
     */
    public static boolean checkSuFile() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Collects six device and app values when constructed and turns them into a JSON object in
 * toString. Because the values sit in a HashMap, the order of the JSON fields is not fixed.
 */
package com.drarevio.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The device facts the cashier page asks for; it reaches the page as its JSON text.
 */
public class SystemInfo {
    private final Map<String, Object> info = new HashMap<>();

    public SystemInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        info.put("platform", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        // Pixel sizes read from the activity's resources at construction and not updated
        // afterwards.
        info.put("screenWidth", metrics.widthPixels);
        info.put("screenHeight", metrics.heightPixels);
        info.put("packageName", activity.getPackageName());
    }

    @Override
    public String toString() {
        return new JSONObject(info).toString();
    }
}

/*
 * Keeps static state, a scene name and a thread-safe map of custom fields, that is merged into
 * each event posted through GalmeRaLogUtil.gLogPost. Each event starts from a fresh HashMap copy
 * of the custom fields plus scene_name, so event-specific keys never leak back into the shared
 * map.
 */
package com.velrizo.gshare.util.glog;

import android.content.Context;

import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.velrizo.gshare.GSharePlatformType;
import com.velrizo.gshare.share_media.GShareBaseMedia;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports share events to the SDK's event log (tag GShare), with the current scene name and the
 * game's custom fields.
 */
public class GLogUtils {
    private static final String TAG = "GShare";
    /**
     * Never null, because setSceneName maps null to an empty string.
     */
    private static String sm_strSceneName = "";
    private static final Map<String, String> sm_mapCustomData = new ConcurrentHashMap<>();

    public static void setSceneName(String sceneName) {
        sm_strSceneName = null == sceneName ? "" : sceneName;
    }

    public static void setCustomDataValue(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so null pairs are dropped here instead
        // of throwing.
        if (null != key && null != value) sm_mapCustomData.put(key, value);
    }

    public static void clearCustomData() {
        sm_mapCustomData.clear();
    }

    public static void intentToShare(Context context) {
        GalmeRaLogUtil.gLogPost(TAG, "intentToShare", baseParams());
    }

    public static void doShare(Context context, boolean isVendorSDK, GSharePlatformType platformType, GShareBaseMedia media) {
        Map<String, Object> params = baseParams();
        params.put("share_type", isVendorSDK ? "vendor_sdk" : "system_primal");
        // String.valueOf gives the enum constant's name, or "null" for a null platform.
        params.put("platform", String.valueOf(platformType));
        params.put("media", null == media ? "" : media.getMediaName());
        GalmeRaLogUtil.gLogPost(TAG, "doShare", params);
    }

    private static Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<String, Object>(sm_mapCustomData);
        // Put after the copy, so a custom field named scene_name is overwritten by the scene name.
        params.put("scene_name", sm_strSceneName);
        return params;
    }
}

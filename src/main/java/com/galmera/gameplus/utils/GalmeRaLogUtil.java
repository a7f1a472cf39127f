/*
 * Builds event maps for GalmeRaLog.onEvent and keeps a shared map of global log fields. The
 * gLogPost overloads add the method name and, in the longer forms, the parameters as text, then
 * pick canGetDid from the tag and method name. The Map form converts its parameters to JSON and
 * passes them to the four-argument form. The global map is filled by setGLogGlobalParams and
 * returned as is by getGLogGlobalParams.
 */
package com.galmera.gameplus.utils;

import com.galmera.gameplus.utils.log.Log;
import com.tellanix.ghomelog.GalmeRaLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GalmeRaLogUtil {

    public static final String GHOME_SDK_UI_PAGE = "GHomeUiPage";
    private final static String GHOME_SDK_LIFECYCLE_CALL = "lifeCycle";
    private final static ConcurrentHashMap<String, Object> gloabalGLogData = new ConcurrentHashMap<>();

    public static void clearGlobalData() {
        gloabalGLogData.clear();
    }

    /**
     * A null tag drops the event, and methodName must be non-null. canGetDid is false for the
     * lifecycle tag, three agreement methods, or names containing onResume, onPause or onDestroy;
     * for example, "onResumeGame" gives false.
     */
    public static void gLogPost(String tag, String methodName) {
        if(tag == null ){
            return;
        }
        Map<String, Object> logParams = new HashMap<>(5);
        logParams.put("method", methodName);
        boolean canGetDid = !tag.equals(GHOME_SDK_LIFECYCLE_CALL)
            && !methodName.equals("getAgreementStatus")
            && !methodName.equals("doPrivacyAgreement")
            && !methodName.equals("onUserAgreement")
            && !methodName.contains("onResume")
            && !methodName.contains("onPause")
            && !methodName.contains("onDestroy");

        GalmeRaLog.onEvent(tag, logParams, canGetDid);
    }

    public static void gLogPost(String tag, String methodName, String params) {
        gLogPost(tag, methodName, params, true);
    }


    /**
     * The caller's canGetDid can only be forced to false, for the lifecycle tag or any method name
     * mentioning an agreement: "showAgreementDialog" posts false even when true is passed.
     * Parameters pass through StringUtils.getSubString with limit 500.
     */
    public static void gLogPost(String tag, String methodName, String params, boolean canGetDid) {
        if(tag == null ){
            return;
        }
        Map<String, Object> logParams = new HashMap<>(7);
        logParams.put("method", methodName);
        logParams.put("api_params", StringUtils.getSubString(params, 500));
        Log.debug("GalmeRaLog", "methodName: " + methodName);
        if (tag.equals(GHOME_SDK_LIFECYCLE_CALL)
            || methodName.equals("getAgreementStatus")
            || methodName.equals("doPrivacyAgreement")
            || methodName.contains("agreement")
            || methodName.contains("Agreement")
        ) {
            canGetDid = false;
        }

        GalmeRaLog.onEvent(tag, logParams, canGetDid);
    }

    public static void gLogPost(String tag, String methodName, Map<String, Object> params) {
        String str;
        // For four listed tags the caller's own map gains an eventType entry; a null map skips
        // that and becomes "{}".
        if (tag.equals("ReyunSdk") || tag.equals("HeadLineSdk") || tag.equals("NuWaSdk") || tag.equals("XYASdk")
        ) {
            if (params != null) {
                params.put("eventType","GalmeRaBuyQuantity");
            }

        }
        str = GalmeRaLogUtil.getJsonParams(params);
        gLogPost(tag, methodName, str, true);
    }

    public static Map<String, Object> getGLogGlobalParams() {
        return gloabalGLogData;
    }

    /**
     * Copies each entry into a JSONObject; a JSONException, for example from a NaN value, prints a
     * trace and yields an empty string.
     */
    public static String getJsonParams(Map<String, Object> extMaps) {
        try {
            JSONObject jsonObj = new JSONObject();
            if (extMaps != null) {
                Iterator<Map.Entry<String, Object>> iterator = extMaps.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> next = iterator.next();
                    jsonObj.put(next.getKey(), next.getValue());
                }
            }
            return jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Overlays the extra entries on the parsed params, so an extra key replaces an existing one;
     * unparseable params yield an empty string.
     */
    public static String getJsonParams(Map<String, String> extMaps, String params) {
        try {
            JSONObject paramsJsonObj = new JSONObject(params);
            if (extMaps != null) {
                Iterator<Map.Entry<String, String>> extIterator = extMaps.entrySet().iterator();
                while (extIterator.hasNext()) {
                    Map.Entry<String, String> next = extIterator.next();
                    paramsJsonObj.put(next.getKey(), next.getValue());
                }
            }
            return paramsJsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void pageUiLog(String key, String value) {
        pageUiLog(key, value, true);
    }

    public static void pageUiLog(String key, String value, boolean canGetDid) {
        Map<String, Object> reportParams = new HashMap<String, Object>();
        Log.debug("GalmeRaLog", key  + ", pageUiLog canGetDid: " + canGetDid);
        reportParams.put("page_name", key);
        reportParams.put("button_name", value);
        GalmeRaLog.onEvent(GHOME_SDK_UI_PAGE, reportParams, canGetDid);
    }

    public static void setAndroidRndKey(String value) {
        GalmeRaLog.setAndroidRndKey(value);
    }

    public static void setAppOneMd5(String value) {
        GalmeRaLog.setAppOneMd5(value);
    }

    public static void setGLogGlobalParams(String key, String value) {
        // These two keys are stored as ints: "12" becomes 12, and null, empty or "abc" becomes 0.
        // Other keys keep their string, which ConcurrentHashMap requires to be non-null.
        if (key.equals("area_id") || key.equals("group_id")) {
            int num = 0;
            if (value != null && !value.isEmpty()) {
                try {
                    num = Integer.parseInt(value);
                } catch (Exception ignored) {
                }
            }
            gloabalGLogData.put(key, num);
        } else {
            gloabalGLogData.put(key, value);
        }


    }
}

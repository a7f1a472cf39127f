/*
 * Sends tracking events to GalmeRaLog. Every overload funnels into the four-argument gLogPost.
 * That method builds an args map with biz_type, method and api_params, where api_params is the
 * parameters as JSON with an eventType tag added and cut to 500 characters, then hands it to
 * onEvent. Overloads without a flag ask for immediate upload. Lifecycle method names are always
 * sent with immediate upload off.
 */
package com.galmera.gameplus.sdk.glibutil;

import com.tellanix.ghomelog.GalmeRaLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志服务上报的工具类
 */
public class LogReportUtil {
    /**
     * Written as eventType into every parameter map, replacing any eventType the caller supplied.
     */
    private static final String G_SDK_BUY_QUANTITY_TAG = "GalmeRaBuyQuantity";

    /**
     * 点位上传<br/>
     * 上传时立即上传日志<br/>
     *
     * methodName 传方法名<br/>
     */
    public static void gLogPost(String cate, String methodName) {
        gLogPost(cate, methodName, null, true);
    }

    /**
     * 点位上传<br/>
     * 上传时立即上传日志<br/>
     *
     * methodName 传方法名<br/>
     * pamas 参数<br/>
     */
    public static void gLogPost(String cate, String methodName, Map<String, Object> pamas) {
        //默认立即上传
        gLogPost(cate, methodName, pamas, true);
    }

    /**
     * 点位上传<br/>
     * methodName 传方法名<br/>
     * pamas      参数<br/>
     */
    public static void gLogPost(String cate, String methodName, Map<String, Object> pamas, boolean isRealTime) {
        // A null category drops the event. methodName must be non-null because contains() is
        // called on it.
        if (cate == null) {
            return;
        }
        android.util.Log.d("GalmeRaLog", "methodName: " + methodName);
        HashMap<String, Object> args = new HashMap<>(10);
        args.put("biz_type",  "GLogBizTrack");
        args.put("method", methodName);

        String params = "";
        // This is a substring match, so a name such as "onStartGame" also counts as a lifecycle
        // event and is sent without immediate upload.
        if (methodName.contains("onCreate") || methodName.contains("onResume") || methodName.contains("onStart") || methodName.contains("onPause") || methodName.contains("onStop") || methodName.contains("onDestroy") || methodName.contains("onNewIntent")) {
            if (pamas == null) {
                pamas = new HashMap<>(2);
            }
            // When the caller passes a map, the tag is added to that map itself.
            pamas.put("eventType", G_SDK_BUY_QUANTITY_TAG);
            params = getJsonParams(pamas);
            // Longer JSON is cut to its first 500 characters; for example, a 620-character string
            // keeps 500 and the JSON may be left incomplete.
            params = getSubString(params, 500);
            args.put("api_params", params);
            // 生命周期事件不立即上传
            GalmeRaLog.onEvent(cate, args, false);
        } else {
            if (pamas == null) {
                pamas = new HashMap<>(2);
            }
            pamas.put("eventType", G_SDK_BUY_QUANTITY_TAG);
            params = getJsonParams(pamas);
            params = getSubString(params, 500);
            args.put("api_params", params);
            GalmeRaLog.onEvent(cate, args, isRealTime);
        }
    }

    /**
     * 点位上传<br/>
     * @param cate        事件名称<br/>
     * @param methodName  方法名称<br/>
     * @param isRealTime  是否立即上传<br/>
     */
    public static void gLogPost(String cate, String methodName, boolean isRealTime) {
        gLogPost(cate, methodName, null, isRealTime);
    }

    /**
     * 将map 转json
     * @param params
     * @return
     */
    public static String getJsonParams(Map<String, Object> params) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, Object> objectEntry : params.entrySet()) {
                    jsonObject.put(objectEntry.getKey(), objectEntry.getValue());
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 截取字符串开头
     * @param content
     * @param length
     * @return
     */
    public static String getSubString(String content, int length) {
        if (content != null && content.length() > length) {
            return content.substring(0, length);
        } else if (content == null) {
            return "";
        }
        return content;
    }

}

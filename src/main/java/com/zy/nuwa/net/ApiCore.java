/*
 * Sends JSON POST requests and hands the reply back through UiThreadX. request merges the caller's
 * parameters with device and app fields from collectCommonParams and serialises them to one body
 * string. getAppendUrl then adds timestamp, nonce and key query parameters plus an MD5 sign over
 * those values and that exact body, so the signed and the sent body are the same string.
 * IPlainTextResultWrapper logs each response before forwarding it.
 */
package com.zy.nuwa.net;

import android.text.TextUtils;
import android.util.Log;

import com.zy.nuwa.ab.BaseParams;
import com.zy.nuwa.ab.NuWaCore;
import com.zy.nuwa.util.JsonUtils;
import com.zy.nuwa.util.MD5Util;
import com.zy.nuwa.util.Reflector;
import com.zy.nuwa.util.UiThreadX;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCore {

    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Filled once by the static block below and passed to every request, so all calls send JSON
     * Accept and Content-Type headers.
     */
    private static final HashMap<String, String> sDefaultHeader = new HashMap<>();

    static {
        sDefaultHeader.put("Accept", "application/json");
        sDefaultHeader.put("Content-Type", "application/json");
    }

    /**
     * Builds a fresh map per call from NuWaCore's context and BaseParams, so NuWaCore must hold
     * both before any request is made.
     */
    public static HashMap<String, Object> collectCommonParams() {
        HashMap<String, Object> rets = new HashMap<>();
        rets.put("version", "1.0.1");
        rets.put("source", 1);
        rets.put("packageName",
                NuWaCore.get().getContext().getPackageName());
        rets.put("os", 0);
        BaseParams params = NuWaCore.get().getParams();
        rets.put(("imei"), params.getImei1());
        rets.put(("imei2"), params.getImei2());
        rets.put(("oaid"), params.getOaid());
        rets.put(("androidId"), params.getAndroidId());
        rets.put(("deviceId"), params.getDeviceId());
        rets.put(("appUuid"), params.getAppUuid());
        // Both stay "0" whenever the optional class, its methods or their values are unavailable.
        String retailer = "0";
        String cid = "0";
        // Retailer and channel id come from the AnFeng SDK when it is present
        try {
            Class<?> cls = Class.forName("com.anfeng.sdk.AnFengGame");
            Object instance = Reflector.invokeStaticMethod(cls, "getInstance");
            Object anFengParameter = Reflector.invokeMethod(instance,
                    "getParameter", new Class[]{}, new Object[]{});
            retailer = (String) Reflector.invokeMethod(anFengParameter, "getRetailer",
                    new Class[]{}, new Object[]{});

            // A null or empty retailer falls back to "0"; a non-String return throws at the cast
            // instead, which also skips the cid lookup.
            if (TextUtils.isEmpty(retailer)) {
                retailer = "0";
            }
            // Nested so a failing cid lookup keeps the retailer already read; a null result fails
            // on unboxing and is swallowed here.
            try {
                int cid2 = (Integer) Reflector.invokeMethod(anFengParameter, "getCid",
                        new Class[]{}, new Object[]{});
                // Only positive ids replace the default: 42 becomes "42", while 0 or -5 leaves
                // "0".
                if (cid2 > 0) {
                    cid = String.valueOf(cid2);
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        rets.put(("rid"), retailer);
        rets.put(("cid"), cid);
        return rets;
    }

    /**
     * A "?" is always appended, so url should carry no query yet; values go in without URL
     * encoding.
     */
    public static String getAppendUrl(String url, String params) {
        HashMap<String, String> dic = new HashMap<>();
        dic.put("code", "0");
        dic.put("timestamp", String.valueOf(System.currentTimeMillis()));
        dic.put("nonceStr", MD5Util.getMD5(UUID.randomUUID().toString()).toLowerCase());
        dic.put("appKey", APP_KEY);
        StringBuilder builder = new StringBuilder(url + "?");
        Set<Map.Entry<String, String>> entrySet = dic.entrySet();
        // Query order follows HashMap iteration, which is unspecified; each pair ends with "&", so
        // sign, added last, closes the query.
        for (Map.Entry<String, String> entry : entrySet) {
            builder.append(entry.getKey())
                    .append("=").append(entry.getValue())
                    .append("&");
        }
        // The signature covers the sorted query parameters plus the body
        dic.put("body", params);
        // Sorting fixes the signed order as appKey, body, code, nonceStr, timestamp, e.g.
        // appKey=K&body={...}&code=0&nonceStr=n&timestamp=t&key= plus the secret and package name.
        String[] keySet = dic.keySet().toArray(new String[]{});
        Arrays.sort(keySet);
        StringBuilder builder1 = new StringBuilder();
        for (String key : keySet) {
            builder1.append(key).append("=")
                    .append(dic.get(key)).append("&");
        }
        // The secret and package name are hashed but never sent, so another package name gives
        // another sign for the same request.
        builder1.append("key=").append(APP_SECRET)
                .append(NuWaCore.get().getContext().getPackageName());
        builder.append("sign=").append(MD5Util.getMD5(builder1.toString()));
        return builder.toString();
    }

    public static HttpX.Cancelable request(String url, HashMap<String, Object> params, HttpX.IPlainTextResult result) {
        // Common parameters are added after the caller's, so a caller key such as "version" is
        // overwritten.
        params = ParamsX.on().put(params).put(collectCommonParams()).map();
        JSONObject object = new JSONObject();
        // A JSONException ends the loop and is only printed, so the request still goes out with
        // the keys added before it.
        try {
            for (Map.Entry<String, Object> objectEntry : params.entrySet()) {
                object.put(objectEntry.getKey(), objectEntry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        // Signs the exact string about to be sent; rebuilding the body after this would break the
        // sign.
        url = getAppendUrl(url, body);
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return HttpX.post(url)
                .bytes(body.getBytes())
                .headers(sDefaultHeader)
                .requestAsync(new IPlainTextResultWrapper(url, params, result));
    }

    public static class IPlainTextResultWrapper implements HttpX.IPlainTextResult {
        private final String url;
        private final HttpX.IPlainTextResult base;
        private final HashMap<String, Object> params;

        public IPlainTextResultWrapper(String url, HashMap<String, Object> params, HttpX.IPlainTextResult base) {
            this.url = url;
            this.base = base;
            this.params = params;
        }

        private void logResult(int code, String result) {
            Log.i("NWApiCore", "url:" + url + ", request params:" + JsonUtils.toJson(params)
                    + ",response result:" + code + "," + result);
        }

        @Override
        public void onError(int code, String result) {
            logResult(code, result);
            // Forwarding goes through UiThreadX.run; a null base callback leaves the response only
            // logged.
            UiThreadX.run(() -> {
                if (this.base != null) this.base.onError(code, result);
            });
        }

        @Override
        public void onResult(String result) {
            // Success is always logged as code 200, whatever status the response carried.
            logResult(200, result);
            UiThreadX.run(() -> {
                if (this.base != null) this.base.onResult(result);
            });
        }
    }
}

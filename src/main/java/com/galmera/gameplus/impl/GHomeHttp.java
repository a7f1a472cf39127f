/*
 * Sends the SDK's HTTP traffic through static helpers. Each request method builds headers and a
 * parameter string, hands a request object to GLRequestExecutor.doAsync, and routes the reply to
 * the one callback kind the caller gave: AbstractHttpCallback parsed with Gson, HttpCallback with
 * the raw map, or GetDataCallback with the raw string. The postSecurity path first runs handshake,
 * which makes a fresh Config.RANDOM_KEY, sends it RSA-encrypted under a fetched public key, and
 * stores the returned Config.TOKEN; later bodies are 3DES-encrypted and MD5-signed with that key.
 * The key, token, in-flight flag, waiting-callback queue and reset counters are shared static
 * state.
 */
package com.galmera.gameplus.impl;

import android.content.Context;
import android.text.TextUtils;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.AbstractHttpCallback;
import com.galmera.gameplus.callback.Callback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.config.Sandbox;
import com.galmera.gameplus.dialog.WaitingDialog;
import com.galmera.gameplus.utils.EncoderUtil;
import com.galmera.gameplus.utils.GLRequestExecutor;
import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.RandomUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.gson.GsonUtil;
import com.galmera.gameplus.utils.log.Log;
import com.galmera.gameplus.utils.network.GLADIGetRequest;
import com.galmera.gameplus.utils.network.GLDownloadRequest;
import com.galmera.gameplus.utils.network.GLGetRequest;
import com.galmera.gameplus.utils.network.GLPostJsonRequest;
import com.galmera.gameplus.utils.network.GLPostRequest;
import com.galmera.gameplus.utils.network.Http;
import com.galmera.gameplus.utils.network.OkHttpRequestBase;
import com.galmera.gameplus.utils.security.DESUtil;
import com.galmera.gameplus.utils.security.MD5Util;
import com.galmera.gameplus.utils.security.RSAUtil;
import com.google.gson.JsonSyntaxException;
import com.tellanix.ghomelog.model.IMEIUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GHomeHttp {
    private static final String TAG = "GHomeHttp";
    /**
     * True while a handshake's network calls are in flight. It is set in handshake and cleared
     * only in onShakeHandCallback, so callers arriving meanwhile queue instead of starting a
     * second exchange.
     */
    private static boolean shakeHanding = false;
    /**
     * Callbacks that asked for a handshake while one was already running. Each is invoked with the
     * same result map as the starter, and the list is then emptied.
     */
    private static final List<Callback> requestCallback = new LinkedList<Callback>();
    /**
     * Counts every key reset. resetkey_byuser_count counts resets asked for through reset, and
     * resetkey_byerror_count counts those caused by failures. This class only increments them, and
     * getResetkeyCount reads them together.
     */
    private static int resetkey_count =0;
    private static int resetkey_byuser_count =0;
    static int resetkey_byerror_count =0;
    /**
     * Adds adTraceId to the caller's map in place, or to a new HashMap when the map is null, and
     * returns that map. Because the caller's map is changed, a map reused across requests keeps
     * the entry. An empty trace id is later dropped by sortParamsMap.
     */
    static Map<String, String> addCommonParams(Map<String, String> params) {
        Map<String, String> ret = params;
        if (null == ret) {
            ret = new HashMap<String, String>();
        }

        ret.put("adTraceId", Config.NVWA_TRACE_ID);
        return ret;
    }

    public static void cancel(Object tag) {
        Http.cancel(tag);
    }

    /**
     * Treats a CPU architecture string containing x86 as an emulator; getDeviceType turns this
     * into device type 1, otherwise 0.
     */
    private static boolean checkSimulator(){
        if (IMEIUtil.getCPUStruct().contains("x86")){
            //是模拟器
            Log.debug(TAG, "checkSimulator true");
            return true;
        }else {
            //不是模拟器
            Log.debug(TAG, "checkSimulator false");
            return false;
        }

    }

    /**
     * Downloads filename into the file that Context.getFileStreamPath resolves from outputPath.
     * The callback gets the request's own code on failure and a fixed 0 on success, with an empty
     * message and null data both times. A null callback is allowed.
     */
    public static void download(Object id, final Context context,
                                String filename, String outputPath, final HttpCallback callback) {
        GLRequestExecutor.doAsync(new GLDownloadRequest(filename, context.getFileStreamPath(outputPath)) {
            @Override
            public void onFailure(int code, Map<?, ?> data) {
                Log.debug(TAG, "download failure!!!!!!!!!!!");
                if (null != callback) {
                    callback.callback(code, "", null);
                }
            }

            @Override
            public void onSuccess(int code, Map<?, ?> data) {
                Log.debug(TAG, "download success!!!!!!!!!!!");
                if (null != callback) {
                    callback.callback(0, "", null);
                }
            }
        });
    }

    /**
     * Shortest GET form: no HttpCallback, common headers on, and the plain request class rather
     * than the ADI one.
     */
    public static <T> void get(Object tag, final Context context, final String cmd,
                               Map<String, String> params, AbstractHttpCallback<T> callback) {
        get(tag, context, cmd, params, callback, null);
    }

    /**
     * Adds an HttpCallback, keeping common headers on and the ADI request off.
     */
    public static <T> void get(Object tag, final Context context, final String cmd,
                               Map<String, String> params, AbstractHttpCallback<T> callback,
                               HttpCallback httpCallback) {
        get(tag, context, cmd, params, callback, httpCallback, true, false);

    }

    /**
     * Builds the query URL, picks the request class and runs it asynchronously. A non-null
     * AbstractHttpCallback takes precedence, so httpCallback is only used when the typed callback
     * is null or the success reply has no data field.
     */
    public static <T> void get(Object tag, final Context context, final String cmd,
                               Map<String, String> params, AbstractHttpCallback<T> callback,
                               HttpCallback httpCallback, boolean useCommonHeader, boolean useAdi) {
        params = addCommonParams(params);
        // After addCommonParams the map has at least one entry, so sortParamsMap returns a map
        // here, never null. That map is still empty when every value is empty, which gives an
        // empty paramStr.
        TreeMap<String, String> sortedParams = sortParamsMap(params);
        String paramStr = null == sortedParams ? "" : getHttpRequestStr(sortedParams);
        String requestCmd;
        // For example, params {b=2, a=1} with trace id t give cmd?a=1&adTraceId=t&b=2. Keys come
        // in TreeMap order and each value is passed through EncoderUtil.encode. An empty paramStr
        // leaves cmd without a ? part.
        if (!paramStr.isEmpty()) {
            requestCmd = cmd + "?" + paramStr;
        } else {
            requestCmd = cmd;
        }
        Log.debug(TAG, "get url = " + cmd);
        // Requests whose URL contains the agreement URL are sent without device information: the
        // header then carries an empty X-DEVICEID and X-DeviceType 0.
        boolean needDeviceInfo = requestCmd == null || !requestCmd.contains(RequestConstant.getAgreementAll());
        OkHttpRequestBase requestBase;
        // Both branches share identical callbacks and differ only in the request class. A
        // transport failure reports -10869601 unless the failure map carries its own code.
        if (useAdi) {
            requestBase = new GLADIGetRequest(useCommonHeader ? getRequestCommonHeader(context, needDeviceInfo) : null, requestCmd) {
                @Override
                public void onFailure(Map<?, ?> data) {
                    onFailedResponse(false, data, callback, httpCallback, null, "-10869601");
                }

                @Override
                public void onSuccess(int code, Map<?, ?> data) {
                    onSuccessResponse(code, data, callback, httpCallback);
                }
            };
        } else {
            requestBase = new GLGetRequest(useCommonHeader ? getRequestCommonHeader(context, needDeviceInfo) : null, requestCmd) {
                @Override
                public void onFailure(Map<?, ?> data) {
                    onFailedResponse(false, data, callback, httpCallback, null, "-10869601");
                }

                @Override
                public void onSuccess(int code, Map<?, ?> data) {
                    onSuccessResponse(code, data, callback, httpCallback);
                }
            };
        }
        GLRequestExecutor.doAsync(requestBase);
    }


    /**
     * Lets the caller turn common headers off; the request is then built with a null header map.
     */
    public static <T> void get(Object id, final Context context, final String cmd,
                               Map<String, String> params, AbstractHttpCallback<T> callback,
                               boolean useCommonHeader) {
        get(id, context, cmd, params, callback, null, useCommonHeader, false);
    }

    /**
     * Untyped GET: the raw response map goes to the HttpCallback.
     */
    public static void get(Object id, final Context context, final String cmd,
                           Map<String, String> params, HttpCallback callback) {
        get(id, context, cmd, params, null, callback);
    }

    /**
     * Computes the device type once and caches it in Config.DEVICE_TYPE, where -1 means not yet
     * known. Later calls return the cached 0 or 1 without checking the CPU again.
     */
    private static int getDeviceType() {
        if (Config.DEVICE_TYPE != -1) {
            return Config.DEVICE_TYPE;
        } else {
            if (checkSimulator()) {
                Config.DEVICE_TYPE = 1;
            } else {
                Config.DEVICE_TYPE = 0;
            }
            return Config.DEVICE_TYPE;
        }
    }



    /**
     * Builds the encrypted body for postSecurity. Pairs are taken in sorted key order, each value
     * is passed through EncoderUtil.encode, and the pairs are joined as key=value with & before
     * 3DES encryption with secretKey. Any encryption exception yields an empty body instead of
     * failing the request.
     */
    static String getHttpPostStr(String secretKey, TreeMap<String, String> params) {
        StringBuilder query = new StringBuilder();
        String str = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {//value为空不进行拼接
                String key = entry.getKey();
                String val = entry.getValue();
                query.append(key)
                        .append("=");
                val = EncoderUtil.encode(val);
                query.append(val).append("&");
            }
        }
        str = query.toString();
        // Drops the trailing &, so a=1&b=2& becomes a=1&b=2. When all values are empty the string
        // stays empty, and that empty string is still encrypted.
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }

        try {
            str = DESUtil.des3encrypt(str, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        Log.debug(TAG,"" +str);
        return str;
    }

    /**
     * Same query building as getHttpPostStr but without encryption; the GET path appends the
     * result to the URL.
     */
    private static String getHttpRequestStr(TreeMap<String, String> params) {
        StringBuilder query = new StringBuilder();
        String str = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                String key = entry.getKey();
                String val = entry.getValue();
                query.append(key)
                        .append("=");
                val = EncoderUtil.encode(val);
                query.append(val).append("&");
            }
        }
        str = query.toString();
        // Removes the & left after the last pair; an empty result means the URL gets no query
        // part.
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Header set with device information included; the handshake and post paths use this form.
     */
    static Map<String, String> getRequestCommonHeader(Context context) {
        return getRequestCommonHeader(context, true);
    }

    /**
     * Builds the header map sent with every request from Config values and the manifest. The whole
     * fill is one try block: if any lookup throws, the headers already put are kept, the rest are
     * missing, and the request still goes out.
     */
    public static Map<String, String> getRequestCommonHeader(Context context, boolean isDevicesInfo) {
        Map<String, String> header = new HashMap<String, String>();
        try {
            header.put("X-APP-ID", Config.APP_ID);
            header.put("X-PLATFORM", Config.PLATFORM_ID);
            header.put("X-CHANNEL", ManifestUtil.getApplicationSuperChannel(context));
            header.put("X-APPLICATION-CHANNEL", GamePlus.getCPSChildChannelCode(context));
            header.put("X-TOKEN", Config.TOKEN);
            header.put("X-APP-VERSION", Config.APP_VERSION);
            header.put("X-SDK-VERSION", Config.SDK_VERSION);
            header.put("X-CHANNEL-INFO", Config.CHANNEL_SDK_VERSION);
            header.put("X-HTTP-ENGINE", Config.GAME_ENGINE);
            header.put("X-AREA", Config.AREA_ID);
            header.put("X-PROMOTERID", Config.PROMOTERID);
            header.put("X-FLOW-ID", Config.FLOW_ID);
            header.put("X-DEVICEID", isDevicesInfo? IMEIUtil.getDeviceIdAndroidId(context):"");//无设备信息模式
            header.put("X-DeviceType", isDevicesInfo? getDeviceType()+"":"0");//无设备信息模式
            // X-GROUPID is left out when the group id is empty, unlike the other headers, which
            // are put whatever their value.
            if (StringUtils.isNotEmpty(Config.GROUP_ID))
                header.put("X-GROUPID", Config.GROUP_ID);
            // The GUID is passed through StringUtils.getSubString with a limit of 300 before it is
            // sent.
            header.put("X-GPOP-GUID", StringUtils.getSubString(Config.GPOP_GUID, 300));
            header.put("X-PACKAGE-NAME", context.getPackageName());
            header.put("X-AD-TRACEID", Config.NVWA_TRACE_ID);
        } catch (Exception e) {
            Log.debug(TAG, "set headers error: " + e.getMessage());
        }
        return header;

    }

    /**
     * Returns a new array ordered as total resets, user resets, error resets; readers index it by
     * position.
     */
    public static int[] getResetkeyCount(){
        return new int[]{resetkey_count, resetkey_byuser_count, resetkey_byerror_count};
    }

    /**
     * Parses a response string into the callback's generic type with Gson and passes it on with
     * the caller's code and message. callback must not be null. A null or blank response, a
     * JsonSyntaxException, or a parse that yields null all report -10869602 with its mapped
     * message. Other exception types are not caught here.
     */
    static <T> void handleResponse(int code, String message,
                                   String response, AbstractHttpCallback<T> callback) {
        Log.debug(TAG, "result = " + response);
        if (null != response && !TextUtils.isEmpty(response.trim())) {
            try {
                Type typeClass = callback.getGenericType();
                Object result = GsonUtil.fromJson(response, typeClass);
                // A parse that yields null is treated like malformed input, so on this path a null
                // result only ever goes out with the error code.
                if (null == result) {
                    throw new JsonSyntaxException("Error format.");
                }
                callback.callback(code, message, (T) result);
            } catch (JsonSyntaxException e) {
                Log.error(TAG, e.getMessage());
                e.printStackTrace();
                callback.callback(Integer.parseInt("-10869602"), ErrorCodeUtil.getMessageByErrorCode("-10869602", ""), null);
            }
        }else {
            callback.callback(Integer.parseInt("-10869602"),
                    ErrorCodeUtil.getMessageByErrorCode("-10869602", ""), null);
        }

    }



    /**
     * Makes sure a token exists before a secure request, then calls callback with a map whose code
     * is "0" on success. With a key and token present it answers synchronously with a built map.
     * Otherwise it runs two async POSTs, public key then handshake, and answers through
     * onShakeHandCallback. Every failure branch counts an error and resets the key before
     * answering.
     */
    private static void handshake(final Context context, final Callback callback) {
        Log.debug(TAG, "handshake");
        // Both arguments are required; a null throws IllegalArgumentException before any state
        // changes.
        if (null == context || null == callback) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        if (StringUtils.isNull(Config.RANDOM_KEY) || StringUtils.isNull(Config.TOKEN)) {
            Log.debug(TAG, "shakeHanding");
            // A handshake is already in flight: the callback waits in requestCallback and gets
            // that handshake's result.
            if (shakeHanding) {
                requestCallback.add(callback);
                return;
            }
            Log.debug(TAG, "shakeHanding now...");
            shakeHanding = true;
            // Makes a new random key and empties the token before contacting the server. The key
            // sent below is then the one later replies are decrypted with.
            resetSecureKey();
            Log.debug(TAG,"handshake getPublicKey");
            GLRequestExecutor.doAsync(new GLPostRequest(getRequestCommonHeader(context), RequestConstant.getPublickeyUrl(), "", "") {
                @Override
                public void onFailure(Map<?, ?> data) {
                    resetkey_byerror_count++;
                    resetSecureKey();
                    onShakeHandCallback(callback, data);
                }

                @Override
                public void onSuccess(int code, Map<?, ?> data) {
                    if (null != data && data.get("code") != null &&
                            "0".equals(data.get("code"))) {
                        String publicKey = (String) data.get("data");
                        // The public key arrives as JSON inside the data field and is read from
                        // its key entry.
                        publicKey = JsonUtils.getValue(publicKey , "key");
                        // The handshake body is randkey, deviceid and adTraceId, each encoded, as
                        // randkey=K&deviceid=D&adTraceId=T. It is then RSA-encrypted as one string
                        // with the server's public key.
                        String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
                        String requestData = "randkey=" + EncoderUtil.encode(Config.RANDOM_KEY);
                        requestData +="&deviceid=" + EncoderUtil.encode(deviceid);
                        requestData +="&adTraceId=" + EncoderUtil.encode(Config.NVWA_TRACE_ID);
                        // This class never decreases the error counter, so after the first
                        // error-driven reset every later handshake carries the flag.
                        if (resetkey_byerror_count > 0){
                            requestData += "&reason=1";//标示是出错后才重新握手
                        }
                        //加密
                        requestData = RSAUtil.rsaEncrypt(requestData, publicKey);

                        Log.debug("RSA","keykey " + publicKey + ", deviceid " + deviceid);


                        // Second step sends the encrypted random key. A successful reply holds
                        // data encrypted with that same random key.
                        GLRequestExecutor.doAsync(new GLPostRequest(GHomeHttp.getRequestCommonHeader(context), RequestConstant.getHandShakeUrl(), requestData, "") {

                            @Override
                            public void onFailure(Map<?, ?> data) {
                                resetkey_byerror_count++;
                                resetSecureKey();
                                onShakeHandCallback(callback, data);
                            }

                            @Override
                            public void onSuccess(int code, Map<?, ?> data) {
                                if (null != data && data.get("code") != null &&
                                        "0".equals(data.get("code"))) {
                                    String result = (String) data.get("data");
                                    try {
                                        // A decrypt failure counts as an error and resets the key.
                                        // The waiting callbacks then get null, which postSecurity
                                        // reports as a failure with code -10869601.
                                        result = DESUtil.des3decrypt(result, Config.RANDOM_KEY);
                                        String token = JsonUtils.getValue(result, "token");
                                        // The token stored here is sent as X-TOKEN by
                                        // getRequestCommonHeader. It also lets handshake skip the
                                        // network on later calls.
                                        Config.TOKEN = token;
                                        Map<String, String> map = new HashMap<String, String>();

                                        map.put("code", "0");
                                        map.put("message", "");
                                        map.put("data", "{\"token\" : " + token + "}");
                                        Log.debug(TAG, "TOKEN received");
                                        // Callbacks receive the server's response map, whose code
                                        // is "0".
                                        onShakeHandCallback(callback, data);
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        resetkey_byerror_count++;
                                        resetSecureKey();
                                        onShakeHandCallback(callback, null);
                                        return;
                                    }
                                } else {
                                    // A non-zero handshake code resets the key, then falls through
                                    // so waiting callbacks get the server's map with its error
                                    // code.
                                    resetkey_byerror_count++;
                                    resetSecureKey();
                                }
                                onShakeHandCallback(callback, data);
                            }
                        });

                    } else {
                        resetkey_byerror_count++;
                        resetSecureKey();
                        onShakeHandCallback(callback,data);
                    }
                }
            });
        } else {
            // Key and token are already set: the callback is answered at once on the caller's
            // thread with a built success map, and the secure request proceeds without a
            // handshake.
            Map<String, String> map = new HashMap<String, String>();

            map.put("code", "0");
            map.put("message", "");
            map.put("data", "{\"token\" : " + Config.TOKEN + "}");
            callback.callback(map);
        }
    }

    /**
     * Reports a failure to exactly one callback, checked in the order typed, HttpCallback,
     * GetDataCallback; when all are null nothing is reported. code must be a decimal integer
     * string such as "-10869601", because Integer.valueOf parses it. GetDataCallback gets an empty
     * string instead of null data.
     */
    private static <T> void onFailedCallback(String code, String message,
                                             AbstractHttpCallback<T> callback,HttpCallback httpCallback,GetDataCallback getDataCallback) {
        if (null != callback) {
            callback.callback(Integer.valueOf(code),
                    ErrorCodeUtil.getMessageByErrorCode(code, message),
                    null);
        } else if (null != httpCallback) {
            httpCallback.callback(Integer.valueOf(code),
                    ErrorCodeUtil.getMessageByErrorCode(code, message),
                    null);
        }else if (getDataCallback != null){
            getDataCallback.callback(Integer.valueOf(code),
                    ErrorCodeUtil.getMessageByErrorCode(code, message),
                    "");

        }
    }

    /**
     * Reports a failed request and returns whether it did. It returns false only when retry is
     * true and the server code is 18, 1010 or 27: the key has then been reset and the caller is
     * expected to resend. The code argument is the fallback used when data or its code field is
     * missing.
     */
    static <T> boolean onFailedResponse(boolean retry, Map<?, ?> data, AbstractHttpCallback<T> callback,
                                        HttpCallback httpCallback,GetDataCallback getDataCallback, String code){
        if (null != data && data.get("code") != null) {
            String errorCode = (String) data.get("code");
            // These codes force a new key and token, so the next secure call shakes hands again.
            // The counting and reset happen whether or not retry is set.
            if ("18".equals(errorCode) || "1010".equals(errorCode) || "27".equals(errorCode)) {
                resetkey_byerror_count++;
                resetSecureKey();
                if (retry) {
                    return false;
                }
            }
            // A missing server message is replaced by the text for the fallback code, not the
            // server's code. onFailedCallback then maps it again through ErrorCodeUtil with the
            // server's code.
            String message = (String) data.get("message");
            onFailedCallback(errorCode,
                    null == message ? ErrorCodeUtil.getMessageByErrorCode(code, "") : message,
                    callback, httpCallback, getDataCallback);

        } else {
            onFailedCallback(code, "", callback, httpCallback, getDataCallback);
        }

        return true;
    }

    /**
     * Ends a handshake. It clears the in-flight flag, answers the starter, then answers every
     * queued callback in arrival order with the same map, and empties the queue. Clearing the flag
     * first lets a callback start a new handshake instead of queuing behind a finished one.
     */
    static void onShakeHandCallback(Callback callback, Map<?, ?> data) {
        shakeHanding = false;
        callback.callback(data);
        for (int i = 0; i < requestCallback.size(); i++) {
            if (requestCallback.get(i) != null) {
                requestCallback.get(i).callback(data);
            }
        }
        requestCallback.clear();
    }

    /**
     * Success path for postSecurity, where response is already decrypted. For a non-zero code, the
     * message (null treated as empty) is replaced by ErrorCodeUtil's text for that code. Only one
     * callback is used, chosen in the same order as onFailedCallback.
     */
    static <T> void onSuccessResponse(int code, String message, Map<?, ?> data,
                                      String response, AbstractHttpCallback<T> callback,
                                      HttpCallback httpCallback, GetDataCallback getDataCallback) {
        if (code != 0) {
            message = null == message ? "" : message;
            message = ErrorCodeUtil.getMessageByErrorCode(code + "", message);
        }
        if (null != callback) {
            handleResponse(code, message, response, callback);
        } else if (null != httpCallback) {
            httpCallback.callback(code, message, data);
        } else if (getDataCallback != null){
            getDataCallback.callback(code, message, response);

        }
    }

    /**
     * Success path for plain GET and post. A server code of "0" sends the data string to the typed
     * callback for parsing, or the whole map to httpCallback. Any other code, including a missing
     * one, becomes a failure with fallback -10869602. With a typed callback, no data field and no
     * httpCallback, nothing is called.
     */
    static <T> void onSuccessResponse(int code, Map<?, ?> data,
                                      AbstractHttpCallback<T> callback, HttpCallback httpCallback) {
        if (null != data && data.get("code") != null &&
                "0".equals(data.get("code"))) {
            if (null != data && null != data.get("data") && null != callback) {
                String result = (String) data.get("data");
                handleResponse(code, "", result, callback);
            } else if (null != httpCallback) {
                httpCallback.callback(code, "", data);
            }
        } else {
            onFailedResponse(false, data, callback, httpCallback, null, "-10869602");
        }
    }

    /**
     * Posts a ready-made body string with an HttpCallback and shows the waiting dialog.
     */
    public static <T> void post(Object id, final Context context, final String cmd,
                                String requestBody, HttpCallback callback) {
        post(id, context, cmd, null, requestBody, null, callback, false);
    }

    /**
     * Central post for a prepared body. The waiting dialog is shown unless this is a retry or
     * Sandbox.used is set, and hidden on both outcomes unless this is a retry, so retries never
     * touch the dialog.
     */
    private static <T> void post(Object id, final Context context, final String cmd,
                                 Map<String, String> params, String requestBody,
                                 AbstractHttpCallback<T> callback, HttpCallback httpCallback, final boolean retry) {
        Log.debug(TAG, "post url = " + cmd);
        if (!retry && !Sandbox.used) {
            WaitingDialog.showUI(context, ResourceFinder.getStyleId(context, Config.loginStyle));
        }
        GLRequestExecutor.doAsync(new GLPostRequest(getRequestCommonHeader(context), cmd, requestBody, "") {

            @Override
            public void onFailure(Map<?, ?> data) {
                if (!retry) {
                    WaitingDialog.hideUI(context);
                }
                onFailedResponse(false, data, callback, httpCallback, null, "-10869601");
            }

            @Override
            public void onSuccess(int code, Map<?, ?> data) {
                if (!retry)
                    WaitingDialog.hideUI(context);
                // Same handling as the four-argument onSuccessResponse.
                if (null != data && data.get("code") != null &&
                        "0".equals(data.get("code"))) {
                    if (null != data && null != data.get("data") && null != callback) {
                        String result = (String) data.get("data");
                        handleResponse(code, "", result, callback);
                    } else if (null != httpCallback) {
                        httpCallback.callback(code, "", data);
                    }
                } else {
                    onFailedResponse(false, data, callback, httpCallback, null, "-10869602");
                }
            }
        });
    }

    /**
     * Form post of paramsData with a typed callback and no retry.
     */
    public static <T> void post(Object id, final Context context, final String cmd,
                                Map<String, String> params, Map<String, String> paramsData,
                                AbstractHttpCallback<T> callback) {
        post(id, context, cmd, params, paramsData, callback, null, false);
    }

    /**
     * Turns paramsData into the body: adds adTraceId, drops empty values, sorts keys and joins
     * encoded pairs. For example, {b=2, a=1} with trace id t gives a=1&adTraceId=t&b=2. Nothing is
     * encrypted or signed on this path.
     */
    private static <T> void post(Object id, final Context context, final String cmd,
                                 Map<String, String> params, Map<String, String> paramsData,
                                 AbstractHttpCallback<T> callback, HttpCallback httpCallback, boolean retry) {
        paramsData = addCommonParams(paramsData);
        TreeMap<String, String> sortedParams = sortParamsMap(paramsData);
        String paramStr = null == sortedParams ? "" : postMap2Str(sortedParams);

        post(id, context, cmd, params, paramStr, callback, httpCallback, retry);

    }

    /**
     * Form post of paramsData with an HttpCallback and no retry.
     */
    public static void post(Object id, final Context context, final String cmd,
                            Map<String, String> params, Map<String, String> paramsData,
                            HttpCallback callback) {
        post(id, context, cmd, params, paramsData, null, callback, false);
    }

    /**
     * Body-string post where the caller sets the retry flag, which suppresses the waiting dialog.
     */
    public static <T> void post(Object id, final Context context, boolean retry,
                                final String cmd, String requestBody, HttpCallback callback) {
        post(id, context, cmd, null, requestBody, null, callback, retry);
    }

    /**
     * Map post with a caller-chosen retry flag and a typed callback.
     */
    public static <T> void post(Object id, final Context context, boolean retry,
                                final String cmd, Map<String, String> params,
                                Map<String, String> paramsData, AbstractHttpCallback<T> callback) {
        post(id, context, cmd, params, paramsData, callback, null, retry);
    }

    /**
     * Map post with a caller-chosen retry flag and an HttpCallback.
     */
    public static void post(Object id, final Context context, boolean retry,
                            final String cmd, Map<String, String> params,
                            Map<String, String> paramsData, HttpCallback callback) {
        post(id, context, cmd, params, paramsData, null, callback, retry);
    }

    /**
     * Posts paramsData as a JSON object built by JsonUtils.strMapToJson, with common headers but
     * without adTraceId or the waiting dialog. Only the typed callback is used. A success reply
     * without a data field, or a null callback, produces no call.
     */
    public static <T> void postJson(final Context context, final String cmd,
                                    Map<String, String> paramsData,
                                    final AbstractHttpCallback<T> callback) {
        Log.debug(TAG, "post url = " + cmd);
        GLRequestExecutor.doAsync(new GLPostJsonRequest(
                getRequestCommonHeader(context), cmd,
                JsonUtils.strMapToJson(paramsData)) {
            @Override
            public void onFailure(Map<?, ?> data) {
                onFailedResponse(false, data, callback, null, null, "-10869601");
            }

            @Override
            public void onSuccess(int code, Map<?, ?> data) {
                if (null != data && data.get("code") != null &&
                        "0".equals(data.get("code"))) {
                    if (null != data && null != data.get("data") && null != callback) {
                        String result = (String) data.get("data");
                        handleResponse(code, "", result, callback);
                    }
                } else {
                    onFailedResponse(false, data, callback, null, null, "-10869602");
                }
            }
        });
    }

    /**
     * Joins a map into key=value pairs sorted by key, with values passed through
     * EncoderUtil.encode and empty ones skipped. A null or empty map gives an empty string. The
     * map is sorted again here even when the caller already sorted it.
     */
    private static String postMap2Str(Map<String, String> params) {
        TreeMap<String, String> sortedParams = sortParamsMap(params);
        if (null != sortedParams) {
            StringBuilder query = new StringBuilder();
            String str = "";
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                query.append(entry.getKey())
                        .append("=")
                        .append(EncoderUtil.encode(entry.getValue()))
                        .append("&");
            }
            str = query.toString();
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }
            return str;
        } else {
            return "";
        }
    }

    /**
     * postSecurity entry points without a retry flag. Each allows one automatic resend after a key
     * error and sends the result to the single callback kind given.
     */
    public static <T> void postSecurity(Object id, final Context context, final String cmd,
                                        Map<String, String> params, AbstractHttpCallback<T> callback) {
        Log.debug(TAG, "PostSecurity url = " + cmd);
        postSecurity(id, context, false,
                cmd, params, 1, callback, null, null);
    }

    public static void postSecurity(Object id, final Context context, final String cmd,
                                    Map<String, String> params, GetDataCallback callback) {
        Log.debug(TAG, "PostSecurity url = " + cmd);
        postSecurity(id, context, false,
                cmd, params, 1, null, null, callback);
    }

    public static void postSecurity(Object id, final Context context, final String cmd,
                                    Map<String, String> params, HttpCallback callback) {
        Log.debug(TAG, "PostSecurity url = " + cmd);
        postSecurity(id, context, false,
                cmd, params, 1, null, callback, null);
    }

    /**
     * Secure post: shake hands first, then send params signed and 3DES-encrypted with the current
     * random key. count is how many resends remain after a key error; the public overloads pass 1,
     * so this path sends a request at most twice. params must not be null, because the log line
     * calls toString on it, and addCommonParams adds adTraceId to it in place.
     */
    static <T> void postSecurity(final Object id, final Context context, final boolean retry,
                                 final String cmd, final Map<String, String> params, final int count,
                                 final AbstractHttpCallback<T> callback,
                                 final HttpCallback httpCallback,
                                 final GetDataCallback getDataCallback) {
        Log.debug(TAG, "PostSecurity url = " + cmd + ",params = " + params.toString());
        handshake(context, new Callback() {
            @Override
            public void callback(Map<?, ?> data) {
                // Handshake succeeded, with the token present or just received. Config.RANDOM_KEY
                // now holds the key that was sent to the server.
                if (null != data && data.get("code") != null &&
                        "0".equals(data.get("code"))) {
                    final Map<String, String> NewParams = addCommonParams(params);
                    TreeMap<String, String> sortedParams = sortParamsMap(NewParams);
                    String paramsStr = "";
                    String signStr = "";
                    if (null != sortedParams) {
                        // The signature is computed over the raw values before encoding and then
                        // upper-cased. The body below encrypts the encoded pairs with the same
                        // key.
                        signStr = sign(Config.RANDOM_KEY, sortedParams).toUpperCase();
                        paramsStr = getHttpPostStr(Config.RANDOM_KEY, sortedParams);
                    }

                    // sortedParams is never null after addCommonParams, so the signature and body
                    // are always built. Both go out with common headers that include the token
                    // just obtained.
                    GLRequestExecutor.doAsync(new GLPostRequest(getRequestCommonHeader(context), cmd, paramsStr, signStr) {

                        @Override
                        public void onFailure(Map<?, ?> data) {
                            if (!retry) {
                                WaitingDialog.hideUI(context);
                            }
                            // With count > 0, a key error returns false here and the request is
                            // sent again with one try fewer. Because resetSecureKey cleared the
                            // token, the resend runs a fresh handshake. Example: count 1 and code
                            // 18 reset the key and resend with count 0, and a second 18 is
                            // reported to the callback.
                            if (onFailedResponse(count > 0, data, callback, httpCallback, getDataCallback, "-10869601")) {
                                return;
                            }
                            postSecurity(id, context, retry, cmd,
                                    params, count - 1, callback, httpCallback, getDataCallback);
                        }

                        @Override
                        public void onSuccess(int code, Map<?, ?> data) {
                            // Success is judged later from code. data is used here without a null
                            // check, and its data field is decrypted with Config.RANDOM_KEY as
                            // read now, so the key must not be reset between sending and the
                            // reply.
                            String result = (String) data.get("data");
                            String message = (String) data.get("message");
                            try {
                                result = DESUtil.des3decrypt(result, Config.RANDOM_KEY);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A decrypt failure does not stop the request: the error text is
                                // passed on as the response.
                                result = "des3decrypt error: " + e.getMessage();
                            }
                            Log.debug(TAG, "request = " + cmd + ",response = " + result);
                            onSuccessResponse(code, message, data, result, callback, httpCallback, getDataCallback);
                        }
                    });
                } else {
                    // Handshake failed: hide the dialog unless retrying, then report with fallback
                    // -10869601, which also covers a handshake that answered with null data.
                    if (!retry)
                        WaitingDialog.hideUI(context);
                    if (onFailedResponse(false, data, callback, httpCallback, getDataCallback, "-10869601")) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Same as the entry points above, but the caller's retry flag is passed through. Here it only
     * controls whether the waiting dialog is hidden.
     */
    public static <T> void postSecurity(Object id, final Context context, final boolean retry,
                                        final String cmd, final Map<String, String> params,
                                        AbstractHttpCallback<T> callback) {
        Log.debug(TAG, "PostSecurity url = " + cmd);

        postSecurity(id, context, retry, cmd,
                params, 1, callback, null, null);
    }

    public static void postSecurity(Object id, final Context context, final boolean retry,
                                    final String cmd, final Map<String, String> params,
                                    GetDataCallback callback) {
        Log.debug(TAG, "PostSecurity url = " + cmd);
        postSecurity(id, context, retry, cmd,
                params, 1, null, null, callback);
    }

    public static void postSecurity(Object id, final Context context, final boolean retry,
                                    final String cmd, final Map<String, String> params,
                                    HttpCallback callback) {
        Log.debug(TAG, "PostSecurity url = " + cmd);
        postSecurity(id, context, retry, cmd,
                params, 1, null, callback, null);
    }

    /**
     * Posts a body and signature the caller has prepared, with the same dialog rules as the
     * private post. Unlike that post, an HttpCallback on success receives the server's message
     * field instead of an empty message.
     */
    public static <T> void postSign(Object id, final Context context, final String cmd,
                                    Map<String, String> params, String paramsStr, String signStr,
                                    AbstractHttpCallback<T> callback, HttpCallback httpCallback,
                                    final boolean retry) {
        Log.debug(TAG, "post url = " + cmd);
        if (!retry && !Sandbox.used) {
            WaitingDialog.showUI(context, ResourceFinder.getStyleId(context, Config.loginStyle));
        }
        GLRequestExecutor.doAsync(new GLPostRequest(getRequestCommonHeader(context), cmd, paramsStr, signStr) {

            @Override
            public void onFailure(Map<?, ?> data) {
                if (!retry) {
                    WaitingDialog.hideUI(context);
                }
                onFailedResponse(false, data, callback, httpCallback, null, "-10869601");
            }

            @Override
            public void onSuccess(int code, Map<?, ?> data) {
                if (!retry)
                    WaitingDialog.hideUI(context);
                if (null != data && data.get("code") != null &&
                        "0".equals(data.get("code"))) {
                    if (null != data && null != data.get("data") && null != callback) {
                        String result = (String) data.get("data");
                        handleResponse(code, "", result, callback);
                    } else if (null != httpCallback) {
                        httpCallback.callback(code, (String) data.get("message"), data);
                    }
                } else {
                    onFailedResponse(false, data, callback, httpCallback, null, "-10869602");
                }
            }
        });
    }

    /**
     * Public reset: counts a user-requested reset, then drops key and token so the next secure
     * request runs a new handshake.
     */
    public static void reset() {
        resetkey_byuser_count++;
        resetSecureKey();
    }

    /**
     * Replaces the random key and empties the token; handshake and the key-error paths call this.
     * A postSecurity reply that arrives afterwards is decrypted with the new key.
     */
    static void resetSecureKey(){
        resetkey_count++;
        Config.RANDOM_KEY = RandomUtil.getRandomKey();
        Config.TOKEN = "";
    }

    public static void setTimeout(int connectTimeout, int readTimeout) {
        Http.setTimeout(connectTimeout, readTimeout);
    }

    /**
     * MD5 signature over sorted, non-empty parameters. Pairs are joined raw, without encoding,
     * using &, and the secret key is appended with no separator. The whole string is lower-cased
     * and then hashed: {b=2, a=1} with key K hashes "a=1&b=2k". Lower-casing also changes the key
     * and any upper-case values. A null or empty map returns an empty string.
     */
    static String sign(String secretKey, Map<String, String> params) {
        TreeMap<String, String> sortedParams = sortParamsMap(params);

        if (null != sortedParams) {
            StringBuilder query = new StringBuilder();
            String str = "";
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {

                query.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue())
                        .append("&");
            }
            str = query.toString();
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }
            str = str + "" + secretKey;
            str = str.toLowerCase();
            str = MD5Util.md5(str);
            return str;
        } else {
            return "";
        }
    }

    /**
     * Copies entries with non-empty values into a TreeMap, so keys come out in case-sensitive
     * String order: "B" sorts before "a". A null or empty input returns null, not an empty map. A
     * non-empty input whose values are all empty gives an empty map.
     */
    static TreeMap<String, String> sortParamsMap(Map<String, String> params) {
        if (null == params || 0 == params.size()) {
            return null;
        }
        TreeMap<String, String> sortedParams = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {//value为空时不放入sortParams中
                sortedParams.put(entry.getKey(), entry.getValue());
            }
        }
        return sortedParams;
    }
}

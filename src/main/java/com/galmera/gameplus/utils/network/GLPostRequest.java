/*
 * Sends one form-encoded POST through the shared OkHttp client without blocking, then reports the
 * outcome on the main thread. doRequest builds the request with getHeaders, enqueues it, and in
 * the worker-thread callback reads the body, parses it as JSON and records timing through
 * HttpUtil.reportTimeCostNew. Results reach the overridable onSuccess and onFailure hooks only
 * through the OnUI methods, which post to a main-looper Handler. A caller therefore subclasses
 * this class, overrides the hooks and then calls doRequest.
 */
package com.galmera.gameplus.utils.network;

import android.os.Handler;
import android.os.Looper;

import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.log.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GLPostRequest implements OkHttpRequestBase {

    private final static String TAG = "OkHttpGLPostRequest";

    private final Map<String, String> headers;
    private final String uri;
    private String postStr = "";
    private String signStr = "";
    /**
     * Bound to the main looper, so every runnable it posts runs on the UI thread, whichever thread
     * built this object.
     */
    private final Handler mHandler;

    public GLPostRequest(Map<String, String> headers, String uri, String postStr, String signStr) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.headers = headers;
        this.uri = uri;
        this.postStr = postStr;
        this.signStr = signStr;
    }

    /**
     * Copies each entry with a non-null value, skipping any key equal to "X-SIGNATURE", then
     * appends signStr under that key when it is non-null, so at most one signature header is sent.
     * Example: {"A":"1","X-SIGNATURE":"old"} with signStr "s" yields A: 1 and X-SIGNATURE: s.
     * Names or values that OkHttp rejects make add throw; they are logged and dropped instead of
     * aborting the request.
     */
    private Headers getHeaders() {
        Headers.Builder headersbuilder = new Headers.Builder();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry entry : headers.entrySet()) {
                if (entry.getValue() != null && !entry.getKey().equals("X-SIGNATURE")) {
                    try {
                        headersbuilder.add((String) entry.getKey(), (String) entry.getValue());
                    } catch (Exception e) {
                        Log.error(TAG, "add header error");
                    }
                }
            }
        }
        if (signStr != null) {
            headersbuilder.add("X-SIGNATURE", signStr);
        }
        return headersbuilder.build();
    }

    @Override
    public void doRequest() {
        // postStr is sent verbatim as the form body, so the caller must already have URL-encoded
        // it.
        MediaType type = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        RequestBody requestBody = RequestBody.create(type, postStr);
        Log.debug(TAG, "okhttp request psot Str: " + postStr);
        //1、构造 request
        //1.1、构造 requestBuilder
        Request.Builder requestBuilder = new Request.Builder();
        //1.2、设置url
        requestBuilder.url(uri);
        //1.3、设置method
        requestBuilder.post(requestBody);
        requestBuilder.headers(getHeaders());
        Request request = requestBuilder.build();
        // Taken before enqueue, so the reported cost covers waiting in the dispatcher queue as
        // well as the network round trip.
        final long startTime = System.currentTimeMillis();
        //2、构造 Call
        // Callbacks arrive on an OkHttp worker thread, hence the OnUI wrappers for every outcome.
        OkHttpClientInstance.getInstance().newCall(request).enqueue(new Callback() {
            //3、异步执行(onFailure 和 onResponse 都在异步线程)
            @Override
            public void onFailure(Call call, IOException e) {
                Log.debug(TAG, "okhttp request return fail uri: " + uri);
                // 接口请求异常上传接口耗时
                HttpUtil.reportTimeCostNew(uri, postStr, "", "", e.getMessage(), startTime, "", 0);
                // Transport errors pass null, which lets onFailure tell them apart from
                // server-side errors that carry the parsed map.
                GLPostRequest.this.onFailureOnUI(null);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String responseStr = null;
                if (response.body() != null) {
                    try {
                        // The body can be consumed only once; a read error is reported with the
                        // HTTP status and treated as a failure.
                        responseStr = response.body().string();
                    } catch (IOException e) {
                        // 接口请求异常上传接口耗时
                        HttpUtil.reportTimeCostNew(uri, postStr, "", "", e.getMessage(), startTime, "" + response.code(), 0);
                        GLPostRequest.this.onFailureOnUI(null);
                        return;
                    }
                }
                Log.debug(TAG, "HTTP POST:" + uri + ", responseCode" + response.code() + ", Response string:" + responseStr);
                if (responseStr != null) {
                    // A null parse result counts as failure. Success needs the "code" entry to
                    // equal the String "0"; any other or missing code sends the whole map to
                    // onFailure.
                    Map dataModel = JsonUtils.bindDataToModel(responseStr);
                    if (dataModel == null) {
                        GLPostRequest.this.onFailureOnUI(null);
                    } else if ((dataModel.get("code") != null) && dataModel.get("code").equals("0")) {
                        // 接口请求耗时
                        HttpUtil.reportTimeCostNew(uri, postStr, responseStr, (String) dataModel.get("code"), (String) dataModel.get("message"),
                                startTime, "" + response.code(), 0);
                        int code = StringUtils.str2Int((String) dataModel.get("code"), 0);
                        GLPostRequest.this.onSuccessOnUI(code, dataModel);
                    } else {
                        GLPostRequest.this.onFailureOnUI(dataModel);
                        // 接口请求异常上传接口耗时
                        HttpUtil.reportTimeCostNew(uri, postStr, responseStr, (String) dataModel.get("code"), (String) dataModel.get("message"),
                                startTime, "" + response.code(), 0);
                    }
                } else {
                    // Reached only when the response had no body, since a body that fails to parse
                    // is handled above.
                    LogDebugger.exception("response data is not json format.");
                    GLPostRequest.this.onFailureOnUI(null);
                    // 接口请求异常上传接口耗时
                    HttpUtil.reportTimeCostNew(uri, postStr, "", "", "response data is not json format.", startTime,
                            "", 0);
                }
            }
        });
    }

    /**
     * Empty hook, run on the main thread after a "code" of "0"; subclasses override it.
     */
    public void onSuccess(int retCode, Map<?, ?> data) {

    }

    public void onSuccessOnUI(final int retCode, final Map<?, ?> data) {
        final GLPostRequest postRequest = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                postRequest.onSuccess(retCode, data);
            }
        });
    }

    /**
     * Empty hook, run on the main thread. data is null for transport, read or parse failures, and
     * is the response map for non-zero codes.
     */
    public void onFailure(Map<?, ?> data) {

    }

    public void onFailureOnUI(final Map<?, ?> data) {
        final GLPostRequest postRequest = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                postRequest.onFailure(data);
            }
        });
    }
}

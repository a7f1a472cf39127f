/*
 * Sends an asynchronous HTTP GET with the shared client from OkHttpClientInstance.getInstance and
 * turns the reply into a success or failure callback. doRequest builds the request from the stored
 * URI and header map. On the OkHttp callback thread the body is read, a JSON object is parsed into
 * a map by JsonUtils.bindDataToModel, timing is reported through HttpUtil.reportTimeCostNew, and
 * an outcome is chosen from the code and nextAction fields. onSuccess and onFailure run on the
 * main thread through mHandler; their bodies are empty here, so a subclass must override them to
 * get results.
 */
package com.galmera.gameplus.utils.network;

import android.os.Handler;
import android.os.Looper;

import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.log.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class GLGetRequest implements OkHttpRequestBase {
    private final String uri;
    private final Map<String, String> headers;

    private static final String TAG = "OkHttpGLGetRequest";

    public GLGetRequest(Map<String, String> headers, String uri) {
        this.headers = headers;
        this.uri = uri;
    }

    /**
     * A null or empty map gives an empty header set. Each entry with a null value is skipped, and
     * the others are still added.
     */
    private Headers getHeaders() {
        Headers.Builder mapBuilder = new Headers.Builder();
        if(null != headers && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {

                //过滤空值,因为okhttp报错
                if (entry.getValue() == null) {
                    continue;
                }

                mapBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        return mapBuilder.build();
    }

    @Override
    public void doRequest() {
        // startTime is taken before enqueue and passed to each timing report, so every report
        // measures from the same moment.
        final long startTime = System.currentTimeMillis();
        final Request request = new Request.Builder()
                .url(uri)
                .get()
                .headers(getHeaders())
                .build();

        // outer gives the anonymous Callback access to uri and to the overridable result methods
        // of this instance.
        final GLGetRequest outer = this;
        OkHttpClientInstance
                .getInstance()
                .newCall(request)
                .enqueue(new Callback() {
                    public void onFailure(Call call, final IOException e) {
                        Log.debug(TAG, "连接失败" + e.getLocalizedMessage());
                        Log.debug(TAG, "okhttp request return fail uri: " + outer.uri);
                        HttpUtil.reportTimeCostNew(outer.uri, "", "", "",e.getMessage(), startTime, "", 0);
                        outer.onFailureOnUI(null);
                    }

                    public void onResponse(Call call, Response response) throws IOException {
                        String responseStr = null;
                        if (response.body() != null) {
                            try {
                                // string() buffers the whole body. If reading fails, timing is
                                // reported and the request fails with a null map.
                                responseStr = response.body().string();
                            } catch (IOException e) {
                                HttpUtil.reportTimeCostNew(outer.uri, "", "", "", e.getMessage(), startTime, "", 0);
                                outer.onFailureOnUI(null);
                                return;
                            }
                            response.body().close();
                        }
                        Log.debug(TAG, "HTTP GET:" + outer.uri + ", responseCode: " + response.code() + ", Response string:" + responseStr);

                        // A missing body or null text is a failure with a null map, reported
                        // before returning.
                        if (response.body() == null || responseStr == null) {
                            HttpUtil.reportTimeCostNew(outer.uri, "", "", "", "response is null.", startTime, "", -2);
                            outer.onFailureOnUI(null);
                            return;
                        }

                        // 支持 json 格式返回
                        if (responseStr.startsWith("{") && responseStr.endsWith("}")){
                            // Reached only for text that starts with { and ends with }; other
                            // text, including a JSON array, goes to the final else branch, which
                            // fails without a timing report.
                            final Map<?, ?> datamap = JsonUtils.bindDataToModel(responseStr);

                            if (datamap != null) {
                                // Both casts need the parsed map to hold code and nextAction as
                                // strings, or not at all.
                                String code = (String) datamap.get("code");
                                String nextAction = (String) datamap.get("nextAction");

                                HttpUtil.reportTimeCostNew(outer.uri, "", responseStr, code, (String) datamap.get("message"), startTime, "" + response.code(), 0);

                                // Failure needs a code other than "0" together with a nextAction
                                // of "0" or one accepted by StringUtils.isNull. For example, code
                                // "7" with nextAction "0" calls onFailure with the map, and code
                                // "7" with nextAction "2" calls onSuccess with 7.
                                if (!"0".equals(code) && ("0".equals(nextAction) || StringUtils.isNull(nextAction))) {
                                    outer.onFailureOnUI(datamap);
                                } else {
                                    // iCode remains 0 when StringUtils.isNull accepts code;
                                    // otherwise str2Int turns it into a number, so "0" gives 0 and
                                    // "12" gives 12.
                                    int iCode = 0;
                                    if (!StringUtils.isNull(code)) {
                                        iCode = StringUtils.str2Int(code, 0);
                                    }

                                    outer.onSuccessOnUI(iCode, datamap);
                                }
                            } else {
                                HttpUtil.reportTimeCostNew(outer.uri, "", "", "", "response data map is null.", startTime, "", -4);
                                outer.onFailureOnUI(null);
                            }
                        } else {
                            Log.warn(TAG, "response data is not json format.");
                            outer.onFailureOnUI(null);
                        }

                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                });
    }

    public void onSuccess(int code, final Map<?,?> map) {

    }

    public void onFailure(final Map<?,?> map) {

    }

    /**
     * Each result is posted to the main looper, so the callback thread never waits for onSuccess
     * or onFailure to run.
     */
    public void onSuccessOnUI(final int code, final Map<?,?> map) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(code, map);
            }
        });
    }

    public void onFailureOnUI(final Map<?,?> map) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(map);
            }
        });
    }
    
    /**
     * Bound to the main looper explicitly, so the object can be created off the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
}

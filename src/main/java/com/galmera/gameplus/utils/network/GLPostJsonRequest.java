/*
 * Posts a JSON string asynchronously with the shared client from OkHttpClientInstance.getInstance
 * and turns the reply into a success or failure callback. The body is sent as application/json in
 * UTF-8, and headers come from the stored map. On the OkHttp callback thread, any reply text is
 * parsed with JsonUtils.bindDataToModel. Only a code of "0" counts as success. Outcomes are posted
 * to the main thread through mHandler, where onSuccess and onFailure run; both have empty bodies
 * here.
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

public class GLPostJsonRequest implements OkHttpRequestBase {
    private final String uri;
    private final Map<String, String> headers;

    /**
     * postStr is both the request body and the request text passed to each timing report.
     */
    private String postStr = "";

    private static final String TAG = "OkHttpGLPostJsonRequest";

    public GLPostJsonRequest(Map<String, String> headers, String uri, String jsonStr) {
        this.headers = headers;
        this.uri = uri;

        postStr = jsonStr;
    }

    /**
     * A null or empty map gives no headers, and null values are skipped.
     */
    private Headers getHeaders() {
        Headers.Builder mapBuilder = new Headers.Builder();
        if(null != headers && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {

                //过滤空值,因为okhttp报错
                if (entry.getValue() == null) {
                    continue;
                }

                // Headers.Builder.add throws for a name or value OkHttp rejects, such as one with
                // a line break. That header is logged and dropped while the remaining ones are
                // still added.
                try {
                    mapBuilder.add(entry.getKey(), entry.getValue());
                }catch (Exception e){
                    Log.error(TAG,"add header error");
                }
            }
        }
        return mapBuilder.build();
    }

    @Override
    public void doRequest() {

        // The charset in the media type makes OkHttp encode postStr as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postStr);

        Log.debug(TAG, "okhttp request post json str: " + postStr);

        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(uri);
        reqBuilder.post(body);
        reqBuilder.headers(getHeaders());

        // getHeaders runs a second time only for this log line, rebuilding the same set from the
        // map.
        Log.debug(TAG, "okhttp request post header: " + getHeaders());

        Request request = reqBuilder.build();

        // startTime is taken after the request is built and just before enqueue, and it is passed
        // to each timing report below.
        final long startTime = System.currentTimeMillis();

        final GLPostJsonRequest outer = this;
        OkHttpClientInstance
                .getInstance()
                .newCall(request)
                .enqueue(new Callback() {
                    public void onFailure(Call call, final IOException e) {
                        Log.debug(TAG, "okhttp request return fail uri: " + outer.uri);
                        HttpUtil.reportTimeCostNew(outer.uri, postStr, "", "", e.getMessage(), startTime, "", 0);
                        outer.onFailureOnUI(null);
                    }

                    public void onResponse(Call call, Response response) throws IOException {

                        String responseStr = null;
                        if (response.body() != null) {
                            try {
                                // string() buffers the whole body. A read error fails with a null
                                // map and sends no timing report.
                                responseStr = response.body().string();
                            } catch (IOException e) {
                                outer.onFailureOnUI(null);
                                return;
                            }
                        }

                        Log.debug(TAG, "HTTP POST:" + outer.uri  + ", responseCode" + response.code() + ", Response string:" + responseStr);

                        // No brace check is made here, so any text is handed to bindDataToModel. A
                        // null map from it fails without a timing report.
                        if(responseStr != null){
                            final Map<?, ?> datamap = JsonUtils.bindDataToModel(responseStr);
                            if (datamap == null) {
                                outer.onFailureOnUI(null);
                            } else {
                                String code = (String) datamap.get("code");

                                // For example, code "0" gives onSuccess with 0, while code "3" or
                                // a missing code gives onFailure with the whole map. Both branches
                                // report timing with the HTTP status.
                                if (code != null && code.equals("0")) {
                                    HttpUtil.reportTimeCostNew(outer.uri, postStr, responseStr, code, (String) datamap.get("message"), startTime, "" + response.code(), 0);

                                    int iCode = StringUtils.str2Int(code, 0);
                                    outer.onSuccessOnUI(iCode, datamap);
                                } else {
                                    outer.onFailureOnUI(datamap);
                                    HttpUtil.reportTimeCostNew(outer.uri, postStr, responseStr, (String) datamap.get("code"), (String) datamap.get("message"), startTime, "" + response.code(), 0);
                                }
                            }
                        }else{
                            // Reached when the response had no body, so responseStr stayed null.
                            LogDebugger.exception("response data is not json format.");
                            outer.onFailureOnUI(null);
                            HttpUtil.reportTimeCostNew(outer.uri, postStr, "", "", "response data is not json format.", startTime, "", 0);
                        }
                    }
                });
    }

    public void onSuccess(int code, final Map<?,?> map) {

    }

    public void onFailure(final Map<?,?> map) {

    }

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

    private final Handler mHandler = new Handler(Looper.getMainLooper());
}

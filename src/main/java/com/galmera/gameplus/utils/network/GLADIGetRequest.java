/*
 * Sends an asynchronous HTTP GET with the client from OkHttpClientInstance.getInstanceADI and
 * turns the reply into a success or failure callback. doRequest builds the request from the stored
 * URI and headers. The OkHttp callback thread then reads the body, parses a JSON object into a
 * map, reports timing through HttpUtil.reportTimeCostNew and picks an outcome. Outcomes are posted
 * to the main thread through mHandler, where onSuccess or onFailure runs; both have empty bodies
 * here, so results are seen only by overriding them.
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

public class GLADIGetRequest implements OkHttpRequestBase {
    private final String uri;
    private final Map<String, String> headers;

    private static final String TAG = "OkHttpGLGetRequest";

    public GLADIGetRequest(Map<String, String> headers, String uri) {
        this.headers = headers;
        this.uri = uri;
    }

    /**
     * A null or empty map gives an empty header set. Entries with a null value are dropped one by
     * one, so the rest are still sent.
     */
    private Headers getHeaders() {
        Headers.Builder mapBuilder = new Headers.Builder();
        if(null != headers && !headers.isEmpty()) {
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
        // startTime is read before the call is enqueued and passed to each timing report below.
        final long startTime = System.currentTimeMillis();
        final Request request = new Request.Builder()
                .url(uri)
                .get()
                .headers(getHeaders())
                .build();

        // outer lets the anonymous Callback reach this instance's uri and its overridable
        // callbacks.
        final GLADIGetRequest outer = this;
        OkHttpClientInstance
                .getInstanceADI()
                .newCall(request)
                .enqueue(new Callback() {
                    public void onFailure(Call call, final IOException e) {
                        Log.debug(TAG, "连接失败" + e.getLocalizedMessage());
                        Log.debug(TAG, "okhttp request return fail uri: " + outer.uri);
                        HttpUtil.reportTimeCostNew(outer.uri, "", "", "", e.getMessage(), startTime, "", 0);
                        outer.onFailureOnUI(null);
                    }

                    public void onResponse(Call call, Response response) throws IOException {
                        String responseStr = null;
                        if (response.body() != null) {
                            try {
                                // string() reads the whole body into memory. A read error is
                                // reported and ends as a failure with a null map.
                                responseStr = response.body().string();
                            } catch (IOException e) {
                                HttpUtil.reportTimeCostNew(outer.uri, "", "", "", e.getMessage(), startTime, "", 0);
                                outer.onFailureOnUI(null);
                                return;
                            }
                            response.body().close();
                        }
                        Log.debug(TAG, "HTTP GET:" + outer.uri + ", responseCode: " + response.code() + ", Response string:" + responseStr);

                        // A missing body or missing text ends as a failure with a null map after a
                        // timing report.
                        if (response.body() == null || responseStr == null) {
                            HttpUtil.reportTimeCostNew(outer.uri, "", "", "", "response is null.", startTime, "", -2);
                            outer.onFailureOnUI(null);
                            return;
                        }

                        // 支持 json 格式返回
                        if (responseStr.startsWith("{") && responseStr.endsWith("}")){
                            // Only text that starts with { and ends with } gets here; anything
                            // else, such as a JSON array, goes to the final else branch and fails
                            // without a timing report.
                            final Map<?, ?> datamap = JsonUtils.bindDataToModel(responseStr);

                            if (datamap != null) {
                                // The casts require code and nextAction to be strings, or absent,
                                // in the parsed map.
                                String code = (String) datamap.get("code");
                                String nextAction = (String) datamap.get("nextAction");

                                HttpUtil.reportTimeCostNew(outer.uri, "", responseStr, code, (String) datamap.get("message"), startTime, "" + response.code(), 0);

                                // Failure needs a code other than "0" and a nextAction that is "0"
                                // or accepted by StringUtils.isNull. For example, code "5" with
                                // nextAction "0" calls onFailure with the map, while code "5" with
                                // nextAction "1" calls onSuccess with 5.
                                if (!"0".equals(code) && ("0".equals(nextAction) || StringUtils.isNull(nextAction))) {
                                    outer.onFailureOnUI(datamap);
                                } else {
                                    // iCode stays 0 when StringUtils.isNull accepts code;
                                    // otherwise str2Int converts it, so "12" gives 12.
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
	 * Posts to the main looper, so onSuccess runs later on the UI thread; the network callback
	 * thread returns without waiting for it.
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
	 * Bound to the main looper explicitly, so an instance can be built on any thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
}

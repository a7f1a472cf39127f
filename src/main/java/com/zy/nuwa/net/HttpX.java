/*
 * Wraps one shared OkHttp client, with 10-second connect and read timeouts, in a small builder.
 * post sets the URL, bytes and headers fill in the request, and requestAsync sends it as a POST.
 * Each call ends in one onResult or onError on OkHttp's thread. The returned Cancelable cancels
 * that call only.
 */
package com.zy.nuwa.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous HTTP POST; results arrive on OkHttp's thread.
 */
public class HttpX {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public interface IPlainTextResult {
        void onError(int code, String result);

        void onResult(String result);
    }

    public interface Cancelable {
        void cancel();
    }

    public static Builder post(String url) {
        return new Builder(url);
    }

    public static final class Builder {
        private final Request.Builder request;
        /**
         * Starts as an empty array, so a request that never calls bytes still posts an empty body.
         */
        private byte[] body = new byte[0];

        private Builder(String url) {
            request = new Request.Builder().url(url);
        }

        public Builder bytes(byte[] bytes) {
            body = bytes;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces any earlier value with the same name, so a later call wins for
                // that name.
                request.header(header.getKey(), header.getValue());
            }
            return this;
        }

        /**
         * A non-2xx answer gives onError(HTTP code, body); a failed connection onError(-1, message).
         */
        public Cancelable requestAsync(final IPlainTextResult result) {
            // A null media type sets no Content-Type from the body; a caller that needs one has to
            // pass it through headers.
            final Call call = client.newCall(request.post(RequestBody.create(null, body)).build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    // -1 marks failures that have no HTTP status. String.valueOf turns a null
                    // exception message into the text "null", not a null string.
                    result.onError(-1, String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(Call c, Response response) throws IOException {
                    String text;
                    try {
                        // The body is read before the status check, so the server's error text for
                        // a non-2xx answer reaches onError as well.
                        text = response.body().string();
                    } catch (IOException e) {
                        result.onError(-1, String.valueOf(e.getMessage()));
                        return;
                    }
                    if (response.isSuccessful()) {
                        result.onResult(text);
                    } else {
                        result.onError(response.code(), text);
                    }
                }
            });
            return call::cancel;
        }
    }
}

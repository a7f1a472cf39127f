/*
 * Downloads a URL to a local file asynchronously with the shared client from
 * OkHttpClientInstance.getInstance. doRequest enqueues a GET, the default method of
 * Request.Builder, with a Connection: close header. On a successful reply the body is streamed
 * into a sibling file with a .tmp suffix, which is then renamed onto the target. Results reach
 * onSuccess or onFailure on the main thread through mHandler; both have empty bodies here. The
 * code passed is 0 on success, the HTTP status for a reply that is not successful, and -100
 * otherwise.
 */
package com.galmera.gameplus.utils.network;

import android.os.Handler;
import android.os.Looper;

import com.galmera.gameplus.utils.log.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class GLDownloadRequest implements OkHttpRequestBase {
    private String uri;
    private File file;

    private static final String TAG = "OkHttpGLDownloadRequest";

    /**
     * file is the final destination; its parent directory must already exist for the .tmp file to
     * be created.
     */
    public GLDownloadRequest(String uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    @Override
    public void doRequest() {
        System.currentTimeMillis();
        final Request request = new Request.Builder()
                .url(uri)
                .addHeader("Connection","close")
                .build();

        final GLDownloadRequest outer = this;
        OkHttpClientInstance
                .getInstance()
                .newCall(request)
                .enqueue(new Callback() {
                    // Transport failures are logged and reported through onFailure.
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Log.debug(TAG, "download failed");
                        outer.onFailureOnUI(-100, null);
                    }

                    public void onResponse(Call call, Response response) {
                        // A missing body is checked before the status, so it gives -100 whatever
                        // the HTTP code.
                        if(response.body() == null) {
                            // -100 is passed when no usable body could be downloaded.
                            outer.onFailureOnUI(-100, null);
                            return;
                        }
                        // isSuccessful covers statuses 200 to 299. Any other status, such as 404,
                        // closes the response and is passed as the failure code with a null map.
                        if (!response.isSuccessful()) {
                            response.close();
                            outer.onFailureOnUI(response.code(), null);
                            return;
                        }

                        // download into a temporary file, then move it to the target
                        try (InputStream is = response.body().byteStream()) {
                            // The try-with-resources closes the body stream when the copy ends or
                            // throws. The .tmp file sits next to the target, so a partly written
                            // download leaves the target untouched until the rename.
                            String fileTmpPath = outer.file.getAbsolutePath() + ".tmp";
                            File fileTmp = new File(fileTmpPath);
                            BufferedInputStream bis = new BufferedInputStream(is);
                            // createNewFile returns false when the file already exists.
                            // FileOutputStream then truncates it, so a leftover .tmp from an
                            // earlier attempt is overwritten.
                            fileTmp.createNewFile();
                            OutputStream os = new FileOutputStream(fileTmp);
                            try {
                            // The data is copied in 1024-byte chunks until read returns -1 at the
                            // end of the stream.
                            byte[] buffer = new byte[1024];
                            int length = -1;
                            while ((length = bis.read(buffer)) != -1) {
                                os.write(buffer, 0, length);
                            }
                            } finally {
                                // The inner finally closes the output even when a write throws, so
                                // the file handle is released before the outer catch reports the
                                // failure.
                                os.close();
                            }

                            fileTmp.renameTo(outer.file);
                            bis.close();
                            os.close();
                            outer.onSuccessOnUI(0, null);
                        } catch (Exception e) {
                            // Errors while writing or renaming are logged and reported through onFailure.
                            e.printStackTrace();
                            Log.debug(TAG, "download failed : " + e.getMessage());
                            outer.onFailureOnUI(-100, null);
                        }
                    }
                });
    }

    public void onSuccess(int code, final Map<?,?> map) {

    }

    public void onFailure(int code, final Map<?,?> map) {

    }

    public void onSuccessOnUI(final int code, final Map<?,?> map) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(code, map);
            }
        });
    }

    public void onFailureOnUI(final int code, final Map<?,?> map) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(code, map);
            }
        });
    }

    /**
     * Bound to the main looper explicitly, so every outcome runs on the UI thread whichever thread
     * built the instance.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
}

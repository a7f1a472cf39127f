/*
 * Sends JSON report batches to a URL by HTTP POST and, for qualifying batches, keeps trying in the
 * background. doUpload wraps the caller's objects into an array, stamps each with local_timestamp
 * through writeLocalTime and posts it. On a non-200 status or an IOException it passes the stamped
 * text to doUploadRetry if isRetry accepts it. doUploadRetry runs each attempt on ExecutorUtil
 * through doUploadForRetry, which tags every flow_id before posting. The singleton holds no state
 * of its own; each retry sequence owns its own timer, counter and in-flight flag.
 */
package com.tellanix.ghomelog;

import com.tellanix.ghomelog.util.ExecutorUtil;
import com.tellanix.ghomelog.util.GalmeRaClientLog;
import com.tellanix.ghomelog.util.TimeHelper;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton that POSTs JSON report arrays. Failed uploads are retried only when the
 * body contains the text "GalmeRaBuyQuantity".
 */
public class UploadManager {
    private static final String LOG_TAG = "GalmeRaLog";
    private static final int REPORT_ERROR_RETRY = 2;
    /**
     * Milliseconds, applied with setReadTimeout in both upload paths, so waiting for the response
     * status is bounded to one second.
     */
    private static final int UPLOAD_READ_TIMEOUT = 1000;
    /**
     * Milliseconds, applied with setConnectTimeout in both upload paths.
     */
    private static final int UPLOAD_WRITE_TIMEOUT = 5000;

    private UploadManager() {
    }

    /**
     * The timer ticks every 2000 ms. A tick hands one attempt to ExecutorUtil only when no earlier
     * attempt is still running, and the first tick after two attempts cancels the timer, so there
     * are at most two retries. A successful attempt cancels the timer sooner.
     */
    private void doUploadRetry(final String reportUrl, final String reportContent) {
        final Timer timer = new Timer();
        // One-element array so the anonymous TimerTask can change the count; it is incremented on
        // the timer thread before each attempt is handed off.
        final int[] retryCount = {0};
        // Set on the timer thread when an attempt starts and cleared by the executor task when it
        // ends, whatever the outcome, so later ticks skip a slow attempt instead of overlapping
        // it.
        final AtomicBoolean inFlight = new AtomicBoolean(false);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: if each attempt finishes within a tick, attempts start at 0 ms and 2000
                // ms, and at 4000 ms the count is 2 and the else branch cancels. A tick that finds
                // an attempt still running returns without counting, which pushes cancellation
                // later.
                if (retryCount[0] < 2) {
                    if (!inFlight.compareAndSet(false, true)) {
                        return;
                    }
                    retryCount[0]++;
                    ExecutorUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            GalmeRaClientLog.d(LOG_TAG, "doUploadRetry retryCount: " + retryCount[0]);
                            if (doUploadForRetry(reportUrl, reportContent)) {
                                GalmeRaClientLog.d(LOG_TAG, "doUploadRetry success");
                                if (timer != null) {
                                    GalmeRaClientLog.d(LOG_TAG, "timer.cancel()");
                                    // Cancelling from the executor thread stops future ticks; a
                                    // tick already running finishes normally.
                                    timer.cancel();
                                }
                            }
                            inFlight.set(false);
                        }
                    });
                } else {
                    retryCount[0]++;
                    if (timer != null) {
                        GalmeRaClientLog.d(LOG_TAG, "timer.cancel()retry fail over");
                        timer.cancel();
                    }
                }
            }
        }, 0, 2000);
    }

    /**
     * Initialization-on-demand holder: the JVM creates the single instance once, the first time
     * getInstance touches this class.
     */
    public static final class InstanceHolder {
        public static final UploadManager instance = new UploadManager();

        private InstanceHolder() {
        }
    }

    public static UploadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Plain substring test on the whole JSON text, so the marker counts whether it appears as a
     * key, a value or part of one; null never qualifies.
     */
    private boolean isRetry(String reportContent) {
        return reportContent != null && reportContent.contains("GalmeRaBuyQuantity");
    }

    /**
     * Rebuilds the array with "retry" appended to every flow_id, e.g. {"flow_id":"f1"} becomes
     * {"flow_id":"f1retry"}; objects without flow_id pass unchanged. Each attempt starts from the
     * same input, so the suffix never stacks.
     */
    private String updateRetryFlowId(String reportContent) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONArray reportArray = new JSONArray(reportContent);
            for (int j = 0; j < reportArray.length(); j++) {
                // Every element is re-parsed as an object, so a non-object element such as a bare
                // number throws and the whole result becomes "".
                JSONObject originalObject = new JSONObject(reportArray.get(j).toString());
                if (originalObject.has("flow_id")) {
                    String ov = originalObject.optString("flow_id");
                    originalObject.remove("flow_id");
                    originalObject.put("flow_id", ov + "retry");
                }
                jsonArray.put(originalObject);
            }
        } catch (Exception e) {
            return "";
        }
        return jsonArray.toString();
    }

    /**
     * Adds local_timestamp, the current time formatted by TimeHelper.getISO8601Timestamp, to every
     * object. A fresh Date per element means objects in one batch may get slightly different
     * stamps. Returns "" if the text is not an array of objects, e.g. "[1]".
     */
    private String writeLocalTime(String reportContent) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONArray reportArray = new JSONArray(reportContent);
            for (int j = 0; j < reportArray.length(); j++) {
                JSONObject originalObject = new JSONObject(reportArray.get(j).toString());
                originalObject.put("local_timestamp", TimeHelper.getISO8601Timestamp(new Date().getTime()));
                jsonArray.put(originalObject);
            }
        } catch (Exception e) {
            return "";
        }
        return jsonArray.toString();
    }

    /**
     * Blocks the calling thread for the whole round trip. reportContent must be one or more
     * comma-separated JSON objects, because it is wrapped into an array, for example {"a":1}
     * becomes [{"a":1}]. An empty string becomes "[]". Returns true on HTTP 200.
     */
    public boolean doUpload(final String reportUrl, String reportContent) {
        reportContent = "[" + reportContent + "]";
        // If the wrapped text does not parse, reportContent becomes "" here, and that empty body
        // is what gets posted; "" never passes isRetry.
        reportContent = writeLocalTime(reportContent);
        GalmeRaClientLog.d(LOG_TAG, "uploadRecord: " + reportContent);
        HttpURLConnection httpConn = null;
        OutputStream out = null;
        BufferedOutputStream bos = null;
        final String the1Content = reportContent;
        boolean uploaded = false;
        try {
            URL url = new URL(reportUrl);
            GalmeRaClientLog.d(LOG_TAG, "URL.openConnection()");
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setConnectTimeout(UPLOAD_WRITE_TIMEOUT);
            httpConn.setReadTimeout(UPLOAD_READ_TIMEOUT);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            long startTime = System.currentTimeMillis();
            out = httpConn.getOutputStream();
            GalmeRaClientLog.d(LOG_TAG, "upload getOutputStream, time cost : " + (System.currentTimeMillis() - startTime));
            bos = new BufferedOutputStream(out);
            bos.write(the1Content.getBytes());
            bos.flush();
            bos.close();
            // getResponseCode blocks until the status line arrives or the read timeout expires; a
            // timeout surfaces as an IOException handled below.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                GalmeRaClientLog.d(LOG_TAG, "upload success 200");
                uploaded = true;
            } else {
                // Only non-200 statuses of qualifying batches start a retry; the retry runs
                // asynchronously, so this call still returns false.
                if (isRetry(the1Content)) {
                    GalmeRaClientLog.e(LOG_TAG, "upload fail:" + httpConn.getResponseCode());
                    doUploadRetry(reportUrl, the1Content);
                }
            }
            if (out != null) {
                GalmeRaClientLog.d(LOG_TAG, "outputStream.close()");
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (isRetry(the1Content)) {
                GalmeRaClientLog.e(LOG_TAG, e.getMessage() == null ? "exception message null" : e.getMessage());
                doUploadRetry(reportUrl, the1Content);
            }
        } finally {
            // Runs on every path, including the exception path where the stream close above is
            // skipped.
            if (httpConn != null) {
                GalmeRaClientLog.d(LOG_TAG, "httpConn.disconnect()");
                httpConn.disconnect();
            }
        }
        return uploaded;
    }

    /**
     * Blocks the calling executor thread for one round trip and reports true only on HTTP 200; an
     * IOException is logged and answered with false. It schedules no further attempts itself.
     */
    final boolean doUploadForRetry(String reportUrl, String reportContent) {
        // The input already carries local_timestamp from doUpload; only the flow_id suffix is
        // added here, and a parse failure sends an empty body.
        reportContent = updateRetryFlowId(reportContent);
        boolean uploadSuccess = false;
        HttpURLConnection httpConn = null;
        OutputStream out = null;
        BufferedOutputStream bos = null;
        try {
            URL url = new URL(reportUrl);
            GalmeRaClientLog.d(LOG_TAG, "URL.openConnection()");
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setConnectTimeout(UPLOAD_WRITE_TIMEOUT);
            httpConn.setReadTimeout(UPLOAD_READ_TIMEOUT);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            out = httpConn.getOutputStream();
            bos = new BufferedOutputStream(out);
            GalmeRaClientLog.d(LOG_TAG, "upload Retry Record: " + reportContent);
            bos.write(reportContent.getBytes());
            bos.flush();
            bos.close();

            GalmeRaClientLog.d(LOG_TAG, "upload retry returned:" + httpConn.getResponseCode());
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                GalmeRaClientLog.d(LOG_TAG, "upload retry success 200");
                uploadSuccess = true;
            } else {
                GalmeRaClientLog.w(LOG_TAG, "upload retry fail:" + httpConn.getResponseCode());
                uploadSuccess = false;
            }
            if (out != null) {
                GalmeRaClientLog.d(LOG_TAG, "outputStream.close()");
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            GalmeRaClientLog.w(LOG_TAG, "exception Now: " + e.getMessage());
        } finally {
            if (httpConn != null) {
                GalmeRaClientLog.d(LOG_TAG, "httpConn.disconnect()");
                httpConn.disconnect();
            }
        }
        return uploadSuccess;
    }
}

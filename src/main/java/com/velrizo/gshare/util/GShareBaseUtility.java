/*
 * Shared logging and a small HTTP text fetch. doLogger writes debug lines under the tag GShare,
 * and downloadTxtFile reads a URL fully into a UTF-8 string, returning null on any failure.
 */
package com.velrizo.gshare.util;

import com.galmera.gameplus.utils.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GShareBaseUtility {
    private static final String TAG = "GShare";

    public static void doLogger(String msg) {
        Log.debug(TAG, msg);
    }

    /**
     * Downloads a UTF-8 text file; null when the request fails or does not answer 200.
     */
    public static String downloadTxtFile(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Five seconds for the connect and five for each blocking read, so a stalled server
            // makes the call fail instead of hang.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                doLogger("download " + url + " failed, http code: " + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            doLogger("download " + url + " failed: " + e.getMessage());
            return null;
        } finally {
            // Runs after success, after the non-200 early return and after an exception alike.
            if (null != conn) conn.disconnect();
        }
    }
}

/*
 * Blocking HTTP helpers built on HttpURLConnection. download streams a POST response into a file.
 * get and post return a map holding the status code as text under "statusCode" and, under "data",
 * the body, or null for codes outside 200 to 399. Every method uses setHeader to apply caller
 * headers, and get and post read the static timeouts on each call. Each call waits for the full
 * response on the calling thread.
 */
package com.galmera.gameplus.utils.network;

import com.galmera.gameplus.utils.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpConnecter {
    private static final String TAG = "HttpConnecter";

    /**
     * Static and mutable, so a change affects every later get or post call from any thread;
     * download sets no timeouts of its own.
     */
    public static int connectTimeout = 10000;

    public static int readTimeout = 10000;

    public static boolean download(Map<String, String> heads, File file, String actionUrl) {

        boolean success = false;
        if (file.exists() && file.isDirectory()) {
            return success;
        }
        // Creates missing parent directories so that the temp file can be created next to the
        // target.
        file.getParentFile().mkdirs();
        File file2 = new File(file.getAbsolutePath() + ".tmp");
        HttpURLConnection connection = null;
        BufferedInputStream bis = null;
        OutputStream output = null;
        try {
            URL realUrl = new URL(actionUrl);
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            setHeader(connection, heads);
            connection.connect();
            connection.getContentLength();
            bis = new BufferedInputStream(connection.getInputStream());
            file2.createNewFile();
            output = new FileOutputStream(file2);
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = bis.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            // Both streams are closed before the rename so the file is complete on disk. The later
            // closeQuietly calls are harmless because closing an already closed stream has no
            // effect.
            bis.close();
            output.close();
            file2.renameTo(file);
            connection.disconnect();
            success = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bis);
            closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
            // On success the temp file has already been renamed, so only a failed attempt removes
            // it.
            if (!success) {
                file2.delete();
            }
        }
        return success;

    }

    /**
     * Convenience overloads that send no extra headers and no body.
     */
    public static Map<String, String> get(String actionUrl) throws Exception {
        return get(new HashMap<String, String>(), actionUrl, "");
    }

    public static Map<String, String> get(Map<String, String> heads, String actionUrl) throws Exception {
        return get(heads, actionUrl, "");
    }


    /**
     * postStr must be non-null. An empty string, as the shorter overloads pass, sends no body,
     * while a non-empty one is written even though the method is GET. Example: a 404 reply gives
     * {"statusCode":"404","data":null}. URL, connection and write errors propagate to the caller.
     */
    public static Map<String, String> get(Map<String, String> heads, String actionUrl, String postStr) throws Exception {
        Log.debug("GHome", "---GET---get---------------actionUrl: " + actionUrl);
        URL url = new URL(actionUrl);
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        httpUrlConnection.setConnectTimeout(connectTimeout);
        httpUrlConnection.setReadTimeout(readTimeout);
        httpUrlConnection.setDoInput(true);
        httpUrlConnection.setDoOutput(postStr.length() > 0);
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setRequestMethod("GET");
        httpUrlConnection.setRequestProperty("Charsert", "UTF-8");
        setHeader(httpUrlConnection, heads);

        if (postStr.length() > 0) {
            BufferedOutputStream bufferOutStream = new BufferedOutputStream(httpUrlConnection.getOutputStream());
            bufferOutStream.write(postStr.getBytes());
            bufferOutStream.flush();
            bufferOutStream.close();
        }

        // Sends the request and blocks until the status line arrives, bounded by the timeouts set
        // above.
        int statusCode = httpUrlConnection.getResponseCode();
        Log.debug("HttpConnecter", "HTTP responseCode:" + statusCode);

        InputStream is = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("statusCode", "" + statusCode);
            // 3xx codes are read as a body too. HttpURLConnection follows same-protocol redirects
            // by default, so these codes appear mainly for redirects it does not follow.
            if (statusCode >= 200 && statusCode < 400) {
                is = httpUrlConnection.getInputStream();
                StringBuilder builder = new StringBuilder();
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                // The body is decoded as UTF-8, one char per read.
                while (true) {
                    int ch = isr.read();
                    if (ch == -1) {
                        break;
                    }
                    builder.append((char) ch);
                }
                Log.debug("HttpConnecter", "HTTP GET:" + actionUrl + ",Response string:" + builder.toString());
                map.put("data", builder.toString());
            } else {
                map.put("data", null);
            }
            return map;
        } finally {
            if (is != null) {
                is.close();
            }
        }

    }

    /**
     * Sends the JSON text of params with no extra headers and an empty signature header.
     */
    public static Map<String, String> post(String actionUrl, JSONObject params) throws Exception {
        return post(new HashMap<String, String>(), actionUrl, params.toString(), "");
    }

    public static Map<String, String> post(String actionUrl, JSONObject params, String signStr) throws Exception {
        return post(new HashMap<String, String>(), actionUrl, params.toString(), signStr);
    }

    /**
     * Always writes postStr as the body. X-SIGNATURE is set after the caller headers, and
     * setRequestProperty replaces earlier values, so signStr wins over any signature in heads. An
     * empty signStr still sends the header, with an empty value.
     */
    public static Map<String, String> post(Map<String, String> heads, String actionUrl, String postStr, String signStr) throws Exception {
        URL url = new URL(actionUrl);
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        httpUrlConnection.setConnectTimeout(connectTimeout);
        httpUrlConnection.setReadTimeout(readTimeout);
        // 设置是否从HttpUrlConnection读入，默认为true
        httpUrlConnection.setDoInput(true);
        // 设置是否向HttpUrlConnection传出数据
        httpUrlConnection.setDoOutput(true);
        // 不使用缓存
        httpUrlConnection.setUseCaches(false);
        // 设置请求方式
        httpUrlConnection.setRequestMethod("POST");
        // 设置字符编码连接参数
        httpUrlConnection.setRequestProperty("Charset", "UTF-8");
        setHeader(httpUrlConnection, heads);
        httpUrlConnection.setRequestProperty("X-SIGNATURE", signStr);

        OutputStream os = new BufferedOutputStream(httpUrlConnection.getOutputStream());
        Log.debug("HttpConnecter", "HTTP postStr:" + postStr);
        Log.debug("HttpConnecter", "HTTP signStr " + signStr);
        os.write(postStr.getBytes());
        os.flush();
        os.close();

        int statusCode = httpUrlConnection.getResponseCode();
        Log.debug("HttpConnecter", "HTTP responseCode:" + statusCode + ",url = " + actionUrl);

        InputStream is = null;
        BufferedReader reader = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("statusCode", "" + statusCode);
            if (statusCode >= 200 && statusCode < 400) {
                is = httpUrlConnection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String str = null;
                // readLine drops line terminators, so a multi-line body comes back joined without
                // newlines, unlike get, which keeps every character.
                while ((str = reader.readLine()) != null) {
                    builder.append(str);
                }
                Log.debug("HttpConnecter", "HTTP POST:" + actionUrl + ", Response string:" + builder.toString());
                map.put("data", builder.toString());
            } else {
                map.put("data", null);
            }
            // The map is returned after the finally block has closed the streams.
            return map;
        } finally {
            if (is != null) {
                is.close();
            }
            if (reader != null) {
                reader.close();
            }

        }
    }

    /**
     * Null-safe close that logs rather than throws, for use in finally blocks where an exception
     * would hide the original error.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run before the connection is opened, since request properties cannot change afterwards.
     * Each entry replaces any earlier value for its key, a null map adds nothing, and the
     * resulting property map is logged.
     */
    private static void setHeader(HttpURLConnection httpUrlConnection, Map<String, String> heads) {
        Set<String> keySet;
        if (heads != null) {
            keySet = heads.keySet();
            for (String key : keySet) {
                httpUrlConnection.setRequestProperty(key, heads.get(key));
            }
        }
        Map<String, List<String>> reheads = httpUrlConnection.getRequestProperties();
        if (reheads != null) {
            Log.debug("HttpConnecter", reheads.toString());
        }
    }

}

/*
 * Loads an image from a URL into an ImageView without blocking the UI thread. showImage hands the
 * request to doSetBitmap, which downloads on a one-thread executor and posts the result back to
 * the main looper. Plain images are decoded straight from the HTTP stream. The logo path first
 * copies the response into a cache file named by Config.BRAND_FILE_NAME and decodes from that
 * file. A null result shows a placeholder drawable for plain images; for a logo it clears the view
 * and deletes the cached file.
 */
package com.galmera.gameplus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.utils.log.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final String TAG = "ImageLoader";
    //网络连接线程池
    private static final ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * Runs the fetch on the shared single-thread executor, so requests are handled one at a time
     * in submission order. It then switches to the main thread, because views may only be touched
     * there. The context is used only to look up the placeholder drawable.
     */
    private static void doSetBitmap(Context context, ImageView imageView, String url, boolean isLogo){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = isLogo ? getLogoBitmap(url) : getHttpBitmap(url);
                //显示图片，需要放回到主线程中操作
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Null covers every failure: a blank or malformed URL, a network error, or
                        // data that BitmapFactory could not decode.
                        if(bitmap==null){
                            if(isLogo){
                                // Deleting the cache file matters because getLogoBitmap decodes
                                // whatever that file holds. Without this, a later failed download
                                // could show the same unusable contents again.
                                FileUtil.deleteFile(new File(EnvUtil.getApplicationContext().getCacheDir() + File.separator + Config.BRAND_FILE_NAME));
                                imageView.setImageDrawable(null);
                            }else {
                                imageView.setImageDrawable(DrawableHelper.getDrawable(context,"gl_yanzhengma"));
                            }
                        }else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取网络图片信息
     * @param urlString 地址
     */
    private static Bitmap getHttpBitmap(String urlString) {
        // Returns null without any network access when StringUtils.isNull accepts the URL.
        if(StringUtils.isNull(urlString)){
            return null;
        }

        URL url ;
        Bitmap bitmap = null;
        try {
            Log.debug("graphic url",urlString);
            url = new URL(urlString);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts are 10000 ms each, so a stalled server fails the request
            // instead of holding the single worker thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            InputStream in = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, and the caller
            // sees this like any other failure; an IOException also leaves bitmap null.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }


    /**
     * @description 获取网络图片信息
     * @param urlString 地址
     */
    private static Bitmap getLogoBitmap(String urlString) {
        if(StringUtils.isNull(urlString)){
            return null;
        }

        URL url ;
        Bitmap bitmap = null;
        try {
            Log.debug("graphic url",urlString);
            url = new URL(urlString);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            // Clearing url makes the next block throw, so the malformed case runs through the
            // shared catch and finally instead of returning early.
            url = null;
        }
        InputStream in = null;
        OutputStream ou = null;
        HttpURLConnection conn = null;
        try {
            if (url == null) {
                // MalformedURLException extends IOException, so this lands in the catch below and
                // the finally still runs.
                throw new MalformedURLException(urlString);
            }
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();

            in = new BufferedInputStream(conn.getInputStream());

            File outfile = new File(EnvUtil.getApplicationContext().getCacheDir() + File.separator + Config.BRAND_FILE_NAME);
            if (!outfile.exists()) {
                outfile.createNewFile();
            }
            // FileOutputStream truncates the file, so each download replaces the previously cached
            // logo.
            ou = new FileOutputStream(outfile);
            byte[] buffer = new byte[1024];
            int ch;
            // read returns -1 at end of stream and may fill less than the 1024-byte buffer, so
            // only ch bytes are written each pass.
            while ((ch = in.read(buffer)) != -1) {
                ou.write(buffer, 0, ch);
            }
            in.close();
            ou.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // These matter on the error path, where the streams may still be open; a null stream
            // is skipped.
            closeQuietly(in);
            closeQuietly(ou);
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Decodes from the cache file even if the download above failed, so an earlier or partly
        // written file can be returned. A missing file throws FileNotFoundException, which is an
        // IOException, and bitmap stays null.
        try {
            InputStream inputStream;
            // java.nio.file.Files exists only from API 26 (O); older devices open the same file
            // with FileInputStream.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                inputStream = Files.newInputStream(new File(EnvUtil.getApplicationContext().getCacheDir() + File.separator + Config.BRAND_FILE_NAME).toPath());
            }else {
                File file = new File(EnvUtil.getApplicationContext().getCacheDir() + File.separator + Config.BRAND_FILE_NAME);
                inputStream = new FileInputStream(file);
            }

            bitmap = BitmapFactory.decodeStream(inputStream);

            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Accepts null and logs an IOException from close rather than throwing it, so cleanup in a
     * finally block cannot replace the earlier outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void showImage(Context context, ImageView imageView, String path){
        showImage(context, imageView, path, false);
    }

    /**
     * Returns at once; the view updates later on the main thread. isLogo selects the cached-file
     * download and its failure handling.
     */
    public static void showImage(Context context, ImageView imageView, String path, boolean isLogo){
        doSetBitmap(context, imageView, path, isLogo);
    }
}

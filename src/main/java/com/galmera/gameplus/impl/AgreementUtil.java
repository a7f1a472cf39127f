/*
 * Manages the locally cached agreement page: showing it in a WebView, deciding from a stored
 * version string whether a newer copy is needed, and swapping in a downloaded copy. The shared
 * preference "agreement_version" ties these together. isAgreementNeedUpdate compares against it,
 * and updateAgreement writes it only after the downloaded file has replaced the cached one.
 * invokeWebView then shows the cached file if it exists, or the bundled asset otherwise.
 */
package com.galmera.gameplus.impl;

import android.app.Activity;
import android.webkit.WebView;

import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.utils.FileUtil;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.Util;
import com.galmera.gameplus.utils.log.Log;

import java.io.IOException;
import java.util.Map;

/**
 * 更新本地协议
 */
public class AgreementUtil {
    private final static String TAG = "AgreementUtil";

    /**
     *      invokeWebView：优先加载本地缓存的协议，否则加载 assets 中的默认协议
     *
     * @param ctx       Activity
     * @param webView   展示协议的 WebView
     */
    public static void invokeWebView(Activity ctx, WebView webView) {
        // The path sits in the app's private files directory and also serves as the base URL, so
        // relative references in the page resolve next to the cached file.
        String filePath = ctx.getFileStreamPath(Config.agreement_filename).getAbsolutePath();
        if (Util.isExistDataCache(ctx, Config.agreement_filename)) {
            String agreementContent;
            try {
                agreementContent = FileUtil.readFileAsString(filePath, "UTF-8");
                webView.loadDataWithBaseURL("file:///" + filePath, agreementContent, "text/html", "UTF-8", null);
            } catch (IOException e) {
                // If reading fails, nothing is loaded into the WebView, and the bundled asset is
                // not tried.
                e.printStackTrace();
            }
        } else {
            webView.loadUrl("file:///android_asset/agreement.html");
        }
    }

    /**
     *      isAgreementNeedUpdate
     *
     * @param ctx           Activity
     * @param newVersion    协议版本信息
     */
    public static boolean isAgreementNeedUpdate(Activity ctx, String newVersion) {
        String oldVersion = SharedPreferencesUtil.getSharedPreferencesValue(ctx, "agreement_version", "");
        // With no stored version, as on first run, an update is always requested whatever
        // newVersion holds.
        if (oldVersion.length() == 0) {
            return true;
        }

        // Parts are compared numerically, so "1.2.10" beats "1.2.9". When the shared prefix is
        // equal, the longer new version wins: "1.2.1" against "1.2" returns true. Non-numeric
        // parts throw NumberFormatException.
        String[] newVersionArray = newVersion.split("\\.");
        int newVersionLength = newVersionArray.length;
        String[] oldVersionArray = oldVersion.split("\\.");
        int oldVersionLength = oldVersionArray.length;
        for (int i = 0; i < Math.min(newVersionLength, oldVersionLength); i++) {
            if (Integer.parseInt(newVersionArray[i]) != Integer.parseInt(oldVersionArray[i])) {
                if (Integer.parseInt(newVersionArray[i]) > Integer.parseInt(oldVersionArray[i])) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Reached only when every shared part is equal, so "1.2" against "1.2" returns false.
        return newVersionLength > oldVersionLength;
    }

    /**
     *     updateAgreement
     *
     * @param ctx           Activity
     * @param newVersion    新版本信息
     */
    public static void updateAgreement(final Activity ctx, final String newVersion) {

        ServerApi.updateAgreement(ctx, ctx, Config.agreement_newest_filename, new HttpCallback() {

            @Override
            public void callback(int errcode, String errmsg, Map<?, ?> infos) {
                Log.debug(TAG, "updateAgreement callback code = " + errcode);

                // A nonzero errcode leaves both the cached file and the stored version untouched.
                if (errcode == 0) {
                    // The old copy is deleted first so the downloaded file can take its name, and
                    // invokeWebView will read it on the next call.
                    FileUtil.deleteFile(ctx.getFileStreamPath(Config.agreement_filename));
                    FileUtil.renameFile(ctx.getFileStreamPath(Config.agreement_newest_filename),
                            ctx.getFileStreamPath(Config.agreement_filename));

                    // The version is recorded only after the file swap, so a failed download
                    // leaves the old version, and isAgreementNeedUpdate will report an update
                    // again.
                    SharedPreferencesUtil.setSharedPreferences(ctx, "agreement_version", newVersion);

                }
            }
        });
    }
}

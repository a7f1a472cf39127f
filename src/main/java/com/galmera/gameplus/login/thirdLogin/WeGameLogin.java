/*
 * Full-screen dialog that hosts the WeGame login web page in a WebView. The page is loaded with
 * the client id, the app id and a flag telling whether the WeGame app is installed. The page talks
 * back through a JavaScript bridge named "wegamelogin". closeWindow dismisses the dialog, and
 * weGameLoginCallback passes the access token and openId to LoginController with
 * Config.WEGAME_COMPANYID as the third-party type before dismissing. Links with schemes other than
 * http and https, and .apk downloads, are handed to outside apps through VIEW intents.
 */
package com.galmera.gameplus.login.thirdLogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrizo.sdk.R;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.BaseDialog;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.Util;
import com.galmera.gameplus.utils.log.Log;

public class WeGameLogin extends BaseDialog {

    private String TAG = this.getClass().getSimpleName();

    /**
     * Package checked to fill the is_wegame_app_installed query parameter.
     */
    private final String wegamePackName = "com.tencent.tgp";

    public WeGameLogin(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Callable from page script through the bridge because of the annotation. Cancelling the
     * dialog ends the login without a result.
     */
    @JavascriptInterface
    public void closeWindow() {
        Log.debug(TAG, "call from js closeWindow");
        this.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_wegame_login_page);
        Window window = this.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            // Together with zero decor padding and MATCH_PARENT size, the page fills the screen.
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        WebView wvLoginPage = (WebView) this.findViewById(R.id.wv_wegame_login);
        WebSettings settings = wvLoginPage.getSettings();

        // Fixes text at 100 percent so the system font scale does not resize the page.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes this dialog to page script as window.wegamelogin. Only methods marked
        // @JavascriptInterface are reachable.
        wvLoginPage.addJavascriptInterface(this, "wegamelogin");
        settings.setLoadsImagesAutomatically(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportMultipleWindows(true);
        settings.setDatabaseEnabled(true);

        settings.setSupportZoom(true); // 支持双击缩放
        settings.setBuiltInZoomControls(true); // 支持放大缩小
        settings.setDisplayZoomControls(false);

        // Inside the anonymous WebViewClient, this means the client, so the dialog is captured
        // here.
        final  WeGameLogin weGameLogin = this;
        wvLoginPage.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                android.util.Log.d(TAG, "onPageFinished： " + System.currentTimeMillis());
            }

            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                super.onPageStarted(webview, url, favicon);
                android.util.Log.d(TAG, "onPageStarted： " + System.currentTimeMillis());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                Uri uri = Uri.parse(url);
                // 非http(s)链接交给外部应用打开
                if (!TextUtils.equals("https", uri.getScheme()) && !TextUtils.equals("http", uri.getScheme())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the start work even if the dialog's context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        weGameLogin.getContext().startActivity(intent);
                    } catch (Exception e) {
                        Log.debug(TAG, "shouldOverrideUrlLoading fail " + e);
                        ToastUtil.showMessage(weGameLogin.getContext(), "请先安装应用。");
                    }
                    // Returning true stops the WebView from loading the link, even when no app
                    // could open it.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webview, url);
                }
            }
        });

        wvLoginPage.setDownloadListener(new MyDownLoad());

        // Ends in is_wegame_app_installed=1 when the package is found, or 0 otherwise.
        String url = Config.WEGAME_LOGIN_URL + "?client_id=" + Config.WEGAME_CLIENTID + "&appid=" + Config.WEGAME_APPID + "&is_wegame_app_installed=" + (Util.checkAppInstalled(this.getContext(), wegamePackName) ? 1 : 0);
        Log.debug(TAG, "weGameUrl: " + url);
        wvLoginPage.loadUrl(url);
    }

    @Override
    public void show() {
        super.show();
    }

    @JavascriptInterface
    public void weGameLoginCallback(String accessToken, String openId) {
        Log.debug(TAG, "call from js weGameLoginCallback");
        // The dialog context is passed as both context arguments; the page supplies token and
        // openId.
        LoginController.getInstance().doThirdLogin(this.getContext(), this.getContext(), accessToken, Config.WEGAME_COMPANYID, openId);
        this.cancel();
    }

    public class MyDownLoad implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only URLs ending in ".apk" open externally; every other download is ignored.
            if (url.endsWith(".apk")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            }
        }
    }
}

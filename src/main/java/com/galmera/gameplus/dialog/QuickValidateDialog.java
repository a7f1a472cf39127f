/*
 * Hosts a web-based verification page in a fixed-size WebView dialog and relays the page's answer
 * to LoginController in mode 2. The page reports back through a JavaScript object registered as
 * "VALIDATE", and that content goes to doCheckCodeVerify with the stored guid, phone and type.
 * Success closes the dialog. Failure stores the new guid and URL, loads that URL and toasts the
 * message; a failure without a URL closes the dialog. A waiting dialog is shown when each page
 * starts and hidden when it finishes, and load errors are reported by toast.
 */
package com.galmera.gameplus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.model.CheckCodeCallback;
import com.galmera.gameplus.utils.AndroidJSObject;
import com.galmera.gameplus.utils.DensityUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.log.Log;

public class QuickValidateDialog extends Dialog {
    /**
     * Built in the constructor but attached only in onCreate; its callbacks read the webView
     * field, which onCreate assigns before attaching the client.
     */
    public WebViewClient mWebViewClient;
    private String TAG = "QuickValidateDialog";
    private WebView webView;
    private String checkCodeGuid;
    private String phone;
    private String checkCodeUrl;
    private String type;
    private String width;
    private String height;
    private ErrorCallback callback;
    /**
     * Only passed on, unchanged, to doCheckCodeVerify.
     */
    public boolean isOnlySmsPage = false;

    public QuickValidateDialog(Context context, String phone, String checkCodeGuid, String checkCodeUrl, String type, String width, String height, ErrorCallback callback, boolean isOnlySmsPage) {
        // The theme is looked up by name here rather than supplied by the caller.
        super(context, ResourceFinder.getStyleId(context, "gl_app_theme_light"));

        mWebViewClient = new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Pairs with showUI in onPageStarted, so the waiting dialog covers each page load.
                WaitingDialog.hideUI(getContext());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WaitingDialog.showUI(getContext(), ResourceFinder.getStyleId(getContext(), Config.loginStyle));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a toast is added; the dialog stays open, leaving the user to close it.
                ToastUtil.showMessage(getContext(), "加载失败，请关闭后重试。");
                super.onReceivedError(view, request, error);
            }

            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                ToastUtil.showMessage(getContext(), "加载失败，请关闭后重试。");
                super.onReceivedHttpError(view, request, errorResponse);
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // refuse pages whose certificate can't be verified
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView, and returning true stops the
                // default handling.
                webView.loadUrl(url);
                return true;
            }
        };

        this.checkCodeGuid = checkCodeGuid;
        this.phone = phone;
        this.checkCodeUrl = checkCodeUrl;
        this.type = type;
        this.width = width;
        this.height = height;
        this.callback = callback;
        this.isOnlySmsPage = isOnlySmsPage;
    }

    /**
     * 设置弹窗的大小
     */
    private void setDialogSize() {
        WindowManager.LayoutParams windowlp = this.getWindow().getAttributes();
        // width and height are dp values given as strings. Empty values mean 292 by 218 dp, and a
        // non-numeric value makes Integer.parseInt throw. Example: width "300" becomes dip2px(300)
        // pixels for the current density.
        windowlp.width = DensityUtil.dip2px(getContext(), TextUtils.isEmpty(width) ? 292 : Integer.parseInt(width));
        windowlp.height = DensityUtil.dip2px(getContext(), TextUtils.isEmpty(height) ? 218 : Integer.parseInt(height));
        this.getWindow().setAttributes(windowlp);
        // center the dialog
        this.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final QuickValidateDialog quickDialog = this;
        setContentView(R.layout.gl_dialog_quick_validate);
        setCanceledOnTouchOutside(false);
        setDialogSize();

        webView = (WebView) findViewById(R.id.webview_quick_validate);
        findViewById(R.id.iv_close).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                quickDialog.cancel();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // The later setLoadWithOverviewMode(true) overrides this, and setUseWideViewPort is set to
        // true twice, so both end up true.
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自适应屏幕，两者合用
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); //充满全屏

        // set scrollbar to invisible
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // loading http and https (http scripts are not run inside https pages)
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // disable select & copy
        webView.setLongClickable(false);
        webView.setDrawingCacheEnabled(true);
        // keep scrollbars from fading out
        webView.setScrollbarFadingEnabled(false);
        // Remote WebView debugging is turned on only when the app is built debuggable.
        if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(mWebViewClient);

        Object javaScriptInterface = new AndroidJSObject(new AndroidJSObject.JSCallback() {
            @Override
            public void callback(final String inEdittextContent) {
                // The page's content is forwarded as the verification payload, with mode 2 and the
                // voice flag fixed to false.
                LoginController.getInstance().doCheckCodeVerify(quickDialog, quickDialog.getContext(), 2, checkCodeGuid, inEdittextContent, phone, type, false, new CheckCodeCallback() {
                    @Override
                    public void callback(int code, String message, String mCheckCodeGuid, String mCheckCodeUrl) {
                        Log.debug(TAG, "doCheckCodeLogin Callback,code = " + code + ",message = " + message + ",url = " + mCheckCodeUrl);
                        if (code == 0) {
                            quickDialog.cancel();
                        } else {
                            checkCodeGuid = mCheckCodeGuid;
                            checkCodeUrl = mCheckCodeUrl;
                            if (TextUtils.isEmpty(checkCodeUrl)) {
                                quickDialog.cancel();
                                return;
                            }

                            // The new URL replaces the page in place, and the VALIDATE object
                            // stays registered for it.
                            webView.loadUrl(mCheckCodeUrl);
                            ToastUtil.showMessage(getContext(), message);
                        }
                    }
                }, callback, isOnlySmsPage);
            }
        });

        // Registered before the first loadUrl so that the initial page can already call VALIDATE.
        webView.addJavascriptInterface(javaScriptInterface, "VALIDATE");
        webView.loadUrl(checkCodeUrl);
    }

}

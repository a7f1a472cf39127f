/*
 * Hosts pages with a GskWebApi object exposed as "gsk" through the platform's
 * addJavascriptInterface, and routes payment navigation to external apps or to loads with a
 * Referer header. Links to hosts other than the first page's open outside the view. loadUrl posts
 * a delayed loading dialog that onPageFinished or destroy dismisses. The static setters for
 * version, loading and listener are read during initial, so they must be called before the view is
 * constructed. Clients set by callers are stored in the decorators, which stay installed.
 */
package com.drarevio.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.drarevio.R;
import com.drarevio.WxPayClickListener;
import com.drarevio.api.GskWebApi;
import com.galmera.gameplus.dianquanpay.ViewClientDecorator;

public class WebViewGsk extends WebView implements GskWebApi.IGskApiWebSupport {
    static final String TAG = WebViewGsk.class.getSimpleName();

    GskWebApi webApi;

    /**
     * Sent as the Referer header when a pay-host URL is loaded; can be replaced through
     * setWxReferer.
     */
    String wxReferer = "http://pay-referer.example";

    ViewClientDecorator webViewClient = null;

    ChromeClientDecorator webChromeClient = null;

    /**
     * Static and shared by all instances. It is read once in initial and cleared by destroy, so a
     * view built after a destroy gets null unless the listener is set again.
     */
    private static WxPayClickListener wxClickListener;

    /**
     * Static, so it affects every instance; only showLoading checks it.
     */
    private static boolean loadingEnable = true;
    private static String mSdkVersion = ""; //SDK版本号

    /**
     * Non-null while a dialog is pending or showing; showLoading uses it to avoid stacking
     * dialogs.
     */
    LoadingHandler loadingHandler;

    public WebViewGsk(Context context) {
        super(context);

        initial(context);
    }

    public WebViewGsk(Context context, AttributeSet attrs) {
        super(context, attrs);

        initial(context);
    }

    public WebViewGsk(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initial(context);
    }

    public static void setGalmeRaVersion(final String version) {
        mSdkVersion = version;
    }

    public static void setLoadingEnable(boolean enable) {
        WebViewGsk.loadingEnable = enable;
    }

    public static void setWxPayClickListener(WxPayClickListener listener) {
        WebViewGsk.wxClickListener = listener;
    }

    /**
     * Clears the static listener and GskWebApi's static state and dismisses any loading dialog
     * before the platform teardown.
     */
    @Override
    public void destroy() {
        wxClickListener = null;
        GskWebApi.destroyReset();
        hideLoading();

        super.destroy();
    }

    /**
     * webApi gets the first chance to consume the key, then history is used. When webApi is null,
     * as in edit mode, this returns false even if history exists.
     */
    public boolean doBackKeyClick() {
        Log.d(TAG, "doBackKeyClick");

        if (null != webApi) {
            if (webApi.doBackKeyClick()) {
                return true;
            } else if (canGoBack()) {
                goBack();
                return true;
            }
        }

        return false;
    }

    /**
     * Calls super.loadUrl so script execution does not trigger the loading dialog.
     */
    @Override
    public void executeJs(String jsContent) {
        super.loadUrl(jsContent);
    }

    /**
     * Dropping the handler lets the next loadUrl create a fresh one.
     */
    protected void hideLoading() {
        Log.d(TAG, "hideLoading");
        if (null != loadingHandler) {
            loadingHandler.hideLoading();
            loadingHandler = null;
        }
    }

    //region override
    protected void initial(final Context context) {
        // In the layout editor every setup step is skipped, so webApi and both decorators stay
        // null.
        if (isInEditMode())
            return;

        getSettings().setJavaScriptEnabled(true);

        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        webApi = new GskWebApi((Activity) context, this,
                mSdkVersion, wxClickListener);

        // WebViewGsk extends WebView directly, so this is the platform bridge, not the
        // prompt-based one.
        addJavascriptInterface(webApi, "gsk");

        webViewClient = new ViewClientDecorator() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished");
                hideLoading();

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading url: " + url);

                Uri uri = Uri.parse(url);
                try {
                    // Inside the try, a missing handler app makes startActivity throw; the catch
                    // shows a toast and still returns true.
                    if (url.contains("alipays://platformapi")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        view.getContext().startActivity(intent);

                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "请确认是否安装支付宝", Toast.LENGTH_SHORT).show();
                    return true;
                }

                // Reloading with an extra Referer header; returning true keeps WebView from also
                // loading the URL without it.
                if ((url.startsWith("http:") || url.startsWith("https:"))
                        && url.contains("wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", wxReferer);
                    view.loadUrl(url, extraHeaders);

                    return true;
                }
                else if (url.startsWith("weixin://wap/pay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "请确认是否安装微信", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Only the first page's own site stays here, beside the gsk bridge; any other opens in the browser.
                    WebBackForwardList pages = view.copyBackForwardList();
                    // Compares against history item 0, so an empty history stays in the view.
                    // Example: history starts on host A and a link points to host B, so B opens
                    // outside and true is returned.
                    if (pages.getSize() > 0 && !Uri.parse(pages.getItemAtIndex(0).getUrl()).getHost().equals(uri.getHost())) {
                        try {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    // view is this WebViewGsk, so this goes through the overridden loadUrl and
                    // starts the loading dialog.
                    view.loadUrl(url);
                    return true;
                }

                // URLs not matched above reach the protected hook. By default it loads them
                // through super.loadUrl without a dialog and returns true, so the super call runs
                // only when a subclass returns false.
                if (WebViewGsk.this.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        };

        webChromeClient = new ChromeClientDecorator() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d(TAG, "onProgressChanged");

                super.onProgressChanged(view, newProgress);
            }

        };

        // Installed through the super setters because the overrides below only forward into these
        // decorators.
        super.setWebViewClient(webViewClient);
        super.setWebChromeClient(webChromeClient);
    }

    /**
     * Hook for subclasses; the default loads the URL in place and claims it.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.loadUrl(url);
        return true;
    }
    //endregion

    //region loading
    @Override
    public void loadUrl(String url) {
        // Every call through this override shows the loading dialog, javascript: URLs included.
        super.loadUrl(url);

        showLoading();
    }

    protected void showLoading() {
        Log.d(TAG, "showLoading");
        if (!loadingEnable || null != loadingHandler)
            return;

        loadingHandler = new LoadingHandler(this);
        loadingHandler.showLoading();
    }

    /**
     * Posts the dialog 200 ms late, so a page that finishes sooner cancels it in hideLoading and
     * no dialog appears.
     */
    static class LoadingHandler extends Handler {
        ProgressDialog progressDialog;

        Runnable callback;

        WebViewGsk webView;

        public LoadingHandler(WebViewGsk view) {
            webView = view;
        }

        public void hideLoading() {
            Log.e(TAG, "hideLoading");
            // Cancels a show that is still pending, then dismisses the dialog if it was created.
            removeCallbacks(callback);

            if (null != progressDialog) {
                progressDialog.dismiss();
            }
        }

        public void showLoading() {
            Log.e(TAG, "showLoading");
            postDelayed(callback = new Runnable() {
                @Override
                public void run() {
                    if (null == progressDialog) {
                        progressDialog = new ProgressDialog(webView.getContext());
                    }

                    progressDialog.show();
                    // The layout is set after show(), replacing the default progress content.
                    progressDialog.setContentView(R.layout.youyun_web_view_loading);

                    final ImageView loadingImg = (ImageView) progressDialog.findViewById(R.id.img_icon);
                    loadingImg.setBackgroundResource(R.drawable.youyun_loading_icon);
                    final AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getBackground();
                    // Starting the animation in a post lets it run once the image view is
                    // attached.
                    loadingImg.post(new Runnable() {
                        @Override
                        public void run() {
                            animationDrawable.start();
                        }
                    });
                }
            }, 200);
        }
    }
    //endregion

    //region extra setting
    @Override
    public void setWebViewClient(WebViewClient client) {
        Log.d(TAG, "setWebViewClient");
        webViewClient.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        Log.d(TAG, "setWebChromeClient");
        webChromeClient.setmWebChromeClient(client);
    }

    public void setWxReferer(String wxReferer) {
        this.wxReferer = wxReferer;
    }
    //endregion

}

/*
 * Hosts the payment page full-screen in a WebViewGsk and measures any display cutout so the page
 * can pad around the notch. Every way of ending the flow becomes a single callback: the bridge,
 * the back key, window.close() and WeChat all lead to onEvent or finishPay. finishPay forwards one
 * message to the static listener, clears it, destroys the WebView and finishes. This class only
 * ever clears the static event field, in finishPay and onDestroy, so at most one outcome reaches
 * it.
 */
package com.galmera.gameplus.dianquanpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.velrizo.sdk.GHomeWXPayHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.drarevio.ExitPayActivityEvent;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.log.Log;

public class PayDianquanActivity extends Activity implements ExitPayActivityEvent
{
    /**
     * Receives the final pay result. It is nulled after the first delivery and on destroy.
     */
    public static ExitPayActivityEvent event;
    private static final String TAG = "PayDianquanActivity";
    /**
     * Cutout inset in pixels: the top inset in portrait, the left in landscape. It stays 0 when
     * there is no cutout or below Android P.
     */
    private int mNotchPadding = 0;
    private WebViewGsk mWebView;

    /**
     * Creates the WebView with this activity as its exit listener and enables JavaScript and DOM
     * storage for the pay page. It wipes cookies, cache, history and form data so each payment
     * starts from an empty session. onCreate must call this before loadUrl, since mWebView is null
     * until then.
     */
    private void initUI()
    {
        mWebView = new WebViewGsk(this, this);
        // mNotchPadding is still 0 here because the cutout is measured in a posted callback, which
        // pushes the real value later.
        mWebView.setmNotchPadding(mNotchPadding);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setTextZoom(100);
        webSetting.setSaveFormData(false);
        webSetting.setSupportZoom(true);// 支持缩放
        webSetting.setJavaScriptEnabled(true);// 支持JavaScript
        webSetting.setDomStorageEnabled(true);// 开启 DOM storage
        webSetting.setBlockNetworkImage(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);// 设置JS可以直接打开窗口，如window.open()
        webSetting.setLoadsImagesAutomatically(true);

        // Cookies are accepted, but stored ones are removed, so the pay page starts without
        // cookies from an earlier session.
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookies(null);

        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);

        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();

        // No download is performed; a download request from the page only shows a toast asking the
        // user to get the app first.
        mWebView.setDownloadListener(
                (url1, userAgent, contentDisposition, mimetype, contentLength) -> ToastUtil.showMessage(
                        PayDianquanActivity.this, "请先去下载应用"));

        final FrameLayout.LayoutParams LayoutParameters =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                             ViewGroup.LayoutParams.FILL_PARENT);

        addContentView(mWebView, LayoutParameters);
    }

    /**
     * Delivers the outcome once and then tears down. The message text is derived from the code: 0
     * gives the success text, -10869609 the cancel text, and anything else the failure text, so
     * -10869604 from onCloseWindow yields the failure text. Because the listener is nulled after
     * the call, a second finishPay still destroys and finishes but reports nothing. It runs on the
     * UI thread because bridge threads also call it through onEvent.
     */
    public void finishPay(int code, String url, String operation)
    {
        runOnUiThread(() -> {
            if (event != null)
            {
                event.onEvent(code, url, operation, code == 0 ? "支付成功" :
                        (code == -10869609 ? "支付取消" : "支付失败"));
                event = null;
            }
            Log.debug(TAG, "PayDianquanActivity finish");
            if (mWebView != null)
            {
                mWebView.destroy();
            }
            // Drops the shared WeChat handle so the next payment creates it again with its own app
            // id.
            GskWebApi.iwxapi = null;
            finish();
        });
    }

    /**
     * Window flags and the cutout mode are set before super.onCreate and before any content is
     * created. On Android P and newer, the cutout is read in a callback posted to the decor view,
     * because root window insets are only available once the view is attached.
     */
    @Override
    public void onCreate(Bundle inOnCreate)
    {
        Log.debug(TAG, "PayDianquanActivity onCreate start");
        if (getWindow() != null)
        {
            getWindow().getDecorView();
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                if (lp == null)
                {
                    return;
                }
                Log.debug(TAG,
                          "PayDianquanActivity onCreate  lp.layoutInDisplayCutoutMode = " + lp.layoutInDisplayCutoutMode);
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
                getWindow().getDecorView().post(() -> {
                    if (getWindow() == null)
                    {
                        return;
                    }

                    View decorView = getWindow().getDecorView();
                    if (decorView.getRootWindowInsets() != null)
                    {
                        DisplayCutout displayCutout =
                                decorView.getRootWindowInsets().getDisplayCutout();


                        // Portrait uses the top safe inset and landscape the left one; a 90 px top
                        // notch in portrait, for example, gives mNotchPadding 90.
                        if (displayCutout == null)
                        {
                            Log.debug(TAG, "没有流海屏");
                        } else if (getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_PORTRAIT)
                        {
                            mNotchPadding = displayCutout.getSafeInsetTop();
                            android.util.Log.d(TAG, "notchHeight: " + mNotchPadding);
                        } else
                        {
                            mNotchPadding = displayCutout.getSafeInsetLeft();
                            android.util.Log.d(TAG, "notchHeight: " + mNotchPadding);
                        }

                        // initUI has already run during onCreate, so the WebView normally exists
                        // here. It receives the value so the page can read it.
                        if (displayCutout != null && mWebView != null)
                        {
                            mWebView.setmNotchPadding(mNotchPadding);
                        }
                    }
                });
            }
        }
        super.onCreate(inOnCreate);
        // Runs the WeChat pay handler's handle() and then installs a WeChatHandler bound to this
        // activity for WeChat results.
        GHomeWXPayHandler.getInstance().handle();
        GHomeWXPayHandler.getInstance().setWXHandler(new WeChatHandler(this));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 只允许竖屏
        initUI();

        // When the intent has no payPageUrl, nothing loads and the view stays blank until the user
        // backs out.
        Intent intent = getIntent();
        String payPageUrl = intent.getStringExtra("payPageUrl");
        if (payPageUrl != null)
        {
            mWebView.loadUrl(payPageUrl);
        }
    }

    /**
     * Clears the listener even if finishPay never ran, so a later finishPay on this instance
     * reports nothing.
     */
    @Override
    public void onDestroy()
    {
        Log.debug(TAG, "PayDianquanActivity onDestroy");
        event = null;
        super.onDestroy();
    }

    /**
     * Every outcome from GskWebApi or WebViewGsk ends here. The caller's message argument becomes
     * the operation label, and dataJson is dropped because finishPay derives the text from the
     * code.
     */
    @Override
    public void onEvent(int code, String url, String message, String dataJson)
    {
        finishPay(code, url, message);
    }

    /**
     * Back first walks WebView history. At the first page it asks for confirmation and, on OK,
     * ends the flow with the cancel code -10869609. Back is consumed in both cases; other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView.canGoBack())
                {
                    android.util.Log.d(TAG, "WebView goBack");
                    mWebView.goBack();
                }
                else
                {
                    if (!isFinishing())
                    {
                        AlertDialog alert = new AlertDialog.Builder(PayDianquanActivity.this).setMessage(
                                "是否结束支付返回游戏？").setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                finishPay(-10869609, "", "android: keycode_back");
                            }
                        }).setNegativeButton("取消", (dialog, which) -> {
                        }).show();
                    }
                    return true;
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A resume with isWxPayClicked still set is reported as a WeChat user cancel. The flag is
     * lowered first, then an ERR_USER_CANCEL message goes to a new WeChatHandler for this
     * activity.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (GskWebApi.isWxPayClicked)
        {
            GskWebApi.isWxPayClicked = false;
            Log.debug("GHomeWXPayHandler", "wechat onResume double open wechat button cancel");
            Handler handler = new WeChatHandler(PayDianquanActivity.this);
            Message msg = new Message();
            msg.what = BaseResp.ErrCode.ERR_USER_CANCEL;
            handler.sendMessage(msg);
        }
    }

    /**
     * Maps page-level window and dialog requests onto native UI: window.close() ends the flow as a
     * failure, alert() becomes a toast and confirm() becomes a native dialog.
     */
    public class MyWebChromeClient extends WebChromeClient
    {
        private MyWebChromeClient()
        {
            super();
        }

        @Override
        public void onCloseWindow(WebView webView)
        {
            Log.debug(TAG, "PayDianquanActivity onCloseWindow");
            finishPay(-10869604, "", "android:onCloseWindow");
        }

        /**
         * The alert becomes a toast and is cancelled at once, so the page script goes on without
         * waiting for a click.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            if (message != null)
            {
                ToastUtil.showMessage(PayDianquanActivity.this, message);
            }
            result.cancel();
            return true;
        }

        /**
         * The JsResult must be resolved. OK confirms, while the neutral button or dismissing the
         * dialog cancels, so each way of closing the dialog answers the script.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("请确认").setMessage(message).setPositiveButton("确定", (dialog, which) -> {
                result.confirm();
            }).setNeutralButton("取消", (dialog, which) -> {
                result.cancel();
            });

            builder.setOnCancelListener(dialog -> {
                result.cancel();
            });
            builder.show();
            return true;
        }
    }
}

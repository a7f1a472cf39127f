/*
 * Hosts the payment web page in a full-screen WebViewGsk. onCreate builds an encrypted, signed
 * order query from the OrderModel intent extra, loads it, and starts a three-second timer that
 * closes the page unless the page has called rechargeLoadFinish by then. The page calls back
 * through the JavaScript bridge named gameplus to close the window, go back, read the notch
 * padding, show toasts and set a referer. Each exit path goes through finishPay, which fires the
 * static event, clears it, destroys the web view, nulls GskWebApi.api and finishes the activity,
 * so event has to be set before the activity starts, as PayImpl.goPayActivity does.
 */
package com.galmera.gameplus.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velrizo.sdk.GHomeWXPayHandler;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.impl.GHomeHttp;
import com.galmera.gameplus.impl.RequestConstant;
import com.galmera.gameplus.sdk.SdkProvider;
import com.galmera.gameplus.utils.EncoderUtil;
import com.galmera.gameplus.utils.SignUtil;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.log.Log;
import com.galmera.gameplus.utils.network.HttpUtil;
import com.galmera.gameplus.utils.security.DESUtil;
import com.drarevio.WxPayClickListener;
import com.drarevio.api.GskWebApi;
import com.drarevio.ui.WebViewGsk;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends Activity {
    private static final String TAG = "PayActivity";
    private WebViewGsk mWebView = null;
    private String url;
    private ProgressDialog mProgressBar;
    /**
     * Set by the caller before launch; finishPay fires it and then nulls it on the UI thread, so a
     * second exit on the same launch, such as the timeout after a close, reports nothing.
     */
    public static ExitPayActivityEvent event = null;
    /**
     * Set to true by rechargeLoadFinish; the load timeout reads it to decide whether to close the
     * page.
     */
    boolean isWebLoadSuccess = false;
    /**
     * In seconds; it is multiplied by 1000 when scheduling, so 3 gives a 3000 ms timeout.
     */
    private final int PAGE_LOAD_TIME_OUT = 3;

    /**
     * Start of the page load, passed to the timing report in rechargeLoadFinish.
     */
    private long openTime;
    /**
     * Cutout safe inset in pixels, filled after layout in onCreate; it stays 0 below Android P or
     * when there is no cutout.
     */
    private int mNotchPadding = 0;

    //刘海屏高度

    public interface ExitPayActivityEvent {
        /**
         * In every call finishPay makes, errorMsg carries the order id (or null/empty) and action
         * names the exit path, such as js:closeWindow; stateCode -1 is what PayImpl reports as a
         * cancel.
         */
        void onEvent(int stateCode, String errorMsg, String action);
    }

    /**
     * Must run after super.onCreate and before loadUrl, since it creates mWebView. Cookies, cache,
     * history and form data are all wiped, so each payment starts with no leftover session, and
     * the static WebViewGsk settings are applied before the instance is built.
     */
    private void initUI() {
        // 在 WebViewGsk 初始化前设置版本号
        WebViewGsk.setGalmeRaVersion("10.5.0.8");
        WebViewGsk.setWxPayClickListener(new WxPayClickListener() {
            @Override
            public void onPayClick() {
                GHomeWXPayHandler.getInstance().handle();
            }
        });
        CookieSyncManager.createInstance(PayActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        mWebView = new WebViewGsk(this);
        WebViewGsk.setLoadingEnable(false);

        WebSettings settings = mWebView.getSettings();
        settings.setTextZoom(100);//设置页面放大倍数
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        // Exposes each @JavascriptInterface method of this activity to page script as
        // window.gameplus.
        mWebView.addJavascriptInterface(this, "gameplus");
        mWebView.setWebChromeClient(new MyWebChromeClient());
        //去掉滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);


        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // addContentView adds the web view on top of the window without a layout file;
        // MATCH_PARENT makes it fill the screen.
        addContentView(mWebView, params);
        addProgressbar();
    }

    /**
     * Only creates the dialog; onDestroy dismisses it, so initUI must have run before the activity
     * is destroyed.
     */
    public void addProgressbar() {
        mProgressBar = new ProgressDialog(this);
        mProgressBar.setMessage("加载中, 请稍候...");
    }

    @JavascriptInterface
    public void closeWindow(final int code, final String orderId) {
        Log.debug(TAG, "web calling: closeWindow, code="+code+", orderId="+orderId);
        finishPay(code, orderId, "js:closeWindow");
    }

    /**
     * Bridge calls arrive on a WebView background thread, so teardown is posted to the UI thread.
     * The event fires before the web view is destroyed and the activity finishes, and is then
     * cleared so later exits do not report twice.
     */
    public void finishPay(final int code, final String orderId, final String actionName) {
        final PayActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(event != null){
                    event.onEvent(code, orderId, actionName);
                    event = null;
                }
                Log.debug(TAG, "PayActivity finish");
                if(activity.mWebView != null) {
                    activity.mWebView.destroy();
                }

                GskWebApi.api = null;
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public int getNotchPadding() {
        Log.debug(TAG, "getNotchPadding " + mNotchPadding);
        return mNotchPadding;
    }

    @JavascriptInterface
    public void goBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && mWebView.canGoBack()) {
                    Log.debug(TAG, "WebView goBack");
                    mWebView.goBack();//返回上个页面
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.debug(TAG, "PayActivity onCreate start");
        if (getWindow() != null && getWindow().getDecorView() != null) {
            // Lets content draw under the status bar; together with short-edge cutout mode, this
            // is why the page needs getNotchPadding.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                if (lp == null) {
                    return;
                }
                Log.error(TAG, "PayActivity onCreate  lp.layoutInDisplayCutoutMode = " + lp.layoutInDisplayCutoutMode);
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

                getWindow().setAttributes(lp);
                // Posted because window insets are known only once the decor view is attached and
                // laid out.
                getWindow().getDecorView().post(() -> {
                    if (getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView().getRootWindowInsets() != null) {
                        DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                        if (displayCutout == null) {
                            Log.error(TAG, "没有流海屏");
                        } else {
                            //竖屏
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                mNotchPadding = displayCutout.getSafeInsetTop();
                                android.util.Log.d(TAG, "notchHeight: " + mNotchPadding);
                            } else {
                                mNotchPadding = displayCutout.getSafeInsetLeft();
                                android.util.Log.d(TAG, "notchHeight: " + mNotchPadding);
                            }

                        }
                    }

                });
            }
        }

        super.onCreate(savedInstanceState);
        GHomeWXPayHandler.getInstance().handle();

        final int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        initUI();
        Intent intent = getIntent();
        OrderModel orderData = (OrderModel) intent.getSerializableExtra("orderData");

        if (orderData != null) {
            orderData.setOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1);// 0表示竖屏，1表示横屏
        }
        // With no orderData the sign and cipher are computed over empty strings and the page is
        // still loaded.
        String order = orderData != null ? orderData.getString() : "";
        // The sign covers the plain order string, while the cipher holds the encoded form run
        // through DESUtil.des3encrypt with Config.RANDOM_KEY; if encryption throws, cipher stays
        // empty and the URL is built anyway.
        String sign = SignUtil.sign(order);
        String cipher = "";
        try {
            String msg = orderData != null ? orderData.getEncodeString() : "";
            cipher = DESUtil.des3encrypt(msg, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gives payWeb?cipher=<encoded cipher>&token=<Config.TOKEN>&sign=<sign>; only the cipher
        // goes through EncoderUtil.encode.
        StringBuilder builder = new StringBuilder(RequestConstant.getPayWeb())
                .append("?")
                .append("cipher=")
                .append(EncoderUtil.encode(cipher))
                .append("&")
                .append("token=")
                .append(Config.TOKEN)
                .append("&")
                .append("sign=")
                .append(sign);

        url = builder.toString();
        // Sent with the common request headers; openTime is taken right after, so the report in
        // rechargeLoadFinish measures from this call.
        mWebView.loadUrl(url, GHomeHttp.getRequestCommonHeader(this, true));
        openTime = System.currentTimeMillis();

        // 页面超时未加载完成则关闭支付页
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so the check moves to the UI
                // thread. After 3000 ms without rechargeLoadFinish, a toast is shown and the event
                // gets code 0 with an empty order id, which PayImpl reports as a failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isWebLoadSuccess) {
                            Toast.makeText(PayActivity.this, "网络开小差了，请稍后再试。", Toast.LENGTH_SHORT).show();
                            finishPay(0, "", "webLoadFail_finish_PayActivity");
                        }
                    }
                });
            }
        }, PAGE_LOAD_TIME_OUT * 1000);
    }
    
    @Override
    public void onDestroy() {
        Log.debug(TAG, "PayActivity onDestroy");
        GHomeWXPayHandler.getInstance().destroy();
        mProgressBar.dismiss();
        mWebView = null;
        super.onDestroy();
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown (int keyCode, KeyEvent event)方法
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to WebViewGsk.doBackKeyClick first. Only when that returns false, or the
        // web view is gone, does a confirm dialog appear, and confirming ends the payment with
        // code 0 and a null order id, reported as a failure. The back key is consumed either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView == null
                    || !mWebView.doBackKeyClick()) {
                final PayActivity activity = this;
                Dialog alertDialog = new CommonDialog.Builder(this)
                        .setDescribe1("是否结束支付返回游戏？")
                        .isCustomAlertDialog(true)
                        .setCancelStr("取消")
                        .setConfirmStr("确定")
                        .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.cancel();
                            }
                        })
                        .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.cancel();
                                activity.finishPay(0, null, "android: keycode_back");
                            }
                        })
                        .create();
                alertDialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the message is sent, so one click leads to at most one cancel
        // message with what set to ERR_USER_CANCEL.
        if (GskWebApi.isWxPayClicked) {
            GskWebApi.isWxPayClicked = false;
            Log.debug("GHomeWXPayHandler", "wechat onResume double open weixin button cacel");
            GskWebApi.wxHandler handler = new GskWebApi.wxHandler();
            Message resp = new Message();
            resp.what = BaseResp.ErrCode.ERR_USER_CANCEL;
            handler.sendMessage(resp);
        }
    }

    /**
     * 充值页加载完成
     * @param orderJson
     */
    @JavascriptInterface
    public void rechargeLoadFinish(String orderJson){
        Log.debug(TAG, "rechargeLoadFinish： " + orderJson);
        isWebLoadSuccess = true;
        Map<String, String> map = new HashMap<>();
        map.put("orderJson", orderJson);
        SdkProvider.getInstance().checkoutOrder(this, map);

        HttpUtil.reportTimeCostNew(url, "","", "0", "frompage-rechargeLoadFinish", openTime, "0", 0);
    }


    @JavascriptInterface
    public void setWxReferer(String url) {
        Log.debug(TAG, "setWxReferer： " + url);
        // Guards against calls arriving after onDestroy has cleared mWebView.
        if(mWebView != null) {
            mWebView.setWxReferer(url);
        }
    }

    @JavascriptInterface
    public void showAndroidToast(String message) {
        Log.debug(TAG, "showAndroidToast : " + message);
        ToastUtil.showMessage(this, message);
    }

    /**
     * Handles window close and JS dialogs from the page: alerts become toasts and confirms become
     * native dialogs.
     */
    public class MyWebChromeClient extends WebChromeClient {

        public final PayActivity activity = PayActivity.this;

        private MyWebChromeClient() {
        }

        @Override
        public void onCloseWindow(WebView window) {
            Log.debug(TAG, "PayActivity onCloseWindow");
            activity.finishPay(0, null, "android:onCloseWindow");
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            if (message != null) {
                ToastUtil.showMessage(PayActivity.this, message);
            }
            result.cancel();
            return true;
        }
        
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("请确认")
                    .setMessage(message)
                    .setPositiveButton("确定", new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            result.confirm();
                        }
                    })
                    .setNeutralButton("取消", new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            builder.show();
            return true;
        }

    }
}

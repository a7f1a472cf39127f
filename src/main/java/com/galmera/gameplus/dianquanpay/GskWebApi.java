/*
 * Exposes JavascriptInterface methods to the payment page in a WebView, so the page can query the
 * device (installed clients, notch padding, platform), start Alipay or WeChat payments, step back,
 * and close the payment flow. Each outcome is reported through the ExitPayActivityEvent held
 * behind a weak reference. 0 means success, -10869609 goes with the cancel message and -10869604
 * with the failure message. The WeChat API handle and the isWxPayClicked flag are static, so they
 * are shared with the hosting activity, which reads the flag on resume and clears the handle when
 * the flow ends. Bridge calls arrive on a WebView background thread, so UI and SDK work is moved
 * to the main thread.
 */
package com.galmera.gameplus.dianquanpay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.drarevio.ExitPayActivityEvent;
import com.drarevio.PayResult;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GskWebApi
{
    private static final String TAG = GskWebApi.class.getSimpleName();
    /**
     * Returned to the page by getNotchPadding. It starts at 0, so the page reads 0 until something
     * assigns the field.
     */
    public int mNotchPadding = 0;
    /**
     * Shared by all instances and cleared by PayDianquanActivity.finishPay. goWeiXinPay or
     * hasWeiXinClient create it lazily with whichever app id reaches them first.
     */
    public static IWXAPI iwxapi;
    /**
     * Raised when a WeChat payment is launched and lowered again if building the request throws.
     * PayDianquanActivity.onResume treats a flag that is still raised as a user cancel.
     */
    public static boolean isWxPayClicked;
    /**
     * The bridge stays reachable from the WebView, so activity, view and listener are held weakly.
     * Every use must cope with get() returning null.
     */
    public WeakReference<Activity> context;
    private final WeakReference<WebView> mWebView;
    /**
     * destroyReset can set this to null, so every caller checks the reference itself before
     * calling get().
     */
    WeakReference<ExitPayActivityEvent> mExitLis;
    private boolean isWebLoadSuccess = false;

    public GskWebApi(Activity activity, WebView webView, ExitPayActivityEvent exitLis)
    {
        context = new WeakReference<>(activity);
        mWebView = new WeakReference<>(webView);
        mExitLis = new WeakReference<>(exitLis);
    }

    /**
     * Maps the page's close status to an outcome. Status 3 or 5 reports code 0 with an empty
     * message, 0 reports -10869609 with the cancel text, and any other value reports -10869604
     * with the failure text; status 2, for example, reaches the last branch. callback_url is
     * passed through as the event's url. Nothing is sent once the listener is gone.
     */
    @JavascriptInterface
    public void closeWindow(int status, String callback_url)
    {
        Log.d(TAG, "web calling: closeWindow, code=" + status + ", orderId=" + callback_url);

        int code = 0;
        String msg = "";
        // Statuses 3 and 5 keep the initial code 0 and the empty message.
        if(status==3||status==5)
        {
            if (mExitLis != null)
            {
                ExitPayActivityEvent event = mExitLis.get();
                if (event != null)
                {
                    event.onEvent(code, callback_url, "js:closeWindow", msg);
                }
                else
                {
                    return;
                }
            }
            else
            {
                return;
            }
            return;
        }

        if (status==0)
        {
            if (mExitLis != null)
            {
                ExitPayActivityEvent event = mExitLis.get();
                if (event != null)
                {
                    code = -10869609;
                    msg="支付取消";
                    event.onEvent(code, callback_url, "js:closeWindow", msg);
                }
                else
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }
        else
        {
            if (mExitLis != null)
            {
                ExitPayActivityEvent event = mExitLis.get();
                if (event != null)
                {
                    code = -10869604;
                    msg = "支付失败";
                    event.onEvent(code, callback_url, "js:closeWindow", msg);
                }
                else
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }
    }

    /**
     * Clears the shared WeChat handle and drops the listener. After this, every reporting path in
     * the class skips its callback because mExitLis is null.
     */
    public void destroyReset()
    {
        iwxapi = null;
        mExitLis = null;
    }

    @JavascriptInterface
    public int getNotchPadding()
    {
        Log.d(TAG, "getNotchPadding " + mNotchPadding);
        return mNotchPadding;
    }

    /**
     * Starts an Alipay payment with the order string from the page. PayTask.payV2 blocks, so it
     * runs on a new thread, and its result map comes back through a main-looper Handler. That
     * handler reports 0 or -10869604 and then posts the raw result to the log service. returnUrl
     * is only printed.
     */
    @JavascriptInterface
    public void goAlipay(String payInfo, String returnUrl)
    {
        System.out.printf("goAlipay(%s, %s)%n", payInfo, returnUrl);
        // Created on the bridge thread but bound to the main looper, so handleMessage runs on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg)
            {
                if (msg == null)
                {
                    return;
                }

                PayResult result = new PayResult((Map<String, String>) msg.obj);
                // Only the status string "9000" counts as success. A null status or any other
                // value is reported as failure -10869604; this path has no separate cancel code.
                if (result.getResultStatus() != null && result.getResultStatus().equals("9000"))
                {
                    int code = 0;
                    if (mExitLis != null)
                    {
                        ExitPayActivityEvent event = mExitLis.get();
                        if (event != null)
                        {
                            event.onEvent(code, "", "alipaySuccessClose", "");
                        }
                    }
                } else
                {
                    if (mExitLis != null)
                    {
                        ExitPayActivityEvent event = mExitLis.get();
                        if (event != null)
                        {
                            event.onEvent(-10869604, "", "alipayFailClose", "");
                        }
                    }
                }
                Map<String, Object> aliPayResponseData = new HashMap<String, Object>();
                aliPayResponseData.put("aliPayResponse", result.toString());
                GalmeRaLogUtil.gLogPost("GHomeLog", "aliPayResponse", aliPayResponseData);
            }
        };
        // If the activity is already gone, no payment starts and no outcome is reported, but the
        // request is still logged below.
        Activity activity = context.get();
        if (activity != null)
        {
            activity.runOnUiThread(() -> {
                // payV2 waits for the user to finish in Alipay, so it must stay off the main
                // thread.
                final Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(payInfo, true);

                    Log.d(TAG, result != null ? result.toString() : "");

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            });
        }

        Map<String, Object> aliReqPayData = new HashMap<String, Object>();
        aliReqPayData.put("aliReqPay", payInfo);
        GalmeRaLogUtil.gLogPost("GHomeLog", "requestAliPay", aliReqPayData);

    }

    /**
     * Runs on the main thread because WebView methods must be called there. It steps back in
     * history when it can. At the first page it reports failure -10869604 under the same operation
     * label as closeWindow, but only while the WebView still exists.
     */
    @JavascriptInterface
    public void goBack()
    {
        Log.d(TAG, "WebView goBack In111");
        new Handler(Looper.getMainLooper()).post(() -> {
            WebView webView = mWebView.get();
            if (webView != null && webView.canGoBack())
            {
                Log.d(TAG, "WebView goBack");
                webView.goBack();
            }
            else
            {
                if (webView != null)
                {
                    if (mExitLis != null)
                    {
                        ExitPayActivityEvent event = mExitLis.get();
                        if (event != null)
                        {
                            event.onEvent(-10869604, "", "js:closeWindow", "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a WeChat PayReq from the page's JSON keys appid, partnerid, prepayid, noncestr,
     * timestamp and sign, then sends it through the shared IWXAPI. isWxPayClicked is raised first,
     * so onResume in the activity can read it when the user returns. A missing key or malformed
     * JSON lands in the catch, which lowers the flag and reports -10869604.
     */
    @JavascriptInterface
    public void goWeiXinPay(String jsonstring, String payRequestId)
    {
        Log.d("GskWebApi", "jsonstring: " + jsonstring);

        isWxPayClicked = true;
        Activity activity = context.get();
        if (activity != null)
        {
            activity.runOnUiThread(()->{
                try
                {
                    JSONObject jsonObject = new JSONObject(jsonstring);

                    PayReq payReq = new PayReq();
                    payReq.appId = jsonObject.getString("appid");
                    // The handle is created once per flow, so the first app id registered stays in
                    // use until finishPay or destroyReset clears it.
                    if (iwxapi == null)
                    {
                        iwxapi = WXAPIFactory.createWXAPI(activity, payReq.appId);
                        iwxapi.registerApp(payReq.appId);
                    }
                    payReq.partnerId = jsonObject.getString("partnerid");
                    payReq.prepayId = jsonObject.getString("prepayid");
                    payReq.nonceStr = jsonObject.getString("noncestr");
                    payReq.timeStamp = jsonObject.getString("timestamp");
                    // The package value is fixed rather than read from the JSON.
                    payReq.packageValue = "Sign=WXPay";
                    payReq.sign = jsonObject.getString("sign").toUpperCase();

                    Log.d("GskWebApi", "PayReq : " + "\n"
                                    + ", req.appId : " + payReq.appId + "\n"
                                    + ", req.partnerId : " + payReq.partnerId + "\n"
                                    + ", req.prepayId : " + payReq.prepayId + "\n"
                                    + ", req.nonceStr : " + payReq.nonceStr + "\n"
                                    + ", req.timeStamp : " + payReq.timeStamp + "\n"
                                    + ", req.packageValue : " + payReq.packageValue + "\n"
                                    + ", req.sign : " + payReq.sign);
                    iwxapi.sendReq(payReq);
                }
                catch (Exception e)
                {
                    System.out.println("goWeixinpay has Exception!!!!!!!");
                    e.printStackTrace();
                    isWxPayClicked = false;
                    if (mExitLis != null)
                    {
                        ExitPayActivityEvent event = mExitLis.get();
                        if (event != null)
                        {
                            event.onEvent(-10869604, "", "wxpayFailClose", "");
                        }
                    }
                }

                // Logged with the raw JSON string on both the success and the failure path.
                Map<String, Object> aliReqPayData = new HashMap<String, Object>();
                aliReqPayData.put("wxReqStr", jsonstring);
                GalmeRaLogUtil.gLogPost("GHomeLog", "requestWechatPay", aliReqPayData);
            });
        }
    }

    /**
     * Checks for the Alipay package through hasPackageInstall, giving 1 or 0.
     */
    @JavascriptInterface
    public int hasAlipayClient()
    {
        return hasPackageInstall("com.eg.android.AlipayGphone");
    }

    /**
     * Returns 1 when PackageManager finds the package. It returns 0 when the lookup throws
     * NameNotFoundException or when the activity is gone.
     */
    @JavascriptInterface
    public int hasPackageInstall(String pkgName)
    {
        Log.d(TAG, "hasPackageInstall " + pkgName);
        Activity activity = context.get();
        if (activity != null)
        {
            PackageManager pkgManager = activity.getPackageManager();
            try
            {
                pkgManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
                return 1;
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }
        }
        return 0;

    }

    /**
     * Returns 1 when the installed WeChat reports a supported API level of at least 0x22000001,
     * otherwise 0, and 0 without an activity. It creates the shared handle if needed and registers
     * the given app id on every call, even if the handle was created with another id.
     */
    @JavascriptInterface
    public int hasWeiXinClient(
            String appId)
    {
        Activity activity = context.get();
        if (activity != null)
        {

            if (iwxapi == null)
            {
                iwxapi = WXAPIFactory.createWXAPI(activity, appId);
            }
            iwxapi.registerApp(appId);
            // The API level is queried twice: once for this printout and once for the returned
            // value.
            System.out.println("hasWeiXinClient " + ((iwxapi.getWXAppSupportAPI() >= 0x22000001) ? 1 : 0));
            return (iwxapi.getWXAppSupportAPI() >= 0x22000001) ? 1 : 0;
        }
        return 0;
    }

    /**
     * Always answers 1, which lets the page tell it is running inside this Android bridge.
     */
    @JavascriptInterface
    public int isAndroidPlatform()
    {
        Log.d(TAG, "isAndroidPlatform");
        return 1;
    }

    /**
     * Only logs the request. The back key itself is handled by the activity's onKeyDown.
     */
    @JavascriptInterface
    public void listenBackKeyClick(String str)
    {
        Log.d(TAG, String.format("listenBackKeyClick(%s)", str));
    }

    /**
     * Both overloads only record that the page finished loading; the string variant also logs its
     * argument.
     */
    @JavascriptInterface
    public void rechargeLoadFinish()
    {
        Log.d(TAG, "rechargeLoadFinish： ");
        isWebLoadSuccess = true;
    }

    @JavascriptInterface
    public void rechargeLoadFinish(String msg)
    {
        Log.d(TAG, "rechargeLoadFinish： " + msg);
        isWebLoadSuccess = true;
    }

    /**
     * The referer reaches the view only when it is a WebViewGsk. If the view is gone or of another
     * type, the value is dropped.
     */
    @JavascriptInterface
    public void setWxReferer(String wxReferer)
    {
        Log.d(TAG, "setWxReferer： " + wxReferer);
        WebView webView = mWebView.get();
        if (webView instanceof WebViewGsk)
        {
            ((WebViewGsk)webView).setWxReferer(wxReferer);
        }
    }

    /**
     * context.get() can be null once the activity is gone, and ToastUtil receives it as is.
     */
    @JavascriptInterface
    public void showAndroidToast(String msg)
    {
        Log.d(TAG, "showAndroidToast : " + msg);
        ToastUtil.showMessage(context.get(), msg);
    }
}

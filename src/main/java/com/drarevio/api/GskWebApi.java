/*
 * Exposes native features to a WebView's JavaScript through @JavascriptInterface methods, and
 * answers back by building "javascript:name(args)" strings that executeJs hands to the registered
 * IGskApiWebSupport. The page passes callback function names into the payment and panel calls, and
 * these are kept in static fields so that handlers running later (wxHandler, PayResultHandler, the
 * touch-matrix listener) can format the reply. Panel text set through the setPwdPanel* methods is
 * cached on the instance and replayed when TouchMatrixActivity reports it is about to show.
 * hasWeiXinClient and hasQQClient create the static api and openApi objects that goWeiXinPay and
 * goQQpay later use, so those checks must run first.
 */
package com.drarevio.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.drarevio.TouchMatrixActivity;
import com.drarevio.WxPayClickListener;
import com.drarevio.ui.TouchMatrix;
import com.drarevio.ui.WebViewGsk;
import com.drarevio.utils.RSAHelper;
import com.drarevio.utils.StringUtils;
import com.drarevio.utils.SystemInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GskWebApi
{
  /**
   * Turns a pay result code, carried in message.what, into a call of the page's stored wxCallback
   * with that code and a fixed message; built without a Looper argument, it binds to the looper of
   * the thread that constructs it.
   */
  public static class wxHandler
    extends Handler
  {
    public void handleMessage(Message message)
    {
      System.out.println("wxHandler handleMessage11111111: " + message);
      try
      {
        String js;
        // Only the cancel and common-error codes get their own text; every other value of what
        // reaches the last branch.
        if (message.what == BaseResp.ErrCode.ERR_USER_CANCEL) {
          js = String.format("javascript:%s(%s, \"%s\")", GskWebApi.wxCallback, message.what, "支付已经取消");
        } else if (message.what == BaseResp.ErrCode.ERR_COMM) {
          js = String.format("javascript:%s(%s, \"%s\")", GskWebApi.wxCallback, message.what, "支付失败");
        } else {
          js = String.format("javascript:%s(%s, \"%s\")", GskWebApi.wxCallback, message.what, "支付成功");
        }
        GskWebApi.executeJs(js);
        System.out.println("js " + js);

        super.handleMessage(message);
      }
      catch (Exception e) {
        e.printStackTrace();
        // If formatting or dispatch throws, the callback still gets the code, with the exception
        // text passed through jsStringEncode so quotes or line breaks cannot end the JS string
        // literal early.
        String errMsgStr = "failed. " + e.getMessage();
        String js = String.format("javascript:%s(%s, \"%s\")", GskWebApi.wxCallback, message.what, GskWebApi.jsStringEncode(errMsgStr));
        GskWebApi.executeJs(js);
        System.out.println("js exception " + js);
      }
    }
  }

  static final String TAG = "GskWebApi";
  /**
   * Weak so this bridge does not keep the activity alive; get() can return null once the activity
   * is collected, which several methods check.
   */
  WeakReference<Activity> context;
  /**
   * Cached panel state, replayed into TouchMatrixActivity by onTouchMatrixWillShown and reset to
   * defaults on each showPwdPanel.
   */
  boolean showBackButton = false;
  String touchMatrixTitle = "";
  String touchMatrixTip = "";
  String touchMatrixMessage = "";
  String touchMatrixFooter = "";
  /**
   * Name of a page function to call on the back key; empty means the page has not asked, and
   * doBackKeyClick then returns false.
   */
  String jsBackKeyClickCallback = "";
  /**
   * Callback names are static because the result handlers are static or separate classes with no
   * reference to this instance; a new call overwrites the previous name, so only the latest
   * pending payment of each kind gets the result.
   */
  public static String qqCallback;
  private static String wxCallback;
  static String alipayCallback;
  static IGskApiWebSupport gskApiWebInterface;
  SystemInfo systemInfo;
  private final String sdkVersion;
  private final WxPayClickListener mListener;
  /**
   * Set true when a payment request starts and back to false if building the request fails.
   */
  public static boolean isWxPayClicked = false;
  public static IWXAPI api;
  private static String mQQAppId;
  static IOpenApi openApi;

  /**
   * Stores the web-support bridge in a static field, so the most recently built instance decides
   * where every executeJs call goes.
   */
  public GskWebApi(Activity activity, IGskApiWebSupport webSupport, String sdkVersion, WxPayClickListener listener) {
    this.context = new WeakReference<>(activity);
    gskApiWebInterface = webSupport;
    this.systemInfo = new SystemInfo(activity);
    this.sdkVersion = sdkVersion;
    this.mListener = listener;
  }

  public static IGskApiWebSupport getGskApi() {
    return gskApiWebInterface;
  }

  /**
   * Afterwards executeJs does nothing, and hasWeiXinClient must run again before goWeiXinPay can
   * send a request.
   */
  public static void destroyReset() {
    gskApiWebInterface = null;
    api = null;
  }

  /**
   * When no bridge is registered the script is dropped, not queued.
   */
  static void executeJs(String js) {
    if (gskApiWebInterface != null) {
      Log.d("GskWebApi", js);
      gskApiWebInterface.executeJs(js);
    }
  }

  /**
   * Backslashes are escaped first so the ones added for quotes and line breaks are not doubled
   * again; the text a"b becomes a\"b, and a newline becomes the two characters \n.
   */
  private static String jsStringEncode(String message) {
    if (message == null) {
      return null;
    }
    return message.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
  }

  @JavascriptInterface
  public void startGetSMS(String address)
  {
    Log.d("GskWebApi", "startGetSMS (empty method");
  }

  @JavascriptInterface
  public void stopGetSMS() {
    Log.d("GskWebApi", "closeSmsObserver (empty method");
  }

  /**
   * Each listed crypto failure is printed and turned into an empty string, so the page must treat
   * "" as failure.
   */
  @JavascriptInterface
  public String rsaEncrypt(String keyContent, String source) {
    try {
      String encryptResult = RSAHelper.encrypt(keyContent, source);
      Log.e("encrypt", encryptResult);
      return encryptResult;
    } catch (InvalidKeyException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (InvalidKeySpecException e) {
      e.printStackTrace();
    } catch (NoSuchPaddingException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IllegalBlockSizeException e) {
      e.printStackTrace();
    } catch (BadPaddingException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Same contract as rsaEncrypt: any listed failure returns "".
   */
  @JavascriptInterface
  public String rsaDecrypt(String keyContent, String source)
  {
    try {
      return RSAHelper.decrypt(keyContent, source);
    } catch (InvalidKeyException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (InvalidKeySpecException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (BadPaddingException e) {
      e.printStackTrace();
    } catch (NoSuchPaddingException e) {
      e.printStackTrace();
    } catch (IllegalBlockSizeException e) {
      e.printStackTrace();
    }
    return "";
  }

  @JavascriptInterface
  public SystemInfo getSystemInfo() {
    return this.systemInfo;
  }

  /**
   * Reads the private preferences file that setValue writes; a missing key or a collected activity
   * both yield "".
   */
  @JavascriptInterface
  public String getValue(String key) {
    Log.d("GskWebApi", String.format("getValue(%s)", key));
    if (this.context != null) {
      Activity context = this.context.get();
      if (context != null) {
        return context.getSharedPreferences("youyun_cookie_db", Context.MODE_PRIVATE).getString(key, "");
      }
    }
    return "";
  }

  /**
   * apply() updates memory at once and writes to disk in the background, so a getValue right after
   * already sees the new value.
   */
  @JavascriptInterface
  public void setValue(String key, String value) {
    Log.d("GskWebApi", String.format("setValue(%s, %s)", key, value));
    if (this.context != null) {
      Activity context = this.context.get();
      if (context != null)
        context.getSharedPreferences("youyun_cookie_db", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
  }

  @JavascriptInterface
  public void listenBackKeyClick(String callback)
  {
    Log.d("GskWebApi", String.format("listenBackKeyClick(%s)", callback));
    this.jsBackKeyClickCallback = callback;
  }

  /**
   * Called by native back-key handling; true means the page's callback was invoked and the key
   * counts as handled.
   */
  public boolean doBackKeyClick() {
    if (StringUtils.isNotEmpty(this.jsBackKeyClickCallback)) {
      executeJs(String.format("javascript:%s()", this.jsBackKeyClickCallback));
      return true;
    }
    return false;
  }

  @JavascriptInterface
  public void setLoadingEnable(boolean enable) {
    Log.d("GskWebApi", "setLoadingEnable() : " + enable);
    WebViewGsk.setLoadingEnable(enable);
  }

  /**
   * JavascriptInterface methods run on a WebView background thread, so the UI change is posted
   * with runOnUiThread; nothing happens while the panel activity is not open.
   */
  @JavascriptInterface
  public void showErrorInPwdPanel(String title, String message) {
    Log.d("GskWebApi", String.format("showErrorInPwdPanel(%s, %s)", title, message));
    if (TouchMatrixActivity.getInstance() != null)
      if (this.context != null) {
        Activity context = this.context.get();
        if (context != null)
          context.runOnUiThread(new Runnable() {
            public void run() {
              TouchMatrixActivity.getInstance().showError(title, message);
            }
          });
      }
  }

  /**
   * The title is cached even when the activity is absent, so onTouchMatrixWillShown can apply it
   * later; getInstance() is read again inside run(), on the UI thread.
   */
  @JavascriptInterface
  public void setPwdPanelTitle(String title) {
    Log.d("GskWebApi", String.format("setPwdPanelTitle(%s)", title));
    if (this.context == null) {
      return;
    }
    this.touchMatrixTitle = title;
    if (TouchMatrixActivity.getInstance() != null)
      this.context.get().runOnUiThread(new Runnable() {
        public void run() {
          TouchMatrixActivity.getInstance().setTitle(title);
        }
      });
  }

  @JavascriptInterface
  public void setPwdPanelTip(String tip)
  {
    Log.d("GskWebApi", String.format("setPwdPanelTip(%s)", tip));
    if (this.context == null) {
      return;
    }
    this.touchMatrixTip = tip;
    if (TouchMatrixActivity.getInstance() != null)
      this.context.get().runOnUiThread(new Runnable() {
        public void run() {
          TouchMatrixActivity.getInstance().setTip(tip);
        }
      });
  }

  @JavascriptInterface
  public void setPwdPanelMessage(String message) {
    Log.d("GskWebApi", String.format("setPwdPanelTip(%s)", message));
    if (this.context == null) {
      return;
    }
    this.touchMatrixMessage = message;
    if (TouchMatrixActivity.getInstance() != null)
      this.context.get().runOnUiThread(new Runnable() {
        public void run() {
          TouchMatrixActivity.getInstance().setMessage(message);
        }
      });
  }

  @JavascriptInterface
  public void setPwdPanelFooter(String footer)
  {
    Log.d("GskWebApi", String.format("setPwdPanelFooter(%s)", footer));
    if (this.context == null) {
      return;
    }
    this.touchMatrixFooter = footer;
    if (TouchMatrixActivity.getInstance() != null)
      this.context.get().runOnUiThread(new Runnable() {
        public void run() {
          TouchMatrixActivity.getInstance().setFooter(footer);
        }
      });
  }

  /**
   * Only the value 1 shows the button and any other number hides it; run() reads the field rather
   * than the argument, so the last call before the UI thread runs decides.
   */
  @JavascriptInterface
  public void showBackInPwdPanel(int show)
  {
    Log.d("GskWebApi", String.format("showBackInPwdPanel(%d)", show));
    this.showBackButton = (show == 1);
    if (TouchMatrixActivity.getInstance() != null)
      if (this.context != null) {
        Activity context = this.context.get();
        if (context != null)
          context.runOnUiThread(new Runnable() {
            public void run() {
              TouchMatrixActivity.getInstance().showBackButton(GskWebApi.this.showBackButton);
            }
          });
      }
  }

  /**
   * Opens TouchMatrixActivity, clears the cached panel text and installs a listener that routes
   * touch results back to the page; the listener captures this instance, so its later setPwdPanel*
   * values are what the panel shows.
   */
  @JavascriptInterface
  public void showPwdPanel(String touchFinishedCallback)
  {
    Log.d("GskWebApi", String.format("showPwdPanel(%s)", touchFinishedCallback));

    if (this.context != null) {
      Activity context = this.context.get();

      if (context != null) {
        Intent intent = new Intent(context, TouchMatrixActivity.class);

        context.startActivity(intent);
      }
    }

    // This reset runs after startActivity returns, but the activity starts later, so these cleared
    // values are what onTouchMatrixWillShown replays unless the page sets them again first.
    this.showBackButton = false;
    this.touchMatrixTitle = "";
    this.touchMatrixTip = "";
    this.touchMatrixMessage = "";
    this.touchMatrixFooter = "";

    TouchMatrixActivity.setTouchMatrixEventListener(new TouchMatrix.TouchMatrixEventListener() {
      public void onTouchFinished(int errorCode, String data) {
        // errorCode goes as a number and data inside double quotes; callback onDone, code 0 and
        // data abc give javascript:onDone(0,"abc").
        GskWebApi.executeJs(String.format("javascript:%s(%d,\"%s\")", touchFinishedCallback, errorCode, data));
      }

      public void onTouchMatrixWillShown() {
        TouchMatrixActivity.getInstance().showBackButton(GskWebApi.this.showBackButton);
        TouchMatrixActivity.getInstance().setTitle(GskWebApi.this.touchMatrixTitle);
        TouchMatrixActivity.getInstance().setTip(GskWebApi.this.touchMatrixTip);
        TouchMatrixActivity.getInstance().setMessage(GskWebApi.this.touchMatrixMessage);
        TouchMatrixActivity.getInstance().setFooter(GskWebApi.this.touchMatrixFooter);
      }

      public void onLinkClick(String data) {
        // about:blank goes to the bridge first, then the clicked data is passed on as it is.
        GskWebApi.executeJs("about:blank");
        GskWebApi.executeJs(data);
      }
    });
  }

  @JavascriptInterface
  public void closePwdPanel()
  {
    Log.d("GskWebApi", "closePwdPanel()");
    if (TouchMatrixActivity.getInstance() != null)
      if (this.context != null) {
        Activity context = this.context.get();
        if (context != null)
          context.runOnUiThread(new Runnable() {
            public void run() {
              TouchMatrixActivity.getInstance().finish();
            }
          });
      }
  }

  public static void handlerIntent(Activity activity, Intent intent)
  {
  }

  /**
   * The result depends only on whether sdkVersion is set: null or empty gives 2, anything else 16.
   */
  @JavascriptInterface
  public int hasAlipayClient()
  {
    if ((this.sdkVersion == null) || (this.sdkVersion.isEmpty())) {
      System.out.println("hasAliPayClient2");
      return 2;
    }

    System.out.println("galmeRaVersion: " + this.sdkVersion + ", hasAliPayClient:16");
    return 16;
  }

  /**
   * Registers the callback, then runs PayTask.payV2 on a new thread and posts the result map as
   * message 1 to a PayResultHandler, which formats the reply to the page.
   */
  @JavascriptInterface
  public void goAlipay(String payCode, String jsCallback) {
    System.out.printf("goAlipay(%s, %s)%n", payCode, jsCallback);

    if (this.context == null) {
      return;
    }

    // Created on the bridge thread but bound to the main looper, so handleMessage runs on the UI
    // thread.
    Handler resultHandler = new PayResultHandler(Looper.getMainLooper());

    // Stored before the payment starts, since PayResultHandler reads it statically when the result
    // arrives.
    alipayCallback = jsCallback;

    this.context.get().runOnUiThread(new Runnable() {
      public void run() {
        // The Alipay SDK call blocks, so it runs off the UI thread
        new Thread(new Runnable() {
          public void run() {
            Map result = new PayTask(GskWebApi.this.context.get()).payV2(payCode, true);
            Log.d("GskWebApi", result != null ? result.toString() : "");
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            resultHandler.sendMessage(msg);
          }
        }).start();
      }
    });
  }

  /**
   * Expects JSON with appid, partnerid, prepayid, noncestr, timestamp and sign; a missing key or a
   * parse error lands in the catch, which resets isWxPayClicked and reports ERR_COMM through
   * wxHandler. sendReq only hands the request off, and no success callback is sent from this
   * method.
   */
  @JavascriptInterface
  public void goWeiXinPay(String jsonstring, String callback)
  {
    Log.i("GskWebApi", "jsonstring: " + jsonstring);
    if (this.context == null) {
      return;
    }
    isWxPayClicked = true;
    wxCallback = callback;
    // The listener is told before the request is built, so it hears of the click even if parsing
    // then fails.
    mListener.onPayClick();

    this.context.get().runOnUiThread(new Runnable() {
      public void run() {
        try {
          JSONObject jo = new JSONObject(jsonstring);

          PayReq req = new PayReq();
          req.appId = jo.getString("appid");
          req.partnerId = jo.getString("partnerid");
          req.prepayId = jo.getString("prepayid");
          req.nonceStr = jo.getString("noncestr");
          req.timeStamp = jo.getString("timestamp");
          req.packageValue = "Sign=WXPay";
          req.sign = jo.getString("sign").toUpperCase();

          Log.i("GskWebApi", "PayReq : \n, req.appId : " + req.appId + "\n, req.partnerId : " + req.partnerId + "\n, req.prepayId : " + req.prepayId + "\n, req.nonceStr : " + req.nonceStr + "\n, req.timeStamp : " + req.timeStamp + "\n, req.packageValue : " + req.packageValue + "\n, req.sign : " + req.sign);

          // Uses the static api from hasWeiXinClient; if that never ran, or destroyReset cleared
          // it, the exception is caught below and reported as ERR_COMM.
          GskWebApi.api.sendReq(req);
        }
        catch (Exception e) {
          System.out.println("goWeixinpay has Exception!!!!!!!");
          e.printStackTrace();
          isWxPayClicked = false;
          // Built inside runOnUiThread, so this wxHandler posts the error callback on the UI
          // thread's queue.
          new GskWebApi.wxHandler().sendEmptyMessage(BaseResp.ErrCode.ERR_COMM);
        }
      }
    });
  }

  /**
   * Creates the shared api once and registers the app id on every call; the result is 1 only when
   * the client's reported API level reaches the fixed threshold, otherwise 0.
   */
  @JavascriptInterface
  public int hasWeiXinClient(String weixinid)
  {
    if (this.context == null) {
      return 0;
    }

    if (api == null) {
      api = WXAPIFactory.createWXAPI(this.context.get(), weixinid);
    }

    api.registerApp(weixinid);

    boolean supported = api.getWXAppSupportAPI() >= 570425345;

    System.out.println("hasWeiXinClient      " + (supported ? 1 : 0));
    return supported ? 1 : 0;
  }

  /**
   * Draws len characters from 36 lowercase letters and digits with java.util.Random; a len of 0 or
   * less gives an empty string.
   */
  public static String getRandomString(int len)
  {
    String str = "abcdefghijklmnopqrstuvwxyz0123456789";
    Random random = new Random();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < len; i++) {
      int number = random.nextInt(str.length());
      sb.append(str.charAt(number));
    }
    return sb.toString();
  }

  /**
   * Replaces the static openApi and app id on every call, so goQQpay uses whichever app id was
   * checked last.
   */
  @JavascriptInterface
  public int hasQQClient(String appid) {
    System.out.println("hasQQClient called, appid==" + appid);

    if (this.context == null) {
      return 0;
    }
    mQQAppId = appid;
    openApi = OpenApiFactory.getInstance(this.context.get(), mQQAppId);

    boolean isSupportQQ = openApi.isMobileQQSupportApi("pay");

    System.out.println("hasQQClient called, isSupportQQ == " + isSupportQQ);

    return isSupportQQ ? 1 : 0;
  }

  public static String getQQAppId() {
    return mQQAppId;
  }

  /**
   * Missing JSON keys become empty strings via optString and then fail checkParams, which skips
   * execApi and only logs; malformed JSON is caught and printed. openApi must already exist from
   * hasQQClient, and no JS callback is sent from this method.
   */
  @JavascriptInterface
  public void goQQpay(String jsonstring, String callback)
  {
    System.out.println("goQQpay called, " + jsonstring);

    // Stored before the context check, so it changes even when the call returns early.
    qqCallback = callback;

    if (this.context == null) {
      return;
    }

    this.context.get().runOnUiThread(new Runnable() {
      public void run() {
        try {
          JSONObject json = new JSONObject(jsonstring);

          String tokenId = json.optString("token_id", "");

          String appid = json.optString("appid", "");
          String nonce = json.optString("nonce", "");
          String bargainorId = json.optString("bargainorId", "");
          String sig = json.optString("sig", "");

          PayApi payApi = new PayApi();
          payApi.appId = appid;
          // A fresh 6-character serial, such as "k3x9a0", for each payment.
          payApi.serialNumber = GskWebApi.getRandomString(6);
          payApi.callbackScheme = "qwalletcoresdk";
          payApi.tokenId = tokenId;
          payApi.pubAcc = "";
          payApi.pubAccHint = "提示语";
          payApi.nonce = nonce;
          // Milliseconds since the epoch.
          payApi.timeStamp = System.currentTimeMillis();
          payApi.bargainorId = bargainorId;
          payApi.sig = sig;
          payApi.sigType = "HMAC-SHA1";

          if (payApi.checkParams()) {
            System.out.println("QQ支付参数完整： api.appId==" + appid + " api.serialNumber==" + payApi.serialNumber + " api.callbackScheme==" + "QQPayResultActivity" + " api.tokenId==" + tokenId + " api.pubAcc==" + payApi.pubAcc + " api.pubAccHint==" + payApi.pubAccHint + " api.nonce==" + payApi.nonce + " api.timeStamp==" + payApi.timeStamp + " api.bargainorId==" + payApi.bargainorId + " api.sig==" + payApi.sig + " api.sigType==" + payApi.sigType);

                GskWebApi.openApi.execApi(payApi);
          } else {
            System.out.println("QQ支付参数不完整： " + payApi.sig);
          }

          System.out.println("startQQPay done........");
        }
        catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  @JavascriptInterface
  public int hasYouniClient()
  {
    return 0;
  }

  /**
   * 1 when PackageManager finds the package by name, 0 when it throws NameNotFoundException or the
   * activity is gone.
   */
  @JavascriptInterface
  public int hasPackageInstall(String pkgName) {
    Log.d("GskWebApi", "isPackageInstall");
    if (this.context != null) {
      Activity context = this.context.get();
      if (context != null) {
        PackageManager pm = context.getPackageManager();
        try {
          pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
          return 1;
        } catch (PackageManager.NameNotFoundException e) {
          return 0;
        }
      }
    }
    return 0;
  }

  /**
   * Hands the URL to whatever app handles ACTION_VIEW, only when StringUtils reports it non-empty.
   */
  @JavascriptInterface
  public void reasonUrlOpen(String reasonUrl) {
    Log.d("GskWebApi", "openProject");
    if ((StringUtils.isNotEmpty(reasonUrl)) && (this.context != null)) {
      Intent openBrowser = new Intent("android.intent.action.VIEW", Uri.parse(reasonUrl));

      this.context.get().startActivity(openBrowser);
    }
  }

  /**
   * Implemented by the WebView host; receives every script built here, including the about:blank
   * sent by onLinkClick.
   */
  public interface IGskApiWebSupport {
    void executeJs(String js);
  }
}

/*
 * A WebView for H5 payment pages that turns on JavaScript, exposes a GskWebApi bridge to page
 * scripts under the name h5pay, and installs its own ViewClientDecorator as the WebViewClient.
 * Clients set later by callers are passed to that decorator instead of replacing it. Alipay and
 * WeChat scheme links are handed to other apps, wx.tenpay.com pages are reloaded with a Referer
 * header, and web links to other hosts are sent out through ACTION_VIEW. destroy resets the bridge
 * before the WebView itself is destroyed.
 */
package com.galmera.gameplus.dianquanpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.drarevio.ExitPayActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class WebViewGsk extends WebView {
  final String TAG = "WebViewGsk";

  public GskWebApi webApi;
  public String WEB_JS_OBJECT_NAME = "h5pay";
  public ViewClientDecorator webViewClient = null;

  /**
   * Sent as the Referer on wx.tenpay.com loads; it can be replaced with setWxReferer before such a
   * link is followed.
   */
  String wxReferer = "http://gsk.example";

  public WebViewGsk(Context context, ExitPayActivityEvent payActivityEvent) {
    super(context);

    initial(context, payActivityEvent);
  }

  @Override
  public void destroy() {
    Log.d(TAG, "WebViewGsk destroy called");
    if (webApi != null) {
      webApi.destroyReset();
    }

    super.destroy();
  }

  public void initial(final Context context, final ExitPayActivityEvent payActivityEvent) {
    // In a layout editor preview no bridge or client is installed, so webApi and webViewClient
    // stay null.
    if (isInEditMode()) {
      return;
    }

    getSettings().setJavaScriptEnabled(true);

    // 加载JS
    webApi = new GskWebApi((Activity) context, this, payActivityEvent);
    this.addJavascriptInterface(webApi, WEB_JS_OBJECT_NAME);

    // The decorator is kept in webViewClient before being installed, because setWebViewClient
    // below forwards to it and would hit null if initial had not run.
    super.setWebViewClient(webViewClient = new ViewClientDecorator() {
      @Override
      public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "onPageFinished " + url);
        super.onPageFinished(view, url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.d(TAG, "shouldOverrideUrlLoading url: " + request.getUrl());
        String url = request.getUrl().toString();

        try {
          if (request.getUrl().toString().contains("alipays://platformapi")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
            view.getContext().startActivity(intent);
            return true;
          }
        } catch (Exception e) {
          Log.e(TAG, "alipay error:" + e.getMessage());
          Toast.makeText(context, "请确认是否安装支付宝", Toast.LENGTH_SHORT).show();

          return true;
        }

        // For an http(s) URL containing wx.tenpay.com the load is redone by hand so the Referer
        // header goes with it; returning true stops the WebView's own load of the same URL.
        if ((url.startsWith("http:") || url.startsWith("https:")) && url.contains("wx.tenpay.com")) {

          //add header
          Map<String, String> extraHeaders = new HashMap<>(2);
          extraHeaders.put("Referer", wxReferer);
          view.loadUrl(url, extraHeaders);
          return true;
        }

        if (url.startsWith("weixin://wap/pay")) {
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
            view.getContext().startActivity(intent);
            return true;
          } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "请确认是否安装微信", Toast.LENGTH_SHORT).show();

            return true;
          }
        }

        // Only the first page's own site stays here, beside the h5pay bridge; any other opens in the browser.
        WebBackForwardList pages = view.copyBackForwardList();
        if ((url.startsWith("http:") || url.startsWith("https:")) && pages.getSize() > 0
            && !Uri.parse(pages.getItemAtIndex(0).getUrl()).getHost().equals(request.getUrl().getHost())) {
          try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
          } catch (Exception e) {
            e.printStackTrace();
          }
          return true;
        }

        // Anything unmatched goes to the decorator's default handling, using the URL string.
        return super.shouldOverrideUrlLoading(view, url);
      }
    });
  }

  /**
   * 外部设置的 WebViewClient 交给内部的装饰器处理，
   * 加载 url 时先执行装饰器中的 shouldOverrideUrlLoading 逻辑。
   */
  @Override
  public void setWebViewClient(WebViewClient webViewClient) {
    Log.d(TAG, "setWebViewClient");
    // Only the decorator's inner client changes; the decorator itself stays installed on the
    // WebView.
    this.webViewClient.setWebViewClient(webViewClient);
  }

  public void setmNotchPadding(int mNotchPadding) {
    // Requires initial to have created webApi, which does not happen in edit mode.
    webApi.mNotchPadding = mNotchPadding;
  }

  public void setWxReferer(String wxReferer) {
    this.wxReferer = wxReferer;
  }
}

/*
 * Wraps another WebViewClient. Each overridden callback, several of which also log, forwards to
 * the delegate set by setWebViewClient, or to the base WebViewClient behaviour when no delegate is
 * set. The delegate can be swapped at any time, and the next callback uses the new one. Callbacks
 * not overridden here keep the base WebViewClient behaviour.
 */
package com.galmera.gameplus.dianquanpay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ViewClientDecorator extends WebViewClient
{
    /**
     * Null until setWebViewClient is called. Every override checks it, and null falls back to the
     * base class.
     */
    private WebViewClient mWebViewClient = null;

    private final String TAG = "GSK-ViewClientDecorator";

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
    {
        Log.d(TAG, "doUpdateVisitedHistory");
        if (mWebViewClient != null)
        {
            mWebViewClient.doUpdateVisitedHistory(view, url, isReload);
        }
        else
        {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend)
    {
        Log.d(TAG, "onFormResubmission");
        if (mWebViewClient != null)
        {
            mWebViewClient.onFormResubmission(view, dontResend, resend);
        }
        else
        {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url)
    {
        Log.d(TAG, "onLoadResource");
        if (mWebViewClient != null)
        {
            mWebViewClient.onLoadResource(view, url);
        }
        else
        {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        Log.d(TAG, "onPageFinished,url = " + url);
        if (mWebViewClient != null)
        {
            mWebViewClient.onPageFinished(view, url);
        }
        else
        {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        Log.d(TAG, "onPageStarted");
        if (mWebViewClient != null)
        {
            mWebViewClient.onPageStarted(view, url, favicon);
        }
        else
        {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Forwards the older error callback, which reports errorCode, description and failingUrl.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        if (mWebViewClient != null)
        {
            mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
        else
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * With no delegate, the base class answers an auth request by cancelling it.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
    {
        if (mWebViewClient != null)
        {
            mWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
        else
        {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

    }

    /**
     * With no delegate, the base class handles SSL errors by cancelling the load.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        if (mWebViewClient != null)
        {
            mWebViewClient.onReceivedSslError(view, handler, error);
        }
        else
        {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale)
    {
        if (mWebViewClient != null)
        {
            mWebViewClient.onScaleChanged(view, oldScale, newScale);
        }
        else
        {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event)
    {
        if (mWebViewClient != null)
        {
            mWebViewClient.onUnhandledKeyEvent(view, event);
        }
        else
        {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    /**
     * Can be called at any time, including with null to return to the base behaviour.
     */
    public void setWebViewClient(WebViewClient webViewClient)
    {
        Log.d(TAG, "setWebViewClient");
        mWebViewClient = webViewClient;
    }

    /**
     * Returns the delegate's decision. The base class returns false, which leaves the key to the
     * WebView.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
        if (mWebViewClient != null)
        {
            return mWebViewClient.shouldOverrideKeyEvent(view, event);
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    /**
     * The request-based call is turned into the String overload. With a delegate, its String
     * method decides. Without one, the call goes to this class's String overload, which is not
     * overridden here and so returns the base WebViewClient result.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        Log.d(TAG, "shouldOverrideUrlLoading");
        if (mWebViewClient != null)
        {
            return mWebViewClient.shouldOverrideUrlLoading(
                    view,
                    request.getUrl().toString());
        }
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

}

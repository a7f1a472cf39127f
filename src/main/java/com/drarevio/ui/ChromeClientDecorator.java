/*
 * Each of the six overridden callbacks goes to the wrapped client when one is set, and to
 * WebChromeClient's default otherwise. Setting or clearing the wrapped client therefore switches
 * all six at once. Callbacks not overridden here always use the default.
 */
package com.drarevio.ui;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client a WebViewGsk installs itself; a client set from outside gets the calls it forwards.
 */
public class ChromeClientDecorator extends WebChromeClient {
    /**
     * Null until setmWebChromeClient is called. Setting null later restores the default handling
     * for every forwarded callback.
     */
    private WebChromeClient mWebChromeClient = null;

    public void setmWebChromeClient(WebChromeClient webChromeClient) {
        mWebChromeClient = webChromeClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The returned boolean tells the WebView whether the dialog was handled. A client that
        // returns true has to confirm or cancel the JsResult itself.
        return mWebChromeClient != null ? mWebChromeClient.onJsAlert(view, url, message, result)
                : super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mWebChromeClient != null ? mWebChromeClient.onJsConfirm(view, url, message, result)
                : super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return mWebChromeClient != null ? mWebChromeClient.onJsPrompt(view, url, message, defaultValue, result)
                : super.onJsPrompt(view, url, message, defaultValue, result);
    }
}

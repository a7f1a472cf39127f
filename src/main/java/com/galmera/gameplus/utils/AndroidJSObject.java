package com.galmera.gameplus.utils;

import android.webkit.JavascriptInterface;

/**
 * The JS bridge a quick-validate page calls as window.VALIDATE: it hands the page's result to the
 * dialog that installed it.
 */
public class AndroidJSObject {

    public interface JSCallback {
        void callback(String result);
    }

    private final JSCallback jsCallback;

    public AndroidJSObject(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    @JavascriptInterface
    public void callback(String result) {
        if (jsCallback != null) {
            jsCallback.callback(result);
        }
    }
}

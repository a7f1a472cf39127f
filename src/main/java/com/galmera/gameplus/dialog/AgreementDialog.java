/*
 * Dialog that loads a web page from the URL given to setContentUrl. The URL must be set before the
 * first show, because onCreate loads it then. The window stays invisible until the page finishes
 * loading and is then revealed. An empty finished URL or a lost renderer dismisses the dialog
 * instead. The isDialogShowing flag is cleared by each closing path in this class and makes
 * repeated show calls no-ops while the dialog is up.
 */
package com.galmera.gameplus.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrizo.sdk.R;
import com.galmera.gameplus.utils.log.Log;

/**
 * 用户协议弹框
 *
 */
public class AgreementDialog extends BaseDialog {
    private String contentUrl;
    /**
     * Set by show and cleared on dismiss, back, the close icon and renderer loss, so a second show
     * while the dialog is up returns early instead of showing it again.
     */
    private boolean isDialogShowing;

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        isDialogShowing = false;
        super.dismiss();
    }

    @Override
    public String getPageName() {
        return "用户服务内页";
    }

    @Override
    public void onBackPressed() {
        isDialogShowing = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.gl_dialog_agreement);
        //页面加载完成前先隐藏，避免屏幕闪动
        if (getWindow() != null) {
            getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        WebView webView = (WebView)findViewById(R.id.webview_agreement);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogShowing = false;
                AgreementDialog.this.cancel();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //文字缩放比例固定为100%
        settings.setTextZoom(100);
        webView.loadUrl(contentUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.debug("AgreementDialog", "onPageFinished： " + System.currentTimeMillis() + "url: " + url);
                // A null or empty finished URL is treated as a failed load: the dialog closes
                // while its window is still invisible, so it is never seen.
                if (url == null || url.isEmpty()) {
                    Log.debug("AgreeOperaDialog", "url is empty");
                    AgreementDialog.this.dismiss();
                    return;
                }
                //加载完成后显示
                if (getWindow() != null) {
                    getWindow().getDecorView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.debug("AgreementDialog", "onPageStarted： " + System.currentTimeMillis());
            }

            //渲染进程异常时自行处理，避免应用闪退
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // The WebView cannot be reused once its render process is gone, so it is detached
                // and destroyed. Returning true tells the framework the loss was handled, so the
                // app process is not killed. The dialog then closes.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
                isDialogShowing = false;
                AgreementDialog.this.dismiss();
                return true;
            }
        });
        Log.debug("AgreementDialog" ,System.currentTimeMillis() + "contentUrl: " + contentUrl);
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public void show() {
        // Prevents stacking calls; only the closing paths above reset the flag.
        if(isDialogShowing){
            return;
        }
        isDialogShowing = true;
        super.show();
    }
}

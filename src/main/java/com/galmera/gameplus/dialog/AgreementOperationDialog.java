/*
 * Shows agreement HTML held in memory and asks the user to agree or disagree. onCreate renders the
 * markup and keeps the window invisible until loading finishes. Tapped http(s) links open in a
 * separate AgreementDialog. Agree saves a preference flag and reports true to the listener,
 * disagree reports false, and both then cancel the dialog. Because the back key and outside taps
 * do nothing, these buttons are the user's only way to close it.
 */
package com.galmera.gameplus.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrizo.sdk.R;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.log.Log;

/**
 * 用户服务弹框
 *
 */
public class AgreementOperationDialog extends BaseDialog {
    /**
     * Holds HTML text, not a URL: setContentUrl stores into it and onCreate renders it as a UTF-8
     * data string, so it must be set before the first show.
     */
    private String contentData;
    private AgreementOperationListener listener;

    public AgreementOperationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public String getPageName() {
        return "用户服务内页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.gl_dialog_agreement_action);
        //页面加载完成前先隐藏，避免屏幕闪动
        if (getWindow() != null) {
            getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        WebView webView = findViewById(R.id.webview_agreement);
        findViewById(R.id.bt_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is written under the agreement_checkbox_selected key before the
                // listener runs, so a listener reading that preference already sees true; the
                // dialog is cancelled only after the callback returns.
                SharedPreferencesUtil.setSharedPreferences(
                        AgreementOperationDialog.this.getContext(), "agreement_checkbox_selected", true);
                if (listener != null) {
                    listener.onOperateCallback(true);
                }
                AgreementOperationDialog.this.cancel();
            }
        });
        findViewById(R.id.bt_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing writes no preference; it only reports false and closes.
                if (listener != null) {
                    listener.onOperateCallback(false);
                }
                AgreementOperationDialog.this.cancel();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //文字缩放比例固定为100%
        settings.setTextZoom(100);
        webView.loadDataWithBaseURL(null, contentData, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.debug("AgreeOperaDialog", "onPageFinished： " + System.currentTimeMillis());
                // Checks the stored markup rather than the url argument; null or empty markup
                // closes the dialog before it ever becomes visible.
                if (contentData == null || contentData.isEmpty()) {
                    Log.debug("AgreeOperaDialog", "contentData is empty");
                    AgreementOperationDialog.this.dismiss();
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
                Log.debug("AgreeOperaDialog", "onPageStarted： " + System.currentTimeMillis());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                //http(s) 链接在新的协议弹框中打开
                if ((url.startsWith("http:") || url.startsWith("https:")) && webView != null && webView.getContext() != null) {
                    AgreementDialog agreementDialog = new AgreementDialog(webView.getContext(),
                            ResourceFinder.getStyleId(getContext(), "gl_app_theme_light"));
                    agreementDialog.setContentUrl(url);
                    agreementDialog.show();
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            //渲染进程异常时自行处理，避免应用闪退
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
                // Unlike AgreementDialog, this dialog stays open after a renderer loss and reveals
                // its window, so the agree and disagree buttons remain usable without the page.
                if (getWindow() != null) {
                    getWindow().getDecorView().setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        Log.debug("AgreementDialog" ,System.currentTimeMillis() + "contentUrl: " + contentData);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the dialog cannot be dismissed without a choice.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setContentUrl(String contentUrl) {
        this.contentData = contentUrl;
    }

    public void setOperationListener(AgreementOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Receives true from the agree button and false from disagree, each before the dialog is
     * cancelled.
     */
    public interface AgreementOperationListener {

        void onOperateCallback(boolean isAgree);
    }

}

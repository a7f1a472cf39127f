/*
 * Shows a confirmation dialog for a QR login that has already been scanned, and reports the user's
 * choice through the static finishEvent. setInitData must be called before the dialog is first
 * shown, because onCreate runs init. init copies the game name into the tip view, and both button
 * listeners read the stored code key. Closing tells the server the login was cancelled when a code
 * key exists, while confirming posts the code key to the login-confirm URL. Both paths end in
 * finishConfirmDialog, which fires finishEvent once, clears it and dismisses.
 */
package com.galmera.gameplus.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.utils.ImageLoader;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class QRCodeLoginConfirmDialog extends Dialog {

    private final Activity context;
    private String mLoginGameName;
    private String mQrCodeStr;

    /**
     * Static, so it must be assigned before the dialog finishes. It is cleared after one delivery,
     * so a later finish on any instance reports nothing until it is set again.
     */
    public static ExitScanConfirmDialogEvent finishEvent;

    public interface ExitScanConfirmDialogEvent {
        void onExitEvent(int code, String msg,Map<String, String> map);
    }

    public QRCodeLoginConfirmDialog(Activity context,int themeResId) {
        super(context,themeResId);
        this.context = context;
        setOwnerActivity(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The listener is called at most once per assignment, and the dialog is dismissed even when no
     * listener is set.
     */
    public void finishConfirmDialog(int code, String msg,Map<String, String> map) {
        if (finishEvent != null) {
            finishEvent.onExitEvent(code, msg,map);
            finishEvent = null;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_qrcode_login_confirm);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so back does not close the dialog without a result being reported
        // through one of the buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化弹窗界面
     */
    private void init() {
        // Kept so the anonymous listeners below can reach the dialog and its activity.
        final QRCodeLoginConfirmDialog dialog = this;
        ImageView closeBtn = findViewById(ResourceFinder.getId(context, "login_close"));
        TextView confirmBtn = findViewById(ResourceFinder.getId(context, "login_confirm"));
        TextView tipTV = findViewById(ResourceFinder.getId(context, "tv_tip_game_name"));
        ImageView imgLogo = findViewById(ResourceFinder.getId(context, "iv_logo"));
        ImageLoader.showImage(context, imgLogo, Config.BRAND_LOGO, true);
        tipTV.setText(mLoginGameName);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel report is sent only when a code key was given. Its reply is ignored,
                // and the caller gets the result at once with an empty qrdata.
                if (!StringUtils.isEmpty(mQrCodeStr)) {
                    reportCancelLogin();
                }
                Map<String,String> map = new HashMap<>();
                map.put("qrdata","");
                dialog.finishConfirmDialog(-10869640, "二维码扫描取消。",map);
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code key goes into the form body as it is, and the empty sign argument means
                // the request is sent without a signature.
                String post = "codeKey=" + mQrCodeStr;
                GamePlus.my_doPostRequest(this, dialog.context, QRCodeStaticField.getQrCodeScanLoginConfirmUrl(),
                        post, "",
                        new HttpCallback() {
                            @Override
                            public void callback(final int code, final String msg, Map<?, ?> map) {
                                // The dialog is dismissed first. Then the server's status is
                                // passed as respcode and its message as qrdata, posted to the
                                // activity's UI thread so the listener always runs there,
                                // whichever thread delivers the callback.
                                dialog.dismiss();
                                dialog.context.runOnUiThread(code == 0 ? new Runnable() {
                                    public void run() {
                                        Map<String,String> map1 = new HashMap<>();
                                        map1.put("respcode", "" + code);
                                        map1.put("qrdata", msg);
                                        dialog.finishConfirmDialog(-10869637, msg,map1);
                                    }
                                }:new Runnable() {
                                    public void run() {
                                        Map<String,String> map1 = new HashMap<>();
                                        map1.put("respcode", "" + code);
                                        map1.put("qrdata", msg);
                                        dialog.finishConfirmDialog(-10869637, msg,map1);
                                    }
                                });

                            }
                        });
            }
        });

    }

    public void setInitData(String gameName, String qrcode) {
        mLoginGameName = gameName;
        mQrCodeStr = qrcode;
    }

    /**
     * The request is not awaited: the callback body is empty, so the server's answer to the cancel
     * has no effect on the dialog.
     */
    private void reportCancelLogin() {
        Log.d("QRCodeConfirmDialog", "call reportCancelLogin");
        ServerApi.cancelScanLogin(context, context, mQrCodeStr, new HttpCallback() {

            @Override
            public void callback(final int statusCode, final String msg, final Map<?,?> map) {

            }
        });
    }

}

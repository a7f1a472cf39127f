/*
 * A login dialog that, when shown, hands itself and a wrapped callback to LoginController. The
 * wrapper intercepts each result. A successful login with Config.LOGIN_LIMIT_ENABLE set to "1"
 * triggers a ServerApi limit check, which blocks the login, shows a notice first, or passes it
 * straight on. Every other result closes the dialog and reaches the game's callback unchanged. The
 * back key asks the controller to cancel instead of closing the dialog.
 */
package com.galmera.gameplus.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.BaseDialog;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.LimitDataResponse;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.log.Log;

import java.util.Map;

public class LoginDialog extends BaseDialog {

    private static final String TAG = "LoginDialog";

    public LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Wraps the caller's callback; show gives the controller only this wrapper, so every result
     * passes through the limit logic before reaching the game.
     */
    private LoginCallback getLoginCallback(Activity activity, LoginCallback callback) {
        return new LoginCallback() {
            @Override
            public void callback(int resultCode, String message, Map<String, String> data) {
                // Returns without dismissing or calling back; show already refuses a null
                // activity, so a wrapper built there never takes this path.
                if (null == activity) {
                    return;
                }
                // With a null caller callback, the result is dropped and the dialog stays open.
                if (callback != null) {
                    // Only a login (code 0) is checked, and only the exact value "1" turns the
                    // check on; a closed dialog reaches the game at once.
                    if (resultCode == 0 && Config.LOGIN_LIMIT_ENABLE.equals("1")) {
                        //请求限制登录信息
                        ServerApi.getLimitData(this, activity, new HttpDefaultCallback<LimitDataResponse>() {
                            @Override
                            public void callback(int _resultCode, String _message, LimitDataResponse _LimitDataResponse) {
                                // A limited login never reaches the game. The message is shown,
                                // and confirming it clears the saved autokey before the login
                                // dialog is shown again, with a new flow for the same callback.
                                if (_LimitDataResponse != null && _LimitDataResponse.getIsLimit() == 1) {
                                    //限制登录弹框提示
                                    LoginDialog.super.dismiss();
                                    // The dismiss just above goes through LoginDialog.super, which
                                    // skips this class's logging override, as on every path in the
                                    // wrapper.
                                    CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                                            .setDescribe1(_LimitDataResponse.getLimitMsg())
                                            .setConfirmStr("确定");
                                    builder.setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View view) {
                                            dialog.cancel();
                                            SharedPreferencesUtil.setSharedPreferences(activity, LoginData.KEY_LOGIN_AUTOKEY, "");
                                            LoginDialog.this.show(activity, callback);
                                        }
                                    }).create().show();
                                } else if (_LimitDataResponse == null || _LimitDataResponse.getLimitMsg() == null || _LimitDataResponse.getLimitMsg().isEmpty()) {
                                    // Covers a null response, or a message that is null or empty
                                    // with isLimit not 1; for example, isLimit 0 with message ""
                                    // means the game gets the original result with no prompt.
                                    LoginDialog.super.dismiss();
                                    callback.callback(resultCode, message, data);
                                } else {
                                    //提示信息弹框，确认后进入游戏
                                    LoginDialog.super.dismiss();
                                    // Not limited but with a message: the game is called back only
                                    // after the user confirms, and the dialog is already gone by
                                    // then.
                                    CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                                            .setDescribe1(_LimitDataResponse.getLimitMsg())
                                            .setConfirmStr("进入游戏");

                                    builder.setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View view) {
                                            dialog.cancel();
                                            callback.callback(resultCode, message, data);
                                        }
                                    }).create().show();
                                }
                            }
                        });
                    } else {
                        // Reached for any non-zero result, or for any result while the switch is
                        // not "1".
                        LoginDialog.super.dismiss();
                        callback.callback(resultCode, message, data);
                    }
                }
            }
        };
    }

    @Override
    public void cancel() {
        super.cancel();
        Log.debug(TAG, "cancel");
    }

    @Override
    public void dismiss() {
        Log.debug(TAG, "dismiss");
        super.dismiss();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // 禁止点击窗口外部隐藏窗口
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handed to LoginController.doCancel, and returning true marks the key as
            // handled so the superclass handler never sees it.
            LoginController.getInstance().doCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        Log.debug(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.debug(TAG, "onStop");
        super.onStop();
    }

    public void show(Activity activity, LoginCallback callback) {
        if (null == activity) {
            Log.debug(TAG, "activity is null show dialog fail return");
            return;
        }
        Log.debug(TAG, "show");
        // The dialog becomes visible before the controller starts, and the controller gets the
        // wrapper rather than the caller's callback.
        super.show();
        LoginController.getInstance().doStart(activity, this, getLoginCallback(activity, callback));
    }

    /**
     * Replaces the dialog's whole content with the given layout.
     */
    public void showView(int layoutResID) {
        super.setContentView(layoutResID);
    }

}

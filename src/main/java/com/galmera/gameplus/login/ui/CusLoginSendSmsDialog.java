/*
 * Shows an SMS-code entry dialog for an account. It starts a resend countdown as soon as the views
 * are wired and logs in with the typed code. onCreate sets the layout and then calls init, and
 * init must follow setContentView because each findViewById depends on it. The countDownTimer
 * built in init is shared: smsCodeStatusRefresh starts it on a zero code, and cancel and dismiss
 * stop it. A resend sets smsCodeAgain, which makes login use Config.smsSendGuid instead of the
 * guid passed to the constructor.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.BaseDialog;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.ToastUtil;

public class CusLoginSendSmsDialog extends BaseDialog {
    /**
     * Stays null until init runs, which is why cancel and dismiss check it before stopping it.
     */
    public CountDownTimer countDownTimer;
    final String mAccountStr;
    final String mSmsSendGuid;

    /**
     * Once a resend is clicked, this stays true, and the login click then reads Config.smsSendGuid
     * rather than mSmsSendGuid.
     */
    public boolean smsCodeAgain = false;

    public CusLoginSendSmsDialog(Context context, String mAccountStr, String mSmsSendGuid) {
        super(context, R.style.gl_app_theme_light);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.mAccountStr = mAccountStr;
        this.mSmsSendGuid = mSmsSendGuid;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void cancel() {
        if (countDownTimer != null) countDownTimer.cancel();
        super.cancel();
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) countDownTimer.cancel();
        super.dismiss();
    }

    public void init() {
        final CusLoginSendSmsDialog dialog = this;

        final TextView getSmsCode = findViewById(R.id.tv_get_sms_code);
        smsCodeAgain = false;
        final EditText smsCodeInput = findViewById(R.id.et_sms_code);
        UIKit.initHint(this, smsCodeInput, R.attr.gl_input_cue);

        final TextView enterGame = findViewById(R.id.tv_enter_game);

        // Counts down Config.SMS_WAIT_TIME seconds in one-second ticks. With a value of 60 it runs
        // 60000 ms, and a tick with 59400 ms left shows 59 because of integer division.
        countDownTimer = new CountDownTimer(Config.SMS_WAIT_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getSmsCode.setText(millisUntilFinished / 1000 + " '");
            }

            @Override
            public void onFinish() {
                getSmsCode.setEnabled(true);
                getSmsCode.setText(ResourceFinder.getString(dialog.getContext(), "gl_get_ver_code"));
            }
        };

        // 更新成等待倒计时
        smsCodeStatusRefresh(getSmsCode, 0, "");

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the input method interact with the code field inside
        // this dialog window.
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // 重新发送短信
        getSmsCode.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                // This is set before the request returns, so even a failed resend switches the
                // later login to Config.smsSendGuid.
                smsCodeAgain = true;
                // The owner activity is preferred as context, with the dialog's own context as a
                // fallback. The returned error code either restarts the countdown or shows the
                // error and re-enables the button.
                LoginController.getInstance().doClickOnlySmsPagePt(this, dialog.getOwnerActivity() == null ? dialog.getContext() : dialog.getOwnerActivity(), mAccountStr
                        , "4"
                        , false
                        , new ErrorCallback() {
                            @Override
                            public void callback(int errorCode, String errorMsg) {
                                smsCodeStatusRefresh(getSmsCode, errorCode, errorMsg);
                            }
                        });
            }
        });

        // 点击进入游戏
        enterGame.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                // Sends the trimmed code with the guid chosen by smsCodeAgain. Only a zero error
                // code closes the dialog, so a rejected code leaves it open for another try.
                LoginController.getInstance().doSmsLoginPt(null
                        , dialog.getContext()
                        , mAccountStr, smsCodeAgain ? Config.smsSendGuid : mSmsSendGuid
                        , smsCodeInput.getText().toString().trim()
                        , "4"
                        , new ErrorCallback() {
                            @Override
                            public void callback(int errorCode, String errorMsg) {
                                // 登录成功后关闭输入短信框
                                if (errorCode == 0) {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        });

        // 关闭当前UI
        findViewById(R.id.iv_close).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                dialog.dismiss();
            }
        });

        /// 重新设置按钮背景
        BtnBgHelper.setBtnBg(smsCodeInput, enterGame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_dialog_input_sms_code);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁止返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Zero means the code was sent, so the button is disabled and the countdown restarts from the
     * full wait. Any other code toasts errorMsg and re-enables the button at once with its default
     * label. countDownTimer must already exist, so this works only after init has built it.
     */
    public void smsCodeStatusRefresh(final TextView getSmsCode, int errorCode, String errorMsg) {
        if (errorCode == 0) {
            getSmsCode.setEnabled(false);
            countDownTimer.start();
        } else {
            ToastUtil.showMessage(getContext(), errorMsg);
            getSmsCode.setEnabled(true);
            getSmsCode.setText(R.string.gl_get_ver_code);
        }
    }
}

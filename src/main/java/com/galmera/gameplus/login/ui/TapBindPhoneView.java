/*
 * Collects a phone number and an SMS code to bind a phone during the Tap login flow, inside the
 * shared login dialog. Building the view sets LoginData.isSndaIdThirdAcct; the Android back key
 * and the close icon clear it. show() creates the resend countdown, wires the send-SMS,
 * voice-code, country-code, bind and close controls, and looks up the input fields they read.
 * Sending an SMS validates the number, stores it in LoginController and starts the countdown only
 * on a zero result code. The bind button sends the combined phone string, the trimmed code and
 * Config.tapBindFlowKey to doTapBindPhone.
 */
package com.galmera.gameplus.login.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.CountryCodeDialog;
import com.galmera.gameplus.dialog.VoiceCodeDialog;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.PhoneStrUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

public class TapBindPhoneView extends LoginView {
    //发送验证码按钮
    TextView getSmsCode;
    //电话国籍
    TextView tvCountryCode;
    //手机号
    private EditText phone;
    //手机验证码
    private EditText code;
    /**
     * Created anew in each show(), so it is null until the first show(); hide() checks for that
     * before cancelling.
     */
    private CountDownTimer countDownTimer;

    public TapBindPhoneView() {
        LoginData.isSndaIdThirdAcct = true;
    }

    @Override
    public void hide() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.hide();
    }

    @Override
    public void onClickAndroidBack() {
        LoginData.isSndaIdThirdAcct = false;
    }


    /**
     * 绑定验证码消息的手机号（区号-手机号）
     */
    private String getPhoneStr() {
        // Joins the country-code label and the typed number with a dash, e.g. "+1" and "5550100"
        // give "+1-5550100"; trim only removes outer spaces.
        return (tvCountryCode.getText() + "-" + phone.getText()).trim();
    }

    /**
     * 开始倒计时
     */
    private void startCountDownTimer() {
        // Disabled before the countdown starts and re-enabled by onFinish; relies on show() having
        // created the timer.
        getSmsCode.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void show() {
        super.show();
        loginDialog.showView(R.layout.gl_view_tap_bind);
        TapBindPhoneView owner = this;
        // Runs for Config.SMS_WAIT_TIME seconds, ticking once a second.
        countDownTimer = new CountDownTimer(Config.SMS_WAIT_TIME * 1000, 1000) {//总时间和定时间隔
            @Override
            public void onTick(long l) {
                // Integer division drops the remainder, so 59500 ms left shows as "59 '".
                getSmsCode.setText(l / 1000 + " '");
            }

            @Override
            public void onFinish() {
                getSmsCode.setEnabled(true);//发送验证码的按钮恢复可以点击状态
                getSmsCode.setText(ResourceFinder.getString(ctx.get(), "gl_get_ver_code"));
            }
        };
        //绑定手机号按钮
        TextView tvBind = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_bind"));
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is taken from getPhoneStr, the code is trimmed, and the view itself is
                // passed so the controller can act on it.
                LoginController.getInstance().doTapBindPhone(owner, ctx.get(), getPhoneStr(), code.getText().toString().trim(), "4", Config.tapBindFlowKey);
            }
        });
        // “发送验证码”按钮
        getSmsCode = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_get_sms_code"));
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取手机号
                String phone1 = phone.getText().toString().trim();
                // An empty number only shows a toast; no request is sent.
                if (phone1.isEmpty()) {
                    ToastUtil.showMessage(ctx.get(), ResourceFinder.getString(ctx.get(), "gl_input_phone_msg"));
                } else {
                    // The number is split on "#" before the format check; if the check fails the
                    // click ends here with no request.
                    if (PhoneStrUtil.isPhoneFormatWrong(ctx.get(), tvCountryCode.getText().toString(), phone.getText().toString().trim().split("#"))) {
                        return;
                    }
                    // The combined number is stored in the controller before the request, so it is
                    // set even if the send fails.
                    LoginController.getInstance().setInputPhoneStr(getPhoneStr());
                    LoginController.getInstance().doClickSendSms(owner, ctx.get(), PhoneStrUtil.getPhoneStr(tvCountryCode.getText(), phone1), "8", false, new ErrorCallback() {
                        @Override
                        public void callback(int code, String msg) {
                            // Inside this callback, code is the int result, which hides the
                            // EditText field of the same name.
                            if (code == 0) {
                                startCountDownTimer();
                            } else {
                                ToastUtil.showMessage(ctx.get(), msg);
                                // On failure the button is re-enabled and its label restored, with
                                // no countdown.
                                getSmsCode.setEnabled(true);
                                getSmsCode.setText(ResourceFinder.getString(ctx.get(), "gl_get_ver_code"));
                            }
                        }
                    });
                }
            }
        });//发送验证码按钮设置事件监听
        // 接收语音验证码
        TextView tvGetVoiceCode = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_get_voice_code"));
        tvGetVoiceCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtil.showMessage(ctx.get(), "请输入手机号码。");
                } else {
                    if (PhoneStrUtil.isPhoneFormatWrong(ctx.get(), tvCountryCode.getText().toString(), phone.getText().toString().trim().split("#"))) {
                        return;
                    }
                    // The voice-code dialog gets the same combined number as the SMS path, both in
                    // its constructor and through setPhoneNumber.
                    VoiceCodeDialog voiceCodeDialog = new VoiceCodeDialog(ctx.get(),
                            ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"), getPhoneStr(), "8");
                    voiceCodeDialog.setPhoneNumber(getPhoneStr());
                    LoginController.getInstance().setInputPhoneStr(getPhoneStr());
                    voiceCodeDialog.show();
                }
            }
        });

        // These fields are assigned after the listeners above are set; that works because those
        // listeners read them only when clicked.
        phone = loginDialog.findViewById(R.id.et_input_phone);
        code = loginDialog.findViewById(R.id.et_sms_code);
        UIKit.initHint(loginDialog, phone, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        UIKit.initHint(loginDialog, code, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        tvCountryCode = loginDialog.findViewById(R.id.tv_country_code);
        loginDialog.findViewById(R.id.view_country_code).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                new CountryCodeDialog(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"), new GetDataCallback() {
                    @Override
                    public void callback(int code, String msg, String data) {
                        // The label changes only when the picker returns non-empty data, so
                        // cancelling keeps the previous country code.
                        if (tvCountryCode != null && !StringUtils.isNull(data)) {
                            tvCountryCode.setText(data);
                        }
                    }
                }).show();
            }
        });

        loginDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before doClose, matching the Android back path.
                LoginData.isSndaIdThirdAcct = false;
                LoginController.getInstance().doClose();
            }
        });

        // Called last, once both input fields and the bind button have been found.
        BtnBgHelper.setBtnBg(phone, code, tvBind);


    }


}

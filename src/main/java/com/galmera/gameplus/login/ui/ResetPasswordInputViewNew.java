/*
 * Shows the reset-password page, where the user gets an SMS or voice code for a phone number,
 * types the code and a new password, and submits them through LoginController.doResetPwdLogin. The
 * constructor splits the given number into a country code and a local number that prefill the
 * page. Every request sends the phone as "countryCode-number". countryStr is shared by the SMS,
 * voice and country-picker handlers. show builds a countdown that locks the SMS button for
 * Config.SMS_WAIT_TIME seconds after a successful send, and hide cancels it.
 */
package com.galmera.gameplus.login.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.CountryCodeDialog;
import com.galmera.gameplus.dialog.VoiceCodeDialog;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.MySpannableString;
import com.galmera.gameplus.utils.PhoneStrUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordInputViewNew extends LoginView {
    private EditText inputSmsCodeEt, inputPsdEt;
    TextView getSmsCodeTv, countryCodeTv;
    EditText phoneNumberEt;
    /**
     * Created only in show, so startCountDownTimer and hide depend on show having run.
     */
    private CountDownTimer countDownTimer;
    private String pageName;
    private String phoneNumberStr;
    String countryStr;

    public ResetPasswordInputViewNew(String numberStr, String pageName) {
        this.pageName = pageName;
        // Both parts come from PhoneStrUtil, and the country code also feeds the SMS and voice
        // requests until the picker replaces it.
        this.countryStr = PhoneStrUtil.getPhoneCountryCode(numberStr);
        this.phoneNumberStr = PhoneStrUtil.getPhoneNum(numberStr);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onClickAndroidBack() {
        // The back key behaves like the iv_back button.
        LoginController.getInstance().doBack();
    }

    @Override
    public void show() {
        loginDialog.showView(ResourceFinder.getLayoutId(ctx.get(), "gl_view_reset_password"));
        loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_back")).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doBack();
            }
        });
        loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_close")).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doClose();
            }
        });

        inputSmsCodeEt = (EditText) loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "et_reset_psd_sms_code"));
        //发送短信
        getSmsCodeTv = (TextView) loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_reset_psd_get_sms_code"));
        // phoneNumberEt is assigned further down in show. A click can only arrive after show
        // returns, so the field is set by then.
        getSmsCodeTv.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doClickSendSms(ResetPasswordInputViewNew.this,ctx.get(), countryStr + "-" + phoneNumberEt.getText(), "2", false, new ErrorCallback() {
                    @Override
                    public void callback(int code, String msg) {
                        // Code 0 starts the lockout and confirms the send. Any other code shows
                        // the message and re-enables the button with its default label.
                        if (code == 0) {
                            startCountDownTimer();
                            // Only the phone text before the first '#' is shown; with no '#',
                            // split returns the whole text.
                            MySpannableString mySpannableString = new MySpannableString("已发送短信至\n" + phoneNumberEt.getText().toString().split("#")[0]);
                            mySpannableString.setFontStyle(ctx.get(),ResourceFinder.getStyleId(ctx.get(), "gl_bt_assistant_light"), phoneNumberEt.getText().toString());
                            ToastUtil.showMessage(ctx.get(), mySpannableString.toString());
                        } else {
                            ToastUtil.showMessage(ctx.get(), msg);
                            getSmsCodeTv.setEnabled(true);
                            getSmsCodeTv.setText(ResourceFinder.getString(ctx.get(), "gl_get_ver_code"));
                        }
                    }
                });
            }

        });

        countryCodeTv = (TextView) loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_reset_psd_country_code"));
        phoneNumberEt = (EditText) loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "et_reset_psd_input_phone"));
        TextView titleTv = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_pagename"));
        titleTv.setText(pageName);
        countryCodeTv.setText(countryStr);
        phoneNumberEt.setText(phoneNumberStr);
        inputPsdEt = (EditText) loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "et_reset_psd_input_psd"));
        TextView enterGameTv = (TextView) loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_reset_psd_enter_game"));

        List<EditText> list = new ArrayList<>();
        list.add(phoneNumberEt);
        list.add(inputSmsCodeEt);
        list.add(inputPsdEt);
        // BtnBgHelper is given the phone, code and password fields together with the submit
        // button.
        BtnBgHelper.setBtnBg(list, enterGameTv);
        UIKit.initHint(loginDialog, inputPsdEt, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        //立即进入游戏
        enterGameTv.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // The country code is read from countryCodeTv, which the picker keeps equal to
                // countryStr. The code and password are trimmed, but the phone text is not.
                LoginController.getInstance().doResetPwdLogin(ResetPasswordInputViewNew.this, ctx.get(), countryCodeTv.getText().toString() + "-" + phoneNumberEt.getText().toString(), inputSmsCodeEt.getText().toString().trim(), inputPsdEt.getText().toString().trim());
            }
        });

        //发送语音验证码
        TextView verificationCodeTv = (TextView) loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_reset_psd_get_voice_code"));
        verificationCodeTv.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // The same "countryCode-number" string is handed to the dialog and stored on
                // LoginController before the dialog opens.
                VoiceCodeDialog dialog = new VoiceCodeDialog(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"), countryStr + "-" + phoneNumberEt.getText(), "2");
                dialog.setPhoneNumber(countryStr + "-" + phoneNumberEt.getText().toString().trim());
                LoginController.getInstance().setInputPhoneStr(countryStr + "-" + phoneNumberEt.getText().toString().trim());
                dialog.show();
            }
        });

        //选择国际区号
        loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "view_country_code")).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                CountryCodeDialog countryCodeDialog = new CountryCodeDialog(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"), new GetDataCallback() {
                    @Override
                    public void callback(int code, String msg, String data) {
                        // A null or empty choice leaves both the label and countryStr unchanged.
                        if (countryCodeTv != null && !StringUtils.isNull(data)) {
                            countryCodeTv.setText(data);
                            countryStr = data;
                        }
                    }
                });
                countryCodeDialog.show();
            }
        });

        // Counts down Config.SMS_WAIT_TIME seconds with a tick every 1000 ms. The label shows
        // whole seconds left by integer division, so 5999 ms shows "5 '".
        countDownTimer = new CountDownTimer((long) (Config.SMS_WAIT_TIME * 1000), 1000) {
            @Override
            public void onTick(long l) {
                getSmsCodeTv.setText(l / 1000 + " '");
            }

            @Override
            public void onFinish() {
                // When the wait ends, the button is enabled again and its label is restored.
                getSmsCodeTv.setEnabled(true);
                getSmsCodeTv.setText(ResourceFinder.getString(ctx.get(), "gl_get_ver_code"));
            }
        };
    }

    /**
     * Disabling the button first blocks another send until onFinish runs or a failed send
     * re-enables it.
     */
    final void startCountDownTimer() {
        getSmsCodeTv.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void hide() {
        // The timer is null if the page is hidden before show ever ran. Cancelling it stops
        // further ticks from writing to the button after the page is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.hide();
    }
}

/*
 * Shows the SMS step of the deletion flow: the user picks a country code, enters a phone number,
 * requests a text or voice code and submits the code received. Both kinds of request check the
 * number first and store the country-code string in LoginController. The text request is sent
 * through LoginController.doClickSendSms, and the voice request opens a VoiceCodeDialog. A
 * successful text request starts a countdown that keeps the request button disabled. The next-step
 * button sends the bare number and the code to the controller's doCheckDeleSms. show builds the
 * timer and looks up every widget, so it must run before any handler or startCountDownTimer, and
 * hide stops the timer.
 */
package com.galmera.gameplus.deleteaccount.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.deleteaccount.DeleAcctController;
import com.galmera.gameplus.deleteaccount.DeleteAccountDialog;
import com.galmera.gameplus.dialog.CountryCodeDialog;
import com.galmera.gameplus.dialog.VoiceCodeDialog;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.PhoneStrUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

/*
 * 通行证账号申请注销-短信验证界面
 * */
public class DeleAcctSendSmsView extends DeleteAcctView {

    private CountDownTimer countDownTimer;

    EditText etPhone;

    private EditText etSmsCode;

    TextView getSmsCode;

    TextView tvCountryCode;

    /**
     * Joins country code and number with a dash, e.g. "+86" and "123" give "+86-123"; trim only
     * strips the ends of the joined text.
     */
    final String getPhoneStr() {
        return (tvCountryCode.getText() + "-" + etPhone.getText()).trim();
    }

    /**
     * Needs the timer that show creates; the button stays disabled until the timer's onFinish.
     */
    final void startCountDownTimer() {
        getSmsCode.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void init(Context ctx, DeleteAccountDialog dialog) {
        super.init(ctx, dialog);
    }

    @Override
    public void show() {
        // An alias of this, passed to doCheckDeleSms from the next-step handler.
        DeleAcctSendSmsView sendSmsView = this;
        if (deleDialog == null) return;

        deleDialog.replaceShowView("gl_view_writtenoff_send_sms"); //账号注销短信验证视图
        etPhone =deleDialog.findViewById(R.id.et_input_phone);
        etSmsCode = deleDialog.findViewById(R.id.et_sms_code);
        getSmsCode=deleDialog.findViewById(R.id.tv_get_sms_code);
        // A new timer is made on every show, running for the configured wait in seconds with a
        // tick each second; the remaining milliseconds are cut to whole seconds, so 59400 ms left
        // shows 59 '.
        countDownTimer = new CountDownTimer(Config.SMS_WAIT_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getSmsCode.setText(millisUntilFinished / 1000 + " '");
            }

            @Override
            public void onFinish() {
                // When the wait ends the button is re-enabled and gets its default label back.
                getSmsCode.setEnabled(true);
                getSmsCode.setText(ResourceFinder.getString(deleDialog.getContext(), "gl_get_ver_code"));
            }
        };
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work with the phone and code
        // fields of the dialog.
        if (deleDialog.getWindow() != null) {
            deleDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        tvCountryCode = deleDialog.findViewById(R.id.tv_country_code);
        tvCountryCode.setText(PhoneStrUtil.getPhoneCountryCode(""));
        deleDialog.findViewById(R.id.view_country_code).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                CountryCodeDialog countryCodeDialog = new CountryCodeDialog(
                        deleDialog.getContext(),
                        R.style.gl_app_theme_light,
                        new GetDataCallback() {
                            @Override
                            public void callback(int retCode, String retMsg, String selectCountryCodeText) {
                                // A null or empty selection leaves the current code in place.
                                if (tvCountryCode != null && !StringUtils.isNull(selectCountryCodeText)) {
                                    tvCountryCode.setText(selectCountryCodeText);
                                }
                            }
                        }
                );
                countryCodeDialog.show();
            }
        });

        getSmsCode.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                String phone = etPhone.getText().toString().trim();
                // An empty number stops here with a toast; a number that fails the format check
                // for the chosen country code also stops here without a request.
                if (phone.length() == 0) {
                    ToastUtil.showMessage(deleDialog.getContext(), ResourceFinder.getString(deleDialog.getContext(), "gl_input_phone_msg"));
                    return;
                }
                if (PhoneStrUtil.isPhoneFormatWrong(deleDialog.getContext(),
                        tvCountryCode.getText().toString(),
                        etPhone.getText().toString().trim().split("#")
                )) {
                    return;
                }

                // The full country-code string is stored before sending, as the voice-code handler
                // also does.
                LoginController.getInstance().setInputPhoneStr(getPhoneStr());

                // The owner activity is used as the context when the dialog has one, else the
                // dialog's context; the same "7" is given to the voice-code dialog and to
                // doCheckDeleSms.
                LoginController.getInstance().doClickSendSms(   //点击获取验证码按钮
                        DeleAcctSendSmsView.this,
                        deleDialog.getOwnerActivity() == null ? deleDialog.getContext() : deleDialog.getOwnerActivity(),
                        PhoneStrUtil.getPhoneStr(tvCountryCode.getText(), phone),
                        "7",
                        false,
                        new ErrorCallback() {
                            @Override
                            public void callback(int retCode, String retMsg) {
                                // A code of 0 starts the countdown; any other code shows the
                                // message and restores the button with its default label.
                                if (retCode == 0) {
                                    startCountDownTimer();
                                } else {
                                    ToastUtil.showMessage(deleDialog.getContext(), retMsg);
                                    getSmsCode.setEnabled(true);
                                    getSmsCode.setText(ResourceFinder.getString(deleDialog.getContext(), "gl_get_ver_code"));
                                }
                            }
                        }
                );
            }
        });

        deleDialog.findViewById(R.id.tv_get_voice_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same checks as the text request, but the empty-number toast uses a fixed string
                // instead of a resource.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMessage(deleDialog.getContext(), "请输入手机号码。");
                    return;
                }

                if (PhoneStrUtil.isPhoneFormatWrong(deleDialog.getContext(),
                        tvCountryCode.getText().toString(),
                        etPhone.getText().toString().trim().split("#")
                )) {
                    return;
                }

                VoiceCodeDialog voiceCodeDialog = new VoiceCodeDialog(
                        deleDialog.getContext(),
                        R.style.gl_app_theme_light,
                        getPhoneStr(),
                        "7"
                );
                // The number is passed both in the constructor and by setPhoneNumber.
                voiceCodeDialog.setPhoneNumber(getPhoneStr());

                LoginController.getInstance().setInputPhoneStr(getPhoneStr());
                voiceCodeDialog.show();
            }
        });

        TextView nextStepView = deleDialog.findViewById(R.id.tv_next_step);
        nextStepView.setOnClickListener(new View.OnClickListener() { //下一步按钮
            @Override
            public void onClick(View v) {
                // Unlike the code requests, this sends the number as typed, without the country
                // code, together with the trimmed code from etSmsCode.
                DeleAcctController.getInstance().doCheckDeleSms(   //点击下一步按钮
                        sendSmsView,
                        deleDialog.getContext(),
                        etPhone.getText().toString().trim(),
                        etSmsCode.getText().toString().trim(),
                        "7",
                        new ErrorCallback() {
                            @Override
                            public void callback(int retCode, String retMsg) {
                            }
                        }
                );
            }
        });

        ImageView ivClose = deleDialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleAcctController.getInstance().doClose();
            }
        });

        UIKit.initHint(deleDialog, etPhone,R.attr.gl_input_cue);
        UIKit.initHint(deleDialog, etSmsCode,R.attr.gl_input_cue);

        BtnBgHelper.setBtnBg(etPhone,etSmsCode,nextStepView);
    }

    @Override
    public void hide() {
        // The timer is null if show never reached the point where it is built; cancelling stops
        // ticks from changing the label after the page is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.hide();
    }

    @Override
    public void onClickAndroidBack() {

    }
}

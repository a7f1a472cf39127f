/*
 * Runs a phone-binding dialog that neither the back key nor outside taps can close: the user picks
 * a country code, requests an SMS or voice code, then submits phone and code through
 * GamePlus.changeThirdBindPhone. On success it saves the phone under gl_bindphone, sets
 * KEY_LOGIN_CAN_CHANGE_BIND to 0, reports code 0 to the callback and dismisses; the close icon
 * reports code 5 instead. Most buttons route through one onClick that first drops rapid taps and
 * then compares view ids. A CountDownTimer built in init() locks the SMS button after a successful
 * send and is cancelled whenever the dialog is cancelled or dismissed.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrizo.sdk.R;
import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.BaseDialog;
import com.galmera.gameplus.dialog.CountryCodeDialog;
import com.galmera.gameplus.dialog.VoiceCodeDialog;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.FastClickChecker;
import com.galmera.gameplus.utils.PhoneStrUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号切换绑定手机号弹框
 */
public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {
    public static boolean hasShowDialog = false;
    /**
     * Receives 0 with an empty map after a successful bind and 5 when the close icon is tapped;
     * bind results, including the failure toast, are handled only when it is non-null.
     */
    private final ResultCallback callback;
    private static final String TAG = "BindPhoneDialog ";
    /**
     * One checker for all buttons handled in onClick, so a quick tap on any of them right after
     * another is ignored.
     */
    private FastClickChecker checker = new FastClickChecker();
    TextView tvCountryCode;
    TextView getSmsCode;
    private EditText phone;
    private EditText code;
    private CountDownTimer countDownTimer;//计时器

    public BindPhoneDialog(Activity ownerActivity, int themeResId, ResultCallback callback) {
        super(ownerActivity, themeResId);
        this.callback = callback;
        // Outside taps cannot close the dialog; with onKeyDown swallowing back, the close icon and
        // a successful bind are the ways this class closes it.
        this.setOwnerActivity(ownerActivity);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_view_bind_phone);
        // init() must follow setContentView, because every findViewById inside it needs the
        // inflated layout.
        init();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        // Stopping the timer keeps onTick and onFinish from writing to the button after the dialog
        // is gone.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.cancel();
    }

    @Override
    public void dismiss() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    public void init() {
        // Config.SMS_WAIT_TIME is in seconds and becomes milliseconds with one tick per second;
        // for a value of 60, a tick at 45300 ms left shows "45 '".
        countDownTimer = new CountDownTimer(Config.SMS_WAIT_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getSmsCode.setText(millisUntilFinished / 1000 + " '");
            }

            @Override
            public void onFinish() {
                // Only the finish re-enables the button that startCountDownTimer disabled, and
                // restores its label.
                getSmsCode.setEnabled(true);
                getSmsCode.setText(getContext().getResources().getString(R.string.gl_get_ver_code));
            }
        };

        TextView tvBind = (TextView) findViewById(R.id.tv_bind);
        getSmsCode = (TextView) findViewById(ResourceFinder.getId(getContext(), "tv_get_sms_code"));
        getSmsCode.setOnClickListener(this);
        TextView tvVoiceCode = (TextView) findViewById(ResourceFinder.getId(getContext(), "tv_get_voice_code"));
        tvVoiceCode.setOnClickListener(this);
        phone = (EditText) findViewById(ResourceFinder.getId(getContext(), "et_input_phone"));
        code = (EditText) findViewById(ResourceFinder.getId(getContext(), "et_sms_code"));
        UIKit.initHint(this, phone, ResourceFinder.getAttrId(getContext(),"gl_input_cue"));
        UIKit.initHint(this, code, ResourceFinder.getAttrId(getContext(), "gl_input_cue"));
        tvCountryCode = (TextView) findViewById(ResourceFinder.getId(getContext(), "tv_country_code"));
        View view_country_code = findViewById(ResourceFinder.getId(getContext(), "view_country_code"));
        view_country_code.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // A picked country code replaces the prefix label; data that StringUtils.isNull
                // rejects leaves the label unchanged.
                CountryCodeDialog countryCodeDialog = new CountryCodeDialog(getContext(), ResourceFinder.getStyleId(getContext(), "gl_app_theme_light"), new GetDataCallback() {
                    @Override
                    public void callback(int code, String msg, String data) {
                        if (tvCountryCode != null) {
                            if (!StringUtils.isNull(data)) {
                                tvCountryCode.setText(data);
                            }
                        }
                    }
                });
                countryCodeDialog.show();
            }
        });
        ImageView iv_close = (ImageView) findViewById(ResourceFinder.getId(getContext(), "iv_close"));
        iv_close.setOnClickListener(this);
        // The tip row is hidden but still occupies its space.
        findViewById(ResourceFinder.getId(getContext(), "ll_tip")).setVisibility(View.INVISIBLE);
        BtnBgHelper.setBtnBg(phone, code, tvBind);
        tvBind.setOnClickListener(this);
    }


    private String getPhoneStr() {
        // Joins country code and phone with a dash; trim only strips the ends of the joined
        // string, e.g. "+1" and "5550100" give "+1-5550100".
        String s = (tvCountryCode.getText() + "-" + phone.getText()).trim();
        return s;
    }

    @Override
    public void onClick(View view) {
        if(checker.isFastClick()) {
            return;
        }
        // Captured because inside the HttpCallback below, this refers to the callback, not the
        // dialog.
        BindPhoneDialog self = BindPhoneDialog.this;
        if (view.getId() == ResourceFinder.getId(this.getContext(), "tv_get_sms_code")) {
            String s = phone.getText().toString().trim();
            if (!s.isEmpty()) {

                // The phone is split on "#" and checked against the chosen country code; a failed
                // check returns before any request is sent.
                if (PhoneStrUtil.isPhoneFormatWrong(getContext(), tvCountryCode.getText().toString(), phone.getText().toString().trim().split("#"))) {
                    return;
                }

                // The dash-joined phone goes to LoginController, while the SMS request builds its
                // phone string separately through PhoneStrUtil.getPhoneStr.
                LoginController.getInstance().setInputPhoneStr(getPhoneStr());
                LoginController.getInstance().doClickSendSms(this, this.getOwnerActivity(), PhoneStrUtil.getPhoneStr(tvCountryCode.getText(), s), "5", false, new ErrorCallback() {
                    @Override
                    public void callback(int code, String msg) {
                        // Only code 0 starts the countdown; any other code shows the message and
                        // resets the button label and enabled state.
                        if (code == 0) {
                            startCountDownTimer();
                        } else {
                            ToastUtil.showMessage(getContext(), msg);
                            getSmsCode.setEnabled(true);
                            getSmsCode.setText(ResourceFinder.getString(getContext(), "gl_get_ver_code"));
                        }
                    }
                });

            } else {
                ToastUtil.showMessage(getContext(), ResourceFinder.getString(getContext(), "gl_input_phone_msg"));
            }
        } else if (view.getId() == ResourceFinder.getId(getContext(), "tv_bind")) {
            // Submits the trimmed phone field without the country code, plus the trimmed
            // verification code.
            GamePlus.changeThirdBindPhone(this, this.getContext(),
                    phone.getText().toString().trim(), code.getText().toString().trim(), new HttpCallback() {
                        @Override
                        public void callback(int code, String msg, Map<?, ?> data) {
                            Log.d(TAG, "doThirdBindPhone: code: " + code + ", msg: " + msg + ", map: " + data);
                            if (callback != null) {
                                if (code == 0) {
                                    // Saved before notifying the callback, so a listener reading
                                    // these preferences sees the new phone and the flag set to 0.
                                    SharedPreferencesUtil.setSharedPreferences(self.getContext(), "gl_bindphone", phone.getText().toString().trim());
                                    SharedPreferencesUtil.setSharedPreferences(self.getContext(), "KEY_LOGIN_CAN_CHANGE_BIND", 0);
									
                                    callback.callback(code, msg, new HashMap<>());
                                    // The dialog closes only after the callback has run; on
                                    // failure it stays open for another try.
                                    self.dismiss();
                                } else {
                                    Toast.makeText(self.getContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

        } else if (view.getId() == ResourceFinder.getId(getContext(), "tv_get_voice_code")) {
            String s = phone.getText().toString().trim();
            VoiceCodeDialog dialog;
            if (!s.isEmpty()) {

                if (PhoneStrUtil.isPhoneFormatWrong(getContext(), tvCountryCode.getText().toString(), phone.getText().toString().trim().split("#"))) {
                    return;
                }

                // The voice-code dialog receives the dash-joined phone and the same "5" argument
                // the SMS request uses.
                dialog = new VoiceCodeDialog(this.getContext(), ResourceFinder.getStyleId(this.getContext(), "gl_app_theme_light"), getPhoneStr(), "5");
                dialog.setPhoneNumber(getPhoneStr());

                LoginController.getInstance().setInputPhoneStr(getPhoneStr());
                dialog.show();
            } else {
                ToastUtil.showMessage(getContext(), "请输入手机号码。");
            }
        } else if (view.getId() == ResourceFinder.getId(getContext(), "view_country_code")) {
            {
                BaseDialog dialog = new CountryCodeDialog(this.getContext(), ResourceFinder.getStyleId(this.getContext(), "gl_app_theme_light"), new GetDataCallback() {
                    @Override
                    public void callback(int code, String msg, String data) {
                        if (tvCountryCode != null) {
                            if (!StringUtils.isNull(data)) {
                                tvCountryCode.setText(data);
                            }
                        }
                    }
                });
                dialog.show();
            }
        } else if (view.getId() == ResourceFinder.getId(getContext(), "iv_close")) {
            // Closing reports code 5 with an empty map before dismissing, so the caller learns the
            // bind was abandoned.
            callback.callback(5, "换绑取消。", new HashMap<>(0));
            this.dismiss();
        }
    }

    private void startCountDownTimer() {
        // Disabling first means taps during the countdown do nothing until onFinish re-enables the
        // button.
        getSmsCode.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回遮罩
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the dialog open; other keys go to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

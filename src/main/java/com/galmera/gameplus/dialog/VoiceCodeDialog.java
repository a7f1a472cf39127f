/*
 * onCreate shows the number and wires the close icon and the request button. Each request disables
 * the button. On code 0 the tip switches to the second text and the countdown shows the seconds
 * left on the button before re-enabling it. Any other code shows the message and re-enables the
 * button straight away. Which LoginController method sends the request depends on Config.ptLogin
 * and smsType, and onStop cancels the countdown.
 */
package com.galmera.gameplus.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.log.Log;

/**
 * Asks for the verification code by phone call (voiceMsg=1) for the given number and SMS type.
 * With Config.VOICE_BUTTON the user starts the call with the button, otherwise it is asked for as
 * soon as the dialog opens. The button waits Config.VOICE_WAIT_TIME seconds before a new request.
 */
public class VoiceCodeDialog extends BaseDialog {
    private static final String TAG = "VoiceCodeDialog";
    /**
     * Not final: setPhoneNumber changes the number used by later requests, but the number on
     * screen is set only once, in onCreate.
     */
    private String phoneStr;
    private final String smsType;
    private CountDownTimer countDownTimer;

    public VoiceCodeDialog(Context context, int themeResId, String phoneStr, String smsType) {
        super(context, themeResId);
        this.phoneStr = phoneStr;
        this.smsType = smsType;
    }

    public void setPhoneNumber(String phoneStr) {
        this.phoneStr = phoneStr;
    }

    @Override
    public String getPageName() {
        // Replaces the class name that BaseDialog would otherwise log at page start and end.
        return "语音验证码";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_dialog_voice_code);
        final TextView tvTip = findViewById(R.id.tv_voice_tip);
        final TextView tvGetCode = findViewById(R.id.tv_get_voice_code);
        // An empty configured tip keeps the layout's own text.
        if (!StringUtils.isEmpty(Config.VOICE_TIP_ONE)) {
            tvTip.setText(Config.VOICE_TIP_ONE);
        }
        ((TextView) findViewById(R.id.tv_voice_phone)).setText(phoneStr);
        findViewById(R.id.iv_close).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                cancel();
            }
        });
        // Built in onCreate, before either path that calls sendVoiceCode, so countDownTimer is set
        // before any request can finish.
        countDownTimer = new CountDownTimer(Config.VOICE_WAIT_TIME * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds, truncated: with 59,400 ms left the button reads 59 '.
                tvGetCode.setText(millisUntilFinished / 1000 + " '");
            }

            @Override
            public void onFinish() {
                // The ticks leave the button disabled; only the end of the countdown or a failed
                // request enables it again.
                tvGetCode.setEnabled(true);
                tvGetCode.setText(R.string.gl_get_voice_code);
            }
        };
        tvGetCode.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                sendVoiceCode(tvTip, tvGetCode);
            }
        });
        // Runs after the timer and listeners are set up, so the automatic request can use both.
        if (!Config.VOICE_BUTTON) {
            sendVoiceCode(tvTip, tvGetCode);
        }
    }

    private void sendVoiceCode(final TextView tvTip, final TextView tvGetCode) {
        // Disabled before sending, so the button cannot start another request while this one runs.
        tvGetCode.setEnabled(false);
        ErrorCallback callback = new ErrorCallback() {
            @Override
            public void callback(int code, String msg) {
                Log.debug(TAG, "voice code callback, code = " + code + ", msg = " + msg);
                if (code == 0) {
                    tvTip.setText(StringUtils.isEmpty(Config.VOICE_TIP_TWO)
                            ? getContext().getString(R.string.gl_voice_tip_two) : Config.VOICE_TIP_TWO);
                    // The wait starts only after a successful request; a failure re-enables the
                    // button with no wait.
                    countDownTimer.start();
                } else {
                    ToastUtil.showMessage(getContext(), msg);
                    tvGetCode.setEnabled(true);
                }
            }
        };
        // The "other account" login sends its login codes through the account SMS request.
        if (Config.ptLogin && "4".equals(smsType)) {
            LoginController.getInstance().doClickSendSmsPt(this, getContext(), phoneStr, smsType, true, callback);
        } else {
            LoginController.getInstance().doClickSendSms(this, getContext(), phoneStr, smsType, true, callback);
        }
    }

    @Override
    public void onStop() {
        // Null only if onCreate never ran. Cancelling stops the ticks from updating the button
        // after the dialog stops.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }
}

/*
 * Lets a third-party account change its bound phone number in a standalone dialog that reuses the
 * bind-phone layout. onCreate sets the layout and then calls init(), which builds the SMS
 * countdown and routes the buttons to onClick; onClick picks its branch by view id after a
 * fast-click check. A successful change stores the new number and reports code 0 to the
 * ResultCallback, and the close icon reports 5. The back key is swallowed, so only those two paths
 * close the dialog through the UI. cancel() and dismiss() both stop the countdown.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.BaseDialog;
import com.galmera.gameplus.dialog.CountryCodeDialog;
import com.galmera.gameplus.dialog.VoiceCodeDialog;
import com.galmera.gameplus.impl.ServerApi;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeBindPhoneDialog extends BaseDialog implements View.OnClickListener {

	private static final String TAG = "ChangeBindPhoneDialog";
	private EditText phone;
	private EditText code;
	private CountDownTimer countDownTimer;
	private final FastClickChecker checker = new FastClickChecker();
	/**
	 * Receives 0 with an empty map after a successful change, or 5 when the close icon is tapped.
	 */
	private final ResultCallback callback;

	public ChangeBindPhoneDialog(Activity activity, int theme, ResultCallback callback) {
		super(activity, theme);
		this.callback = callback;
		setOwnerActivity(activity);
		// Touches outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false);
	}


	TextView tvCountryCode;
	/**
	 * Unlike the login view, there is no ptLogin branch: the result is always the country code,
	 * "-", then the phone text.
	 */
	private String getPhoneStr() {
		String phoneStr = tvCountryCode.getText() + "-"
				+ phone.getText();
		return phoneStr.trim();
	}
	
	TextView getSmsCode;
	private void startCountDownTimer() {
		getSmsCode.setEnabled(false);
		countDownTimer.start();
	}

	/**
	 * Both cancel and dismiss stop the timer, so no tick writes to the label after the dialog
	 * closes either way.
	 */
	@Override
	public void cancel() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.cancel();
	}

	@Override
	public void dismiss() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.dismiss();
	}

	public void init() {
		// Uses the same timing and label format as the login bind view: Config.SMS_WAIT_TIME
		// seconds, ticking each second.
		countDownTimer = new CountDownTimer(Config.SMS_WAIT_TIME * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getSmsCode.setText(millisUntilFinished / 1000 + " '");
			}

			@Override
			public void onFinish() {
				getSmsCode.setEnabled(true);
				getSmsCode.setText(ResourceFinder.getString(getContext(), "gl_get_ver_code"));
			}
		};
		
		TextView tvSubmit = findViewById(ResourceFinder.getId(
				getContext(), "tv_bind"));

		getSmsCode = findViewById(ResourceFinder.getId(
				getContext(), "tv_get_sms_code"));
		getSmsCode.setOnClickListener(this);

		TextView voiceCodeButton = findViewById(ResourceFinder.getId(
				getContext(), "tv_get_voice_code"));
		voiceCodeButton.setOnClickListener(this);
		
		phone = findViewById(ResourceFinder.getId(
				getContext(), "et_input_phone"));
		code = findViewById(ResourceFinder.getId(
				getContext(), "et_sms_code"));
		UIKit.initHint(this, phone, ResourceFinder.getAttrId(getContext(), "gl_input_cue"));
		UIKit.initHint(this, code, ResourceFinder.getAttrId(getContext(), "gl_input_cue"));

		tvCountryCode = findViewById(ResourceFinder.getId(
				getContext(), "tv_country_code"));
		findViewById(ResourceFinder.getId(
				getContext(), "view_country_code"));
		// The country code picker has its own NoFastClickListener instead of this dialog, so
		// clicks on it skip the checker in onClick.
		findViewById(R.id.view_country_code).setOnClickListener(new NoFastClickListener() {
			@Override
			public void onNoFastClick(View view) {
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

		ImageView ivClose = findViewById(R.id.iv_close);
		ivClose.setOnClickListener(this);

		View llTip = findViewById(R.id.ll_tip);
		// INVISIBLE hides the tip but keeps the layout space it takes up.
		llTip.setVisibility(View.INVISIBLE);

		List<EditText> phoneEditList = new ArrayList<>();
		phoneEditList.add(phone);
		phoneEditList.add(code);
		// The submit listener is attached after BtnBgHelper has linked the button to both fields.
		BtnBgHelper.setBtnBg(phoneEditList,tvSubmit);
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click that falls inside the checker's window is dropped for every button routed
		// here.
		if (checker.isFastClick()) {
			return;
		}

		LoginController controller = LoginController.getInstance();
		// Branches compare the clicked id with R.id constants, except the voice button, whose id
		// is looked up through ResourceFinder.
		if (v.getId() == R.id.tv_get_sms_code) {
			final String phoneStr = phone.getText().toString().trim();
			if (phoneStr.isEmpty()) {
				ToastUtil.showMessage(getContext(),
						ResourceFinder.getString(getContext(), "gl_input_phone_msg"));
				return;
			}
			if (PhoneStrUtil.isPhoneFormatWrong(
					getContext(), tvCountryCode.getText().toString(),
					phone.getText().toString().trim().split("#"))) {
				return;
			}
			controller.setInputPhoneStr(getPhoneStr());
			// Same flow as the bind view, but with the type "6" and the owner activity passed as
			// the context.
			controller.doClickSendSms(this, getOwnerActivity(), PhoneStrUtil.getPhoneStr(tvCountryCode.getText(), phoneStr), "6",
					false, new ErrorCallback() {

				@Override
				public void callback(int code, String msg){
					if (code == 0) {
						startCountDownTimer();
					} else {
						ToastUtil.showMessage(getContext(), msg);
						getSmsCode.setEnabled(true);
						getSmsCode.setText(ResourceFinder.getString(getContext(), "gl_get_ver_code"));
					}
				}
			});

		} else if (v.getId() == R.id.tv_bind) {
			final ChangeBindPhoneDialog dialog = this;
			// On code 0 the new phone is stored under "gl_bindphone", KEY_LOGIN_CAN_CHANGE_BIND is
			// set to 0, the caller gets code 0, and the dialog is dismissed. On any other code a
			// toast shows msg and the dialog stays open.
			HttpCallback onBindCallback = new HttpCallback() {

				@Override
				public void callback(int code, String msg, Map<?, ?> map) {
					Log.d(TAG, "doThirdBindPhone: code: " + code + ", msg: " + msg + ", map: " + map);
					if (code == 0) {
						SharedPreferencesUtil.setSharedPreferences(getContext(), "gl_bindphone",
								phone.getText().toString().trim());
						SharedPreferencesUtil.setSharedPreferences(getContext(), "KEY_LOGIN_CAN_CHANGE_BIND",
								0);
						callback.callback(0, "换绑成功。", new HashMap(0));
						dialog.dismiss();
					} else {
						Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
					}
				}
			};
			// Sends the trimmed phone text without the country code, along with the entered SMS
			// code.
			ServerApi.thirdAccountChangePhone(this, getContext(), phone.getText().toString().trim(), code.getText().toString().trim(), onBindCallback);
			
		} else if (v.getId() == ResourceFinder.getId(getContext(), "tv_get_voice_code")) {
			if (TextUtils.isEmpty(phone.getText().toString().trim())) {
				ToastUtil.showMessage(getContext(), "请输入手机号码。");
				return;
			}
			if (PhoneStrUtil.isPhoneFormatWrong(
					getContext(), tvCountryCode.getText().toString(),
					phone.getText().toString().trim().split("#"))) {
				return;
			}
			// The voice dialog gets the combined number twice, and the controller stores it before
			// the dialog is shown.
			VoiceCodeDialog voiceCodeDialog = new VoiceCodeDialog(getContext(), R.style.gl_app_theme_light, getPhoneStr(),
					"6");
			voiceCodeDialog.setPhoneNumber(getPhoneStr());
			LoginController.getInstance().setInputPhoneStr(getPhoneStr());
			voiceCodeDialog.show();
		} else if (v.getId() == R.id.view_country_code) {
			CountryCodeDialog countryCodeDialog = new CountryCodeDialog(
					getContext(),
					ResourceFinder.getStyleId(getContext(), "gl_app_theme_light"),
					new GetDataCallback(){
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
		} else if (v.getId() == R.id.iv_close) {
			// The caller gets code 5 before the dialog dismisses itself.
			callback.callback(5, "换绑取消。", new HashMap(0));
			ChangeBindPhoneDialog.this.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init(), because init() finds every view by id.
		setContentView(R.layout.gl_view_bind_phone);
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key cannot close this dialog
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {

		super.show();
	}

}

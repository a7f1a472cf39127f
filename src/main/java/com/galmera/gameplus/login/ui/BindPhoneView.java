/*
 * Runs the phone-binding step for a third-party account inside the shared login dialog. show()
 * inflates the layout, builds the SMS countdown and wires the handlers for SMS code, voice code,
 * country code, bind, refuse and close; hide() stops the countdown. The constructor sets the
 * global LoginData.isSndaIdThirdAcct flag, and the Android back key or the close icon clears it.
 * The handlers read phone and tvCountryCode, which are assigned later in show(), so they work only
 * on clicks that come after show() returns.
 */
package com.galmera.gameplus.login.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

public class BindPhoneView extends LoginView {

	private static final String TAG = "BindPhoneDialog ";
	public static boolean hasShowDialog = false;
	private EditText phone;
	private EditText code;
	/**
	 * Phone number from the caller; show() copies it into the phone field only when it is non-null
	 * and non-empty.
	 */
	private String mBindedPhone = "";
	/**
	 * Stays null until show() runs, which is why hide() checks it before cancelling.
	 */
	private CountDownTimer countDownTimer;
	
	public BindPhoneView(String bindedPhone) {
		super();
		// The flag stays set while this view is active; only onClickAndroidBack and the close icon
		// reset it here.
		LoginData.isSndaIdThirdAcct = true;
		this.mBindedPhone = bindedPhone;
	}

	@Override
	public void onClickAndroidBack() {
		LoginData.isSndaIdThirdAcct = false;
	}

	

	TextView tvCountryCode;
	/**
	 * With country code text "+1" and phone "5550100" this returns "+1-5550100". When
	 * Config.ptLogin is set it returns only the phone text. trim() applies to the joined string,
	 * so spaces inside it are kept.
	 */
	private String getPhoneStr() {
		String phoneStr = tvCountryCode.getText() + "-"
				+ phone.getText();
		if (Config.ptLogin) {
			phoneStr = phone.getText().toString();
		}
		return phoneStr.trim();
	}
	
	TextView getSmsCode;
	/**
	 * Requires show() to have built countDownTimer. Disabling the button blocks repeat requests
	 * until onFinish enables it again.
	 */
	private void startCountDownTimer() {
		getSmsCode.setEnabled(false);
		countDownTimer.start();
	}

	/**
	 * Cancelling here stops onTick and onFinish from writing to a view that is no longer shown.
	 */
	public void hide() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.hide();
    }
	@Override
	public void show() {
		super.show();
		loginDialog.showView(R.layout.gl_view_bind_phone);
		// Runs for Config.SMS_WAIT_TIME seconds and ticks once a second. The label uses integer
		// division, so 59500 ms left shows "59 '".
		countDownTimer = new CountDownTimer(Config.SMS_WAIT_TIME * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getSmsCode.setText(millisUntilFinished / 1000 + " '");
			}

			@Override
			public void onFinish() {
				getSmsCode.setEnabled(true);
				getSmsCode.setText(ResourceFinder.getString(ctx.get(), "gl_get_ver_code"));
			}
		};
		
		TextView tvBind = (TextView) loginDialog
				.findViewById(ResourceFinder.getId(ctx.get(), "tv_bind"));
		tvBind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Binding sends the trimmed phone text without the country code, unlike the SMS
				// request. This handler only logs the error callback.
				LoginController.getInstance().doThirdBindPhone(BindPhoneView.this, ctx.get(), phone.getText().toString().trim(), code.getText().toString().trim(), new ErrorCallback() {
					
					@Override
					public void callback(int code, String msg) {
						Log.i("BindPhoneView", "code = " + code + ", msg = " + msg);
					}
				});
			}
		});

		getSmsCode = (TextView) loginDialog
				.findViewById(ResourceFinder.getId(ctx.get(), "tv_get_sms_code"));
		getSmsCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneStr = phone.getText().toString().trim();
				// The empty check comes first, so the format check never sees an empty number.
				if (phoneStr.length() == 0) {
					ToastUtil.showMessage(ctx.get(),
							ResourceFinder.getString(ctx.get(), "gl_input_phone_msg"));
					return;
				}
				// The phone text is split on "#" and the pieces go to the format check together
				// with the country code. On a format error the handler simply returns.
				if (PhoneStrUtil.isPhoneFormatWrong(
						ctx.get(), tvCountryCode.getText().toString(),
						phone.getText().toString().trim().split("#"))) {
					return;
				}
				// The controller stores the combined "code-phone" string before the request goes
				// out.
				LoginController.getInstance().setInputPhoneStr(getPhoneStr());
				// Requests the SMS with the fixed type "5". Code 0 starts the countdown; any other
				// code shows msg and restores the button's label and enabled state.
				LoginController.getInstance().doClickSendSms(BindPhoneView.this, ctx.get(), PhoneStrUtil.getPhoneStr(tvCountryCode.getText(), phoneStr), "5", false, new ErrorCallback() {
					
					@Override
					public void callback(int code, String msg){
						if (code == 0) {
							startCountDownTimer();
						} else {
							ToastUtil.showMessage(ctx.get(), msg);
							getSmsCode.setEnabled(true);
							getSmsCode.setText(ResourceFinder.getString(ctx.get(), "gl_get_ver_code"));
						}
					}
				});

			}
		});

		TextView voiceCodeButton = (TextView) loginDialog
				.findViewById(ResourceFinder.getId(ctx.get(), "tv_get_voice_code"));
		voiceCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(phone.getText().toString().trim())) {
					ToastUtil.showMessage(ctx.get(), "请输入手机号码。");
					return;
				}
				if (PhoneStrUtil.isPhoneFormatWrong(
						ctx.get(), tvCountryCode.getText().toString(),
						phone.getText().toString().trim().split("#"))) {
					return;
				}
				// The voice dialog receives the same getPhoneStr() value in its constructor and
				// through setPhoneNumber.
				VoiceCodeDialog voiceCodeDialog = new VoiceCodeDialog(ctx.get(),
						ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"), getPhoneStr(),
						"5");
				voiceCodeDialog.setPhoneNumber(getPhoneStr());
				LoginController.getInstance().setInputPhoneStr(getPhoneStr());
				voiceCodeDialog.show();
			}
		});
		
		phone = (EditText) loginDialog.findViewById(R.id.et_input_phone);
		code = (EditText) loginDialog.findViewById(R.id.et_sms_code);
		UIKit.initHint(loginDialog, phone, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
		UIKit.initHint(loginDialog, code, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
		
		if (mBindedPhone != null && !mBindedPhone.isEmpty()) {
			phone.setText(mBindedPhone);
		}
		
		tvCountryCode = (TextView) loginDialog.findViewById(R.id.tv_country_code);
		View viewCountryCode = loginDialog.findViewById(R.id.view_country_code);
		viewCountryCode.setOnClickListener(new NoFastClickListener() {
			@Override
			public void onNoFastClick(View view) {
				CountryCodeDialog countryCodeDialog = new CountryCodeDialog(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"), new GetDataCallback() {

					@Override
					public void callback(int code, String msg, String data) {
						// A null or empty selection leaves the current country code in place.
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


		final CheckBox cbNoRemind = (CheckBox) loginDialog.findViewById(R.id.cb_no_remind);
		TextView tvNoRemind = (TextView) loginDialog.findViewById(R.id.tv_no_remind);
		// The label shows the stored day count, or 0 when none is stored, followed by a fixed
		// suffix.
		tvNoRemind.setText(SharedPreferencesUtil.getSharedPreferencesValue(ctx.get(), "KEY_THIRD_BIND_PHONE_REFUSE_DAYS", 0) + "日内不再提示");

		TextView tvRefuse = (TextView) loginDialog.findViewById(R.id.tv_refuse);
		tvRefuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This runs only when login info exists. Both branches store the current time
				// under the bare user id key; only the userId + "isCheckRefuse" flag differs with
				// the checkbox. doCloseView runs either way.
				if (LoginData.getLoginInfo(ctx.get()) != null) {
					if (cbNoRemind.isChecked()) {
						String userId = LoginController.getInstance().getLoginUserId();
						SharedPreferencesUtil.setSharedPreferences(ctx.get(), userId + "isCheckRefuse", true);
						SharedPreferencesUtil.setSharedPreferences(ctx.get(), userId,
								System.currentTimeMillis());
					} else {
						String userId = LoginController.getInstance().getLoginUserId();
						SharedPreferencesUtil.setSharedPreferences(ctx.get(), userId + "isCheckRefuse", false);
						SharedPreferencesUtil.setSharedPreferences(ctx.get(), userId,
								System.currentTimeMillis());
					}
				}
				LoginController.getInstance().doCloseView();
			}
		});


		ImageView ivClose = (ImageView) loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_close"));
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LoginData.isSndaIdThirdAcct = false;
				// Unlike refuse, close writes only the timestamp, and only when the box is
				// checked. It then calls doClose rather than doCloseView.
				if (cbNoRemind.isChecked()) {
					String userId = LoginController.getInstance().getLoginUserId();
					SharedPreferencesUtil.setSharedPreferences(ctx.get(), userId,
							System.currentTimeMillis());
				}
				LoginController.getInstance().doClose();
			}
		});

		View llTip = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "ll_tip"));
		// A missing KEY_LOGIN_SKIP_BIND reads as 0, so the tip is hidden unless a non-zero value
		// was stored.
		if(SharedPreferencesUtil.getSharedPreferencesValue(ctx.get(), "KEY_LOGIN_SKIP_BIND", 0)==0){
			llTip.setVisibility(View.GONE);
		}

		// Ties the bind button's background to the two input fields.
		BtnBgHelper.setBtnBg(phone,code,tvBind);

	}

}

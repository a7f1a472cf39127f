/*
 * Shows a login-dialog page where a third-party account holder enters a real name, an ID number, a
 * phone number and an SMS code, then hands all four trimmed values to
 * LoginController.doThirdFillRealBindPHone. The constructor raises the shared
 * LoginData.isSndaIdThirdAcct flag, and the back and close handlers clear it before handing
 * navigation to the controller. The SMS button checks the phone input, stores a phone string in
 * the controller and requests a code. On a zero error code it disables itself while a
 * CountDownTimer shows the remaining seconds, and hide cancels that timer.
 */
package com.galmera.gameplus.login.ui;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.dialog.CountryCodeDialog;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.PhoneStrUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方账号登陆 - 未绑定通行证ID, 填写实名信息和绑定手机号
 */
public class FillRealBindPhoneInfoView extends LoginView {
    private EditText realNameEt;
    private EditText idEt;
    private EditText phone;
    private EditText code;
    /**
     * Package-private so the timer callbacks and the send-SMS result callback can update the label
     * and its enabled state.
     */
    TextView getSmsCode;

    /**
     * Decides both whether the back arrow is visible and whether the hardware back key does
     * anything on this page.
     */
    private boolean hasBack = false;//是否有返回按钮

    public FillRealBindPhoneInfoView(boolean resolveId, boolean hasBack) {
        // The flag is raised when the page is built, before show; only the back and close paths in
        // this class reset it.
        LoginData.isSndaIdThirdAcct = true;
        this.hasBack = hasBack;
    }

    @Override
    public String getPageName() {
        return "实名认证加绑定手机页面";
    }

    @Override
    public void onClickAndroidBack() {
        // With no back button the hardware back key is ignored entirely, so the third-party flag
        // stays set and the page remains.
        if (hasBack) {
            LoginData.isSndaIdThirdAcct = false;
            LoginController.getInstance().doBack();
        }
    }

    @Override
    public void show() {
        super.show();
        loginDialog.showView(R.layout.gl_view_realname_bind);

        //返回
        View backBtn = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_back"));
        backBtn.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginData.isSndaIdThirdAcct = false;//去除该标志位
                LoginController.getInstance().doBack();
            }
        });
        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the header does not
        // shift when back is disabled.
        backBtn.setVisibility(hasBack ? View.VISIBLE : View.INVISIBLE);
        //关闭
        View closeBtn = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_close"));
        closeBtn.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginData.isSndaIdThirdAcct = false;//去除该标志位
                //走关闭页面事件
                LoginController.getInstance().doClose();
            }
        });
        //填写用户真实姓名
        realNameEt = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "et_fill_real_name"));
        //身份证号码
        idEt = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "et_fill_id"));
        //设置输入框hint默认字体
        UIKit.initHint(loginDialog, realNameEt, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        UIKit.initHint(loginDialog, idEt, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        //确定按钮
        final TextView confirmButton = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_confirm_real_name"));
        // The confirm button is first bound to the two identity fields only; show binds it again
        // at the end with all four inputs.
        BtnBgHelper.setBtnBg(idEt, realNameEt, confirmButton);
        //说明Toast按钮
        View toastBtn = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_fill_name_toast"));
        toastBtn.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                new CommonDialog.Builder(ctx.get())
                        .setDescribe0(Config.SERVER_REAL_INFO_TIP)
                        .setConfirmStr("我知道了")
                        .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View which) {
                                dialog.cancel();
                            }
                        })
                        .create().show();
            }
        });
        //确定按钮点击
        confirmButton.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // phone and code are assigned further down in show, but this click can only fire
                // after show returns, so both are set by then.
                LoginController.getInstance().doThirdFillRealBindPHone(FillRealBindPhoneInfoView.this, FillRealBindPhoneInfoView.this.ctx.get(), realNameEt.getText().toString().trim(),
                        idEt.getText().toString().trim(), phone.getText().toString().trim(), code.getText().toString().trim(),
                        new ErrorCallback() {
                            @Override
                            public void callback(int error_code, String descrip) {

                            }
                        });
            }
        });

        //发送验证码
        countDownTimer = new CountDownTimer(Config.SMS_WAIT_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds, e.g. 59400 ms gives "59 '"; the
                // total is Config.SMS_WAIT_TIME seconds times 1000, ticking every 1000 ms.
                getSmsCode.setText(millisUntilFinished / 1000 + " '");
            }

            @Override
            public void onFinish() {
                // Re-enables the button that startCountDownTimer disabled and restores the
                // original label text.
                getSmsCode.setEnabled(true);
                getSmsCode.setText(ResourceFinder.getString(ctx.get(), "gl_get_ver_code"));
            }
        };
        // Assigned after the timer is created; that is harmless because the timer callbacks only
        // run once startCountDownTimer is called from a click.
        getSmsCode = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_get_sms_code"));
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phoneStr = phone.getText().toString().trim();
                // An empty number is rejected with a toast before the format check, so
                // PhoneStrUtil never receives an empty input.
                if (phoneStr.isEmpty()) {
                    ToastUtil.showMessage(ctx.get(), ResourceFinder.getString(ctx.get(), "gl_input_phone_msg"));
                    return;
                }

                // The phone text is split on '#', so a number without '#' reaches the format check
                // as a one-element array; a wrong format returns without any request.
                if (PhoneStrUtil.isPhoneFormatWrong(ctx.get(), tvCountryCode.getText().toString(),
                        phone.getText().toString().trim().split("#"))) {
                    return;
                }

                // The controller stores the form built by getPhoneStr, which depends on
                // Config.ptLogin, while the send request gets the PhoneStrUtil form of country
                // code plus number.
                LoginController.getInstance().setInputPhoneStr(getPhoneStr());
                LoginController.getInstance().doClickSendSms(loginDialog, ctx.get(), PhoneStrUtil.getPhoneStr(tvCountryCode.getText(), phoneStr), "5", false,
                        new ErrorCallback() {
                            @Override
                            public void callback(int error_code, String descrip) {
                                // Zero starts the countdown; any other code shows the server
                                // description and puts the button back in its clickable state with
                                // the default label.
                                if (error_code == 0) {
                                    startCountDownTimer();
                                } else {
                                    ToastUtil.showMessage(ctx.get(), descrip);
                                    getSmsCode.setEnabled(true);
                                    getSmsCode.setText(ResourceFinder.getString(ctx.get(), "gl_get_ver_code"));
                                }
                            }
                        });
            }
        });
        //填写手机号
        phone = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "et_input_phone"));
        //验证码
        code = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "et_sms_code"));
        //设置输入框hint默认字体
        UIKit.initHint(loginDialog, phone, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        UIKit.initHint(loginDialog, code, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));

        //国际电话区号
        tvCountryCode = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_country_code"));
        View countryCodeView = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "view_country_code"));
        countryCodeView.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                CountryCodeDialog countryCodeDialog = new CountryCodeDialog(ctx.get(),
                        ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"), new GetDataCallback() {
                    @Override
                    public void callback(int error_code, String descrip, String cellphone) {
                        // Only a non-empty value picked in the dialog replaces the current country
                        // code; otherwise the previous code is kept.
                        if (tvCountryCode != null) {
                            if (!StringUtils.isNull(cellphone)) {
                                tvCountryCode.setText(cellphone);
                            }
                        }
                    }
                });
                countryCodeDialog.show();
            }
        });

        /*---------------------------按钮状态监听---------------------------*/

        List<EditText> list = new ArrayList<>();
        list.add(phone);
        list.add(code);
        list.add(realNameEt);
        list.add(idEt);

        // All four inputs are registered with the confirm button, replacing the name-and-ID-only
        // binding made earlier.
        BtnBgHelper.setBtnBg(list, confirmButton);
    }

    /**
     * Created only inside show, so it is null if hide runs first, which is why hide checks for
     * null.
     */
    private CountDownTimer countDownTimer;
    TextView tvCountryCode;

    @Override
    public void hide() {
        // Cancelling stops the ticks, so a running countdown no longer updates the label after the
        // page is hidden.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.hide();
    }

    private void startCountDownTimer() {
        // Disabling the button before starting the timer blocks repeated send requests during the
        // wait; onFinish re-enables it.
        getSmsCode.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * 获取输入的手机号码
     */
    private String getPhoneStr() {
        String phoneStr = null;
        // With ptLogin the trimmed number is used alone; otherwise country code and number are
        // joined with '-', e.g. "+1" and " 555 " become "+1- 555" after the final trim, which does
        // not touch the inner space.
        if (Config.ptLogin) {
            phoneStr = phone.getText().toString().trim();
        } else {
            phoneStr = tvCountryCode.getText() + "-" + phone.getText();
        }
        return phoneStr.trim();
    }
}

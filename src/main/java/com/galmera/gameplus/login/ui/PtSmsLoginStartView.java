/*
 * Drives the SMS login screen inside the login dialog, and lets the same layout switch in place
 * into a phone-registration mode. show() inflates the layout, wires every button and keeps the
 * views in local variables that the listeners capture. After that, isRegisterV decides how the
 * account string is built, which hint and prompt appear and which controls are visible. Sending a
 * code goes from getSmsCode to LoginController, whose callback reaches smsCodeStatusRefresh and
 * starts the resend countdown. Entering the game and every third-party login first require the
 * agreement checkbox to be ticked; otherwise the agreement dialog opens.
 */
package com.galmera.gameplus.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.adapter.LoginIconAdapter;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.AgreementDialog;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.dialog.CountryCodeDialog;
import com.galmera.gameplus.dialog.VoiceCodeDialog;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.listener.NoFastClickListenerGLog;
import com.galmera.gameplus.listener.TextInItemClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.LoginDialog;
import com.galmera.gameplus.login.model.LoginIconModel;
import com.galmera.gameplus.login.thirdLogin.DaoyuLogin;
import com.galmera.gameplus.login.thirdLogin.QQLogin;
import com.galmera.gameplus.login.thirdLogin.WeGameLogin;
import com.galmera.gameplus.login.thirdLogin.WeiXinLogin;
import com.galmera.gameplus.login.thirdLogin.WeiboLogin;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.ColorHelper;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.MySpannableString;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The field values set in show() live only until the next show(), which reassigns them.
 */
public class PtSmsLoginStartView extends LoginView {
    /**
     * Created anew in each show() to drive the resend-button countdown; hide() cancels it so ticks
     * stop once the view is gone.
     */
    public CountDownTimer countDownTimer;
    public TextView enterGame;
    public EditText code;
    /**
     * Phone number handed in at construction; it prefills the input on show and again whenever
     * login mode is entered with publicLoginCallFirst true.
     */
    private final String phoneStr;
    public boolean isRegisterV;// 是否是注册界面
    /**
     * Keyed by configuration name; the value is passed to LoginIconModel as its second argument,
     * next to the label.
     */
    private final Map<String, String> originIconNameMap = new HashMap<>(8);
    /**
     * Display labels per configuration name; the switch in the icon click handler compares against
     * these exact strings, so a label changed here needs the matching case changed too.
     */
    private final Map<String, String> originIconTextMap = new HashMap<>(8);
    /**
     * Configuration names this view knows how to render; entries of Config.LOGIN_ICONS that are
     * not in this list are dropped.
     */
    private final ArrayList<String> originIcConfigNames = new ArrayList<>();

    /**
     * Only stores the phone; all view setup waits for init() and show().
     */
    public PtSmsLoginStartView(String phoneStr) {
        this.phoneStr = phoneStr;
    }

    /**
     * 根据注册界面或登陆界面，确定获取验证码手机号
     * 注册要区分国家码
     */
    final String getInputAcctStr(TextView tvCode, EditText et){
        // In register mode the country code is joined to the number; in login mode the field text
        // is used alone, trimmed.
        return isRegisterV ? getPhoneStr(tvCode.getText(), et.getText()) : et.getText().toString().trim();
    }

    /**
     * 拼接注册帐号（区分国家码）
     *
     * @return String
     */
    private static String getPhoneStr(CharSequence tvCountryCode, CharSequence etPhoneText) {
        // The "+86" code is left off, so "+86" with " 13800000000 " gives "13800000000", while
        // "+1" with "5551234" gives "+15551234".
        if ("+86".equals(tvCountryCode.toString().trim())) {
            return etPhoneText.toString().trim();
        } else {
            return tvCountryCode.toString().trim() + etPhoneText.toString().trim();
        }
    }

    /**
     * Left empty, so this view does nothing of its own when back is pressed.
     */
    @Override
    public void onClickAndroidBack() {

    }

    private void showOtherLogin(View viewSelectLoginWay) {
        // Visible only when Config.LOGIN_ICONS has at least one entry; a null or empty array hides
        // the grid.
        viewSelectLoginWay.setVisibility(Config.LOGIN_ICONS != null && Config.LOGIN_ICONS.length > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示注册或登录界面
     */
    final void showRegisterView(boolean isShowRegister, View ivBack, View ivClose, TextView tvTitle, EditText etInputPhone,
                          View tvCountryCode, View layPwdLoginFloat, View viewSelectLoginWay, boolean publicLoginCallFirst) {
        // Needs enterGame and code to be assigned already, which show() does before it first calls
        // this method.
        isRegisterV = isShowRegister;
        // Mirrors the mode into global configuration so it can be read outside this view.
        Config.pt_register_status = isRegisterV;
        if (isRegisterV) {
            // Register mode uses a phone keypad and clears both fields; login mode below switches
            // back to plain text input.
            etInputPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            ivBack.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.INVISIBLE);
            enterGame.setText("注册");
            tvTitle.setText(R.string.gl_button_register);
            etInputPhone.setHint(R.string.gl_input_phone_msg);
            etInputPhone.setText("");
            code.setText("");
            tvCountryCode.setVisibility(View.VISIBLE);
            layPwdLoginFloat.setVisibility(View.INVISIBLE);
            viewSelectLoginWay.setVisibility(View.INVISIBLE);
        } else {
            etInputPhone.setInputType(InputType.TYPE_CLASS_TEXT);
            ivBack.setVisibility(View.INVISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            enterGame.setText("进入游戏");
            tvTitle.setText(R.string.gl_sms_login_text);
            etInputPhone.setHint(Config.sms_login_prompt);
            // True only on the first call from show(), so the passed-in phone is restored there;
            // returning from register mode through the back arrow leaves the field empty.
            etInputPhone.setText(publicLoginCallFirst ? phoneStr : "");
            code.setText("");

            // 登录界面,默认是国内的，不显示国家区号
            tvCountryCode.setVisibility(View.GONE);
            layPwdLoginFloat.setVisibility(View.VISIBLE);
            viewSelectLoginWay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 微游戏登录
     */
    final void weGameLogin() {
        // The dialog style is looked up by name at runtime rather than through a generated R id.
        WeGameLogin weGameLogin = new WeGameLogin(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_custom_dialog_fullScreen"));
        weGameLogin.show();
    }

    /**
     * 进入游戏
     */
    public void enterGame(TextView tvCountryCode, EditText etPhone, EditText etSmsCode) {
        String smsCodeInfo = etSmsCode.getText().toString().trim();
        // The account is built the same way as when the code was requested, so the number entered
        // here must match the one the code was sent to.
        LoginController.getInstance().doSmsLoginPt(null, ctx.get(), getInputAcctStr(tvCountryCode, etPhone),
                Config.smsSendGuid, smsCodeInfo,
                "4", null);
    }

    @Override
    public String getPageName() {
        return "短信登录流程";
    }

    @Override
    public void hide() {
        // Null until show() has run once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.hide();
    }

    @Override
    public void init(Activity context, LoginDialog customerDialog) {
        // Maps and list are filled once per init; show() reads them when it builds the icon grid.
        super.init(context, customerDialog);
        originIcConfigNames.add("wegame");
        originIcConfigNames.add("qq");
        originIcConfigNames.add("weibo");
        originIcConfigNames.add("weixin");
        originIcConfigNames.add("daoyu");

        originIconNameMap.put("weixin", "gl_weixin");
        originIconNameMap.put("qq", "gl_qq");
        originIconNameMap.put("weibo", "gl_sina");
        originIconNameMap.put("wegame", "gl_wegame");
        originIconNameMap.put("daoyu", "gl_daoyu_land");

        originIconTextMap.put("weixin", "微信");
        originIconTextMap.put("qq", "QQ");
        originIconTextMap.put("weibo", "微博");
        originIconTextMap.put("wegame", "WeGame");
        originIconTextMap.put("daoyu", "叨鱼");
    }

    public void initPwdLoginEnable(View tvPwdLoginFloat) {
        tvPwdLoginFloat.setVisibility(Config.staticLoginEnable ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void show() {
        super.show();
        // Cleared on every show; enterGame reads this value when it submits the code.
        Config.smsSendGuid = "";
        View ivBack;
        View ivClose;
        TextView tvTitle;

        isRegisterV = false;

        // The layout must be in place before any findViewById below, all of which look up views in
        // the dialog.
        loginDialog.showView(R.layout.gl_view_pt_sms_login_start);
        tvTitle = loginDialog.findViewById(R.id.tv_title);
        // 切换登录方式
        View tvPwdLoginFloat = loginDialog.findViewById(R.id.ll_pwdloginswitch);
        // 获取短信验证码
        TextView tvGetCode = loginDialog.findViewById(R.id.tv_get_sms_code);

        // 手机号
        final EditText etPhone = loginDialog.findViewById(R.id.et_input_phone);
        // 验证码
        code = loginDialog.findViewById(R.id.et_sms_code);
        // 设置手机号,验证码hint
        UIKit.initHint(loginDialog, etPhone, R.attr.gl_input_cue);
        UIKit.initHint(loginDialog, code, R.attr.gl_input_cue);
        enterGame = loginDialog.findViewById(R.id.tv_enter_game);
        final TextView tvCountryCode = loginDialog.findViewById(R.id.tv_country_code);
        // Runs Config.SMS_WAIT_TIME seconds, ticking every second; e.g. a value of 60 gives 60000
        // ms.
        countDownTimer = new CountDownTimer(Config.SMS_WAIT_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 45500 ms left shows "45 '".
                tvGetCode.setText("" + millisUntilFinished / 1000 + " '");
            }

            @Override
            public void onFinish() {
                // Only this and a failed send re-enable the button, which a successful send turned
                // off.
                tvGetCode.setEnabled(true);
                tvGetCode.setText(R.string.gl_get_ver_code);
            }
        };

        // 避免登录界面输入框遮挡
        if (loginDialog.getWindow() != null) {
            // Clearing this flag lets the dialog window accept input-method focus, so the keyboard
            // works with the inputs.
            loginDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        //协议格式处理
        MySpannableString mySpannableString = new MySpannableString(ResourceFinder.getString(ctx.get(), "gl_agreement"));
        //添加点击监听
        mySpannableString.setTextClick("服务协议", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog dialog = new AgreementDialog(ctx.get(), R.style.gl_app_theme_light);  // 设置该界面样式
                dialog.setContentUrl(Config.AGREEMENT_URL_SERVICE);
                dialog.show();
            }
        });
        //添加点击监听
        mySpannableString.setTextClick("隐私政策", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog dialog = new AgreementDialog(ctx.get(), R.style.gl_app_theme_light);  // 设置该界面样式
                dialog.setContentUrl(Config.AGREEMENT_URL_PRIVACY);
                dialog.show();
            }
        });

        //协议字体颜色处理
        mySpannableString.setTextStyle(ColorHelper.getColor(ctx.get(), R.color.gl_span_blue_text),
                "服务协议", "隐私政策");

        // The checkbox is shared by the agreement dialog, the enter button and the third-party
        // icons.
        final CheckBox box = loginDialog.findViewById(R.id.cb_login_agreement);
        // 登录协议二次弹框
        final CommonDialog dialog = new CommonDialog.Builder(ctx.get())
                .setDescribe1(ResourceFinder.getString(ctx.get(), "gl_read_agreement"))
                .setDescribe2(mySpannableString)
                .setHighlightColor(0)
                .setConfirmStr(ResourceFinder.getString(ctx.get(), "gl_check"))
                .setConfirmOnClickListener(new CommonDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View which) {
                        // Confirming both stores acceptance and ticks the box, so the next tap on
                        // enter goes straight through.
                        SharedPreferencesUtil.setSharedPreferences(ctx.get(), "agreement_checkbox_selected", true);
                        //复选框选中
                        box.setChecked(true);
                    }
                })
                .setCancelStr(ResourceFinder.getString(ctx.get(), "gl_refuse"))
                .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View which) {
                        // Refusing stores false and closes the dialog while leaving the box
                        // unchecked.
                        SharedPreferencesUtil.setSharedPreferences(ctx.get(), "agreement_checkbox_selected", false);
                        dialog.cancel();
                    }
                })
                //自定义弹窗样式使用
                .isCustomAlertDialog(true)
                .create();

        // Input checks and the request itself happen in getSmsCode.
        tvGetCode.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View v) {
                getSmsCode(tvGetCode, etPhone, tvCountryCode);
            }
        });

        // 从密码登录跳转，默认是国内的，不显示国家区号
        tvCountryCode.setVisibility(View.GONE);

        // The chosen code replaces the label only when the dialog returns non-empty data, so an
        // empty pick keeps the old one.
        tvCountryCode.setOnClickListener(
                new NoFastClickListenerGLog() {
                    @Override
                    public void onNoFastClick(View view) {
                        CountryCodeDialog countryCodeDialog = new CountryCodeDialog(ctx.get(), R.style.gl_app_theme_light, new GetDataCallback() {
                            @Override
                            public void callback(int code, String msg, String data) {
                                if (!StringUtils.isNull(data)) {
                                    tvCountryCode.setText(data);
                                }
                            }
                        });
                        countryCodeDialog.show();
                    }
                });


        enterGame.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // 未勾选协议时弹窗提示，否则进入游戏
                if (!box.isChecked()) {
                    dialog.show();
                    return;
                }
                // The submitted code is read from the field held in the code member, the same view
                // found above.
                enterGame(tvCountryCode, etPhone, code);
            }
        });
        // 显示密码登录跳转按钮
        TextView tvPwdLogin = loginDialog.findViewById(R.id.tv_psd_login);
        initPwdLoginEnable(tvPwdLogin);
        tvPwdLogin.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                // 密码登录(注册状态)
                isRegisterV = false;
                Config.pt_register_status = false;
                LoginController.getInstance().doClickPwdLogin(getInputAcctStr(tvCountryCode, etPhone));
            }
        });

        // 分割线
        View tvDivider = loginDialog.findViewById(R.id.v_divider);
        // 在所有都配置的情况下，才显示
        tvDivider.setVisibility((Config.ptLogin && Config.smsLoginEnable && Config.staticLoginEnable) ? View.VISIBLE : View.GONE);

        // 关闭按钮
        ivClose = loginDialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                LoginController.getInstance().doClose();
            }
        });

        // 语音验证码
        loginDialog.findViewById(R.id.tv_get_voice_code).setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                // Checks the raw field, not the built account, so a country code alone does not
                // count as input.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastUtil.showMessage(ctx.get(), (isRegisterV ?
                            ctx.get().getResources().getString(R.string.gl_input_phone_msg)
                            : Config.sms_login_prompt));
                } else {
                    // The same account string goes to the dialog constructor, to setPhoneNumber
                    // and to LoginController.
                    VoiceCodeDialog voiceCodeDialog = new VoiceCodeDialog(ctx.get(), R.style.gl_app_theme_light, getInputAcctStr(tvCountryCode, etPhone), "4");
                    voiceCodeDialog.setPhoneNumber(getInputAcctStr(tvCountryCode, etPhone));
                    LoginController.getInstance().setInputPhoneStr(getInputAcctStr(tvCountryCode, etPhone));
                    voiceCodeDialog.show();
                }
            }
        });
        // Called after all three views are found, since it takes them together.
        BtnBgHelper.setBtnBg(etPhone, code, enterGame);
        etPhone.setText(phoneStr);
        TextView tvAgreement = loginDialog.findViewById(R.id.tv_agreement);
        tvAgreement.setText(mySpannableString);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(0);

        TextView version = loginDialog.findViewById(R.id.gl_version);
        version.setText(String.format(ResourceFinder.getString(ctx.get(), "gl_version_txt"), "10.5.0.8"));
        etPhone.setHint(Config.sms_login_prompt);

        // Starts hidden with an empty list; showOtherLogin and showRegisterView at the end of
        // show() decide its final visibility.
        final GridView viewSelectLoginWay = loginDialog.findViewById(R.id.view_select_other_login);
        viewSelectLoginWay.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ArrayList<LoginIconModel> loginIcons = new ArrayList<>();
        viewSelectLoginWay.setVisibility(View.GONE);
        viewSelectLoginWay.setEnabled(true);
        // 生成动态数组，并且转入数据
        final String[] optionLoginMode = Config.LOGIN_ICONS;
        if (optionLoginMode != null && optionLoginMode.length > 0) {
            for (String s : optionLoginMode) {
                // 筛选出第三方登录方式
                if (originIcConfigNames.contains(s)) {
                    // Order follows Config.LOGIN_ICONS, not originIcConfigNames, so the
                    // configuration sets the icon order.
                    loginIcons.add(new LoginIconModel(originIconTextMap.get(s), originIconNameMap.get(s)));
                }
            }
            // One row, with as many columns as icons kept; e.g. three matching names give three
            // columns.
            viewSelectLoginWay.setNumColumns(loginIcons.size());
        }
        // 配置数据源
        LoginIconAdapter adapter = new LoginIconAdapter(ctx.get(), loginIcons, new TextInItemClickListener() {
            @Override
            public void onTextClick(String thirdLoginTypeName) {
                // A null label is ignored and is not logged.
                if (thirdLoginTypeName != null) {
                    // 没有勾选协议在，弹窗提示
                    if (!box.isChecked()) {
                        dialog.show();
                        return;
                    }
                    // Cases match the labels in originIconTextMap; an unknown label falls to
                    // default, starts no login, yet is still logged below.
                    switch (thirdLoginTypeName) {
                        case "微信":
                            new WeiXinLogin(ctx.get()).login();
                            break;
                        case "QQ":
                            QQLogin.getInstance().login(ctx.get());
                            break;
                        case "微博":
                            new WeiboLogin().startLogin(ctx.get());
                            break;
                        case "叨鱼":
                            DaoyuLogin daoyu = new DaoyuLogin(ctx.get());
                            daoyu.startLogin();
                            break;
                        case "WeGame":
                            weGameLogin();
                            break;
                        default:
                            break;
                    }
                    // Logged after a login is started, and never when the agreement check stopped
                    // it.
                    GalmeRaLogUtil.gLogPost("GHomeUiPage", getPageName() + "-thirdLoginTypeName-" + thirdLoginTypeName);
                }
            }
        });
        viewSelectLoginWay.setAdapter(adapter);
        //返回按钮，切换到手机号登录
        ivBack = loginDialog.findViewById(R.id.iv_back);
        // 先不显示
        ivBack.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(new NoFastClickListener() {

            @Override
            public void onNoFastClick(View v) {
                // 切换到手机号登录
                showRegisterView(false, ivBack, ivClose, tvTitle, etPhone, tvCountryCode, tvPwdLoginFloat,
                        viewSelectLoginWay, false);
            }
        });

        //注册按钮，弹框注册
        TextView tvRegister = loginDialog.findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                // Config.pt_register_type_sdk chooses between registering inside this view and
                // goBrowserRegister.
                if (Config.pt_register_type_sdk) {
                    showRegisterView(true, ivBack, ivClose, tvTitle, etPhone, tvCountryCode, tvPwdLoginFloat,
                            viewSelectLoginWay, false);
                } else {
                    goBrowserRegister();
                }
            }
        });
        // 设备第三方登录和注册
        tvRegister.setVisibility(Config.ptLogin ? View.VISIBLE : View.GONE);
        showOtherLogin(viewSelectLoginWay);
        // Ends in login mode with the constructor's phone prefilled; in this mode the grid is set
        // visible.
        showRegisterView(false, ivBack, ivClose, tvTitle, etPhone, tvCountryCode, tvPwdLoginFloat, viewSelectLoginWay, true);
    }

    /**
     * 根据发送验证码的结果刷新获取验证码按钮
     *
     * @param code        {@link Integer} 错误码
     * @param description {@link String} 错误描述
     */
    public void smsCodeStatusRefresh(EditText userName, TextView tvGetCode, int code, final String description) {
        // Zero means the send succeeded; the button stays off until the timer's onFinish.
        if (code == 0) {
            tvGetCode.setEnabled(false);
            if (countDownTimer != null) {
                countDownTimer.start();
            } else {
                Log.e("PtSmsLoginStart","timer is null");
            }
        } else {
            // For any failure the button is re-enabled and its label reset. The toast is skipped
            // only for codes 711, -4100713 and 713.
            if (code != 711 && code != -4100713 && code != 713) {
                ToastUtil.showMessage(ctx.get(), description);
            }
            tvGetCode.setEnabled(true);
            tvGetCode.setText(R.string.gl_get_ver_code);
        }
    }

    /**
     * 获取验证码
     */
    public void getSmsCode(TextView tvGetCode, EditText etPhone, TextView tvCountryCode) {
        // Built before the empty check, but used only when the field has text.
        final String acctStr = getInputAcctStr(tvCountryCode, etPhone);
        // Tests the raw field, because in register mode the built account would still hold a
        // country code.
        if (etPhone.getText().toString().trim().isEmpty()) {
            ToastUtil.showMessage(ctx.get(), (isRegisterV ? ResourceFinder.getString(ctx.get(), "gl_input_phone_msg")
                    : Config.sms_login_prompt));
        } else {
            // 记录下当前输入手机号
            if (!isRegisterV) {
                // Only in login mode is the typed number recorded, without any country code.
                LoginController.getInstance().setInputPhoneStr(etPhone.getText().toString().trim());
            }
            // This view is passed along with an error callback, whose result comes back through
            // smsCodeStatusRefresh.
            LoginController.getInstance().doClickSendSmsPt(PtSmsLoginStartView.this, ctx.get(), acctStr,
                    "4", false,
                    new ErrorCallback() {
                        @Override
                        public void callback(int code, String description) {
                            // Any code, including zero, lands here, so both success and failure
                            // update the button.
                            smsCodeStatusRefresh(etPhone, tvGetCode, code, description);
                        }
                    });
        }
    }
}

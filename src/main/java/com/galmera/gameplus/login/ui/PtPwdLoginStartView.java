/*
 * Runs one login dialog page that switches between static account/password login and SMS-code
 * registration within a single layout. show() inflates the layout, stores the views in fields,
 * builds the SMS countdown and the agreement-consent dialog, and wires the click handlers. It ends
 * by calling showRegisterView(false, true) to enter login mode with the preset account. The
 * isRegisterV flag, also copied into Config.pt_register_status, decides how getInputAcctStr builds
 * the account and what the main button and the forget-password link do. Login, SMS sending and
 * third-party logins are passed to LoginController or per-platform classes, and hide() stops the
 * countdown before delegating.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.galmera.gameplus.listener.NoFastClickListenerGLog;
import com.galmera.gameplus.listener.TextInItemClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.LoginDialog;
import com.galmera.gameplus.login.model.LoginIconModel;
import com.galmera.gameplus.login.thirdLogin.DaoyuLogin;
import com.galmera.gameplus.login.thirdLogin.QQLogin;
import com.galmera.gameplus.login.thirdLogin.TapTapThirdLogin;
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
 * 静态密码登录页面，同时提供短信注册和第三方登录入口
 */
public class PtPwdLoginStartView extends LoginView {

    /**
     * True while the registration layout is showing. getInputAcctStr and the click handlers read
     * it, and it is reset to false in show(), when the back arrow returns to login, and before
     * switching to SMS login.
     */
    public boolean isRegisterV;
    public View ivClose;
    public View vInputPwd;
    public View vInputCode;
    public View smsLoginSwitch;
    public View ivBack;
    public TextView tvTile;
    public TextView tvForgetPassword;
    public TextView getSmsCode;
    /**
     * Verification-code field, which is the second input in register mode in place of edPassword.
     */
    public EditText code;

    public EditText etPhone;
    public EditText edPassword;
    public TextView tvCountryCode;
    public TextView tvPwdLogin;
    /**
     * A new timer is built on each show(). It starts only after a successful send (result code 0),
     * and hide() cancels it.
     */
    public CountDownTimer countDownTimer;
    private GridView gvLoginIcons;
    /**
     * Account preset passed at construction. show() puts it into etPhone, and login mode puts it
     * back only when showRegisterView is called with fillPhoneNum true.
     */
    private final String inputPhoneStr;

    /**
     * These three tables are filled in init() and keyed by config name. Only names listed in
     * originIcConfigNames become icons, and the two maps give each name its drawable resource name
     * and its label.
     */
    private Map<String, String> originIconNameMap = new HashMap<>(8);
    private Map<String, String> originIconTextMap = new HashMap<>(8);
    private ArrayList<String> originIcConfigNames = new ArrayList<>();
    public PtPwdLoginStartView(String inputPhoneStr) {
        super();
        this.inputPhoneStr = inputPhoneStr;
    }

    /**
     * Register mode joins the country code and the phone via getPhoneStr. Login mode returns the
     * trimmed typed text alone, because the country code view is hidden there.
     */
    final String getInputAcctStr(TextView tvCountryCode, EditText etPhone) {
        if (isRegisterV) {
                return getPhoneStr(tvCountryCode.getText(), etPhone.getText());
        } else {
            return etPhone.getText().toString().trim();
        }
    }

    /**
     * The country code is trimmed before the comparison, so " +86 " also counts as the default and
     * is left off. Example: "+86" with " 123456 " gives "123456", while "+1" with "123456" gives
     * "+1123456".
     */
    private static String getPhoneStr(CharSequence countryCode, CharSequence phoneNum) {
        String result;
        if ("+86".equals(countryCode.toString().trim())) {
            result = phoneNum.toString().trim();
        } else {
            result = countryCode.toString().trim() + phoneNum.toString().trim();
        }
        return result;
    }

    /**
     * Visibility depends only on whether Config.LOGIN_ICONS is non-empty, not on how many names
     * matched a known icon.
     */
    private void showOtherLogin(View v) {
        if (Config.LOGIN_ICONS != null && Config.LOGIN_ICONS.length > 0) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }


    /**
     * Switches the shared layout between the two modes. The mode is also written to a static
     * Config field, so it outlives this instance.
     */
    final void showRegisterView(boolean isShowRegister, boolean fillPhoneNum) {
        isRegisterV = isShowRegister;
        Config.pt_register_status = isShowRegister;
        EditText tvId;
        EditText tvPassword;

        // Register mode uses phone input, shows the back arrow in place of close, and shows the
        // code field in place of the password. It clears both fields and relabels the help link so
        // that it opens the voice-code dialog instead of the reset page.
        if (isShowRegister) {
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            ivBack.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.INVISIBLE);
            tvPwdLogin.setText("注册");
            tvTile.setText(R.string.gl_button_register);
            vInputPwd.setVisibility(View.GONE);
            vInputCode.setVisibility(View.VISIBLE);
            
            edPassword.setText("");
            code.setText("");
            etPhone.setHint(R.string.gl_input_phone_msg);
            etPhone.setText("");
            tvForgetPassword.setText("收不到验证码？");
            tvCountryCode.setVisibility(View.VISIBLE);
            smsLoginSwitch.setVisibility(View.INVISIBLE);
            gvLoginIcons.setVisibility(View.INVISIBLE);
            tvId = etPhone;
            tvPassword = code;
        } else {
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
            ivBack.setVisibility(View.INVISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            tvPwdLogin.setText("进入游戏");
            tvTile.setText(R.string.gl_account_static_login);
            etPhone.setHint(Config.static_login_prompt);
            etPhone.setText(fillPhoneNum ? inputPhoneStr : "");
            vInputCode.setVisibility(View.GONE);
            vInputPwd.setVisibility(View.VISIBLE);
            edPassword.setText("");
            tvForgetPassword.setText("忘记密码");
            tvCountryCode.setVisibility(View.GONE);
            smsLoginSwitch.setVisibility(View.VISIBLE);
            gvLoginIcons.setVisibility(View.VISIBLE);
            tvId = etPhone;
            tvPassword = edPassword;
        }
        // The active field pair is passed in, so the button background follows the inputs that are
        // actually visible in the current mode.
        BtnBgHelper.setBtnBg(tvId, tvPassword, tvPwdLogin);
    }

    /**
     * Handles the send-SMS result. Code 0 disables the button and starts the countdown, whose
     * onFinish enables it again. Any other code enables the button and resets its text at once. A
     * toast shows the message for every code except the three listed here.
     */
    final void smsCodeStatusRefresh(EditText etPhone, TextView tvGetSmsCode, int code, String msg) {
        if (code == 0) {
            tvGetSmsCode.setEnabled(false);
            if (null != countDownTimer) {
                countDownTimer.start();
            } else {
                // The timer is still null only if show() has not built it yet.
                Log.e("PtPwdLoginSmsLoginStart", "timer is null");
            }
        } else {
            if (code != 711 &&
                    code != StringUtils.str2Int("-4100713", 0) &&
                    code != StringUtils.str2Int("713", 0)) {
                ToastUtil.showMessage(ctx.get(), msg);
            }
            tvGetSmsCode.setEnabled(true);
            tvGetSmsCode.setText(R.string.gl_get_ver_code);
        }
    }

    /**
     * TapTap was initialised in show() when Config.isTapLogin is set.
     */
    final void tapLogin() {
        TapTapThirdLogin.getInstance().startLogin(ctx.get());
    }

    /**
     * The full-screen dialog style is looked up by resource name at run time.
     */
    final void weGameLogin() {
        WeGameLogin weGameLogin = new WeGameLogin(
                ctx.get(),
                ResourceFinder.getStyleId(ctx.get(), "gl_custom_dialog_fullScreen")
        );
        weGameLogin.show();
    }


    /**
     * Opens Config.ptForgetPwdUrl with ACTION_VIEW, which hands it to whatever app on the device
     * handles the link.
     */
    public void clickForgetPwd(TextView tvCountryCode, EditText etPhone) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Config.ptForgetPwdUrl));
            ctx.get().startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public String getPageName() {
        return "静态密码登录流程";
    }

    @Override
    public void onClickAndroidBack() {

    }

    /**
     * The account string is built first, but the emptiness check below decides whether
     * LoginController is called at all. The result code and message come back through the callback
     * to smsCodeStatusRefresh.
     */
    public void getSmsCode(TextView tvGetSmsCode, EditText etPhone, TextView tvCountryCode) {
        final String phoneNum = getInputAcctStr(tvCountryCode, etPhone);
        // Emptiness is checked on the typed field, not the built string, since in register mode a
        // prefix other than +86 is part of that string.
        if (etPhone.getText().toString().trim().isEmpty()) {
            ToastUtil.showMessage(ctx.get(), ResourceFinder.getString(ctx.get(), "gl_input_phone_msg"));
            return;
        }
        LoginController.getInstance().doClickSendSmsPt(this, ctx.get(), phoneNum, "4", false,
                new ErrorCallback() {
                    @Override
                    public void callback(int errCode, String errStr) {
                        smsCodeStatusRefresh(etPhone, tvGetSmsCode, errCode, errStr);
                    }
                }
        );
    }

    /**
     * Cancelling first keeps onTick from writing into the button of a page that is no longer
     * shown.
     */
    @Override
    public void hide() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.hide();
    }

    /**
     * 初始化页面
     */
    @Override
    public void init(Activity context, LoginDialog loginDialog) {
        // The label strings are also the keys of the switch in the icon click handler, so a label
        // changed here must be changed there as well.
        super.init(context, loginDialog);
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
    /**
     * 显示页面
     */
    @Override
    public void show() {
        super.show();
        // Each show() starts in login mode whatever mode the page was last left in.
        isRegisterV = false;
        loginDialog.showView(R.layout.gl_view_pt_login_password_start);
        vInputPwd = loginDialog.findViewById(R.id.view_input_pwd);
        vInputCode = loginDialog.findViewById(R.id.view_input_ver_code);
        tvTile = (TextView) loginDialog.findViewById(R.id.tv_title);
        etPhone = loginDialog.findViewById(R.id.et_input_phone);
        smsLoginSwitch = loginDialog.findViewById(R.id.ll_smsloginswitch);
        getSmsCode = (TextView) loginDialog.findViewById(R.id.tv_get_sms_code);
        code = (EditText) loginDialog.findViewById(R.id.et_sms_code);
        getSmsCode.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View v) {
                getSmsCode(getSmsCode, etPhone, tvCountryCode);
            }
        });
        // Counts down Config.SMS_WAIT_TIME seconds in one-second ticks. For example, 60 gives
        // 60000 ms, and a tick at 59500 ms shows "59 '" because the integer division rounds down.
        countDownTimer = new CountDownTimer(Config.SMS_WAIT_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getSmsCode.setText(millisUntilFinished / 1000 + " \'");
            }

            @Override
            public void onFinish() {
                getSmsCode.setEnabled(true);
                getSmsCode.setText(R.string.gl_get_ver_code);
            }
        };

        // TapTap mode hides the title and the normal login block and shows only the TapTap block.
        // taptapLogout is called even when ctx is unavailable for tapInit.
        if (Config.isTapLogin) {
            if (ctx != null && ctx.get() != null) {
                TapTapThirdLogin.getInstance().tapInit(ctx.get());
            }
            TapTapThirdLogin.getInstance().taptapLogout();
            loginDialog.findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
            loginDialog.findViewById(R.id.ll_normallogin).setVisibility(View.GONE);
            loginDialog.findViewById(R.id.ll_taplogin).setVisibility(View.VISIBLE);
        } else {
            loginDialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            loginDialog.findViewById(R.id.ll_normallogin).setVisibility(View.VISIBLE);
            loginDialog.findViewById(R.id.ll_taplogin).setVisibility(View.GONE);
        }
        // Clearing FLAG_ALT_FOCUSABLE_IM restores the default link between the dialog's input
        // fields and the soft keyboard.
        if (null != loginDialog.getWindow()) {
            loginDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // This checkbox is final because the main button, icon and TapTap handlers all read it
        // before acting.
        final CheckBox agreementCb = (CheckBox) loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "cb_login_agreement"));

        // The same spannable text is used twice, inside the consent dialog and under the form. Its
        // two phrases open AgreementDialog with the service or the privacy URL.
        MySpannableString spannableString = new MySpannableString(ResourceFinder.getString(ctx.get(), "gl_agreement"));
        spannableString.setTextClick("服务协议", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog agreementDialog = new AgreementDialog(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"));
                agreementDialog.setContentUrl(Config.AGREEMENT_URL_SERVICE);
                agreementDialog.show();
            }
        });
        spannableString.setTextClick("隐私政策", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog agreementDialog = new AgreementDialog(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"));
                agreementDialog.setContentUrl(Config.AGREEMENT_URL_PRIVACY);
                agreementDialog.show();
            }
        });
        spannableString.setTextStyle(ColorHelper.getColor(ctx.get(), R.color.gl_span_blue_text), "服务协议", "隐私政策");
        // Confirm stores true in preferences and ticks the box, and refuse stores false and closes
        // the dialog. In both cases the action that was blocked does not resume, so the user has
        // to tap it again.
        final CommonDialog readAgreementDialog = new CommonDialog
                .Builder(ctx.get())
                .setDescribe1(ResourceFinder.getString(ctx.get(), "gl_read_agreement"))
                .setDescribe2(spannableString)
                .setHighlightColor(Color.TRANSPARENT)
                .setConfirmStr(ResourceFinder.getString(ctx.get(), "gl_check"))
                .setConfirmOnClickListener(
                        new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                SharedPreferencesUtil.setSharedPreferences(ctx.get(), "agreement_checkbox_selected", true);
                                agreementCb.setChecked(true);
                            }
                        }
                )
                .setCancelStr(ResourceFinder.getString(ctx.get(), "gl_refuse"))
                .setCancelOnClickListener(
                        new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                SharedPreferencesUtil.setSharedPreferences(ctx.get(), "agreement_checkbox_selected", false);
                                dialog.cancel();
                            }
                        }
                )
                .isCustomAlertDialog(true)
                .create();
        // Login mode accepts free-text account names. showRegisterView switches the field to phone
        // input for registration.
        etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
        edPassword = (EditText) loginDialog.findViewById(R.id.et_input_passowrd);
        UIKit.initHint(loginDialog, etPhone, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        UIKit.initHint(loginDialog, edPassword, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        etPhone.setText(inputPhoneStr);

        tvCountryCode = (TextView) loginDialog.findViewById(R.id.tv_country_code);
        ivClose = loginDialog.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doClose();
            }
        });
        // A null or empty result from the picker keeps the code that was shown before.
        tvCountryCode.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View v) {
                CountryCodeDialog countryCodeDialog = new CountryCodeDialog(
                        ctx.get(), R.style.gl_app_theme_light, new GetDataCallback() {
                    @Override
                    public void callback(int resultCode, String msg, String countryCode) {
                        if (!StringUtils.isNull(countryCode)) {
                            tvCountryCode.setText(countryCode);
                        }
                    }
                }
                );
                countryCodeDialog.show();
            }
        });

        tvForgetPassword = (TextView) loginDialog.findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View v) {
                // In register mode this link offers a voice code for the built phone string and
                // also stores that string in LoginController. An empty phone field shows a toast
                // instead. In login mode the link opens the password-reset URL.
                if (isRegisterV) {
                    if (!TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        VoiceCodeDialog voiceCodeDialog = new VoiceCodeDialog(
                                ctx.get(), R.style.gl_app_theme_light,
                                getInputAcctStr(tvCountryCode, etPhone),
                                "4"
                        );
                        voiceCodeDialog.setPhoneNumber(getInputAcctStr(tvCountryCode, etPhone));
                        LoginController controller = LoginController.getInstance();
                        controller.setInputPhoneStr(getInputAcctStr(tvCountryCode, etPhone));
                        voiceCodeDialog.show();
                    } else {
                        ToastUtil.showMessage(ctx.get(), ctx.get().getResources().getString(R.string.gl_input_phone_msg));
                    }
                } else {
                    clickForgetPwd(tvCountryCode, etPhone);
                }
            }
        });

        TextView tvSwitchToSms = loginDialog.findViewById(R.id.tv_switch_sms_login);
        // The SMS-login switch needs Config.smsLoginEnable, and the divider shows only when both
        // SMS and static login are enabled.
        tvSwitchToSms.setVisibility(Config.smsLoginEnable? View.VISIBLE:View.GONE);
        tvSwitchToSms.setOnClickListener(
                new NoFastClickListenerGLog() {
                    @Override
                    public void onNoFastClick(View v) {
                        // Clears the register state in this object and in Config before passing
                        // the current account text on to the SMS-login flow.
                        isRegisterV = false;
                        Config.pt_register_status = false;
                        LoginController.getInstance().doClickSmsLogin(getInputAcctStr(tvCountryCode, etPhone));
                    }
                }
        );
        View divider = loginDialog.findViewById(R.id.v_divider);
        int visible = Config.smsLoginEnable && Config.staticLoginEnable ? View.VISIBLE : View.GONE;
        divider.setVisibility(visible);


        tvPwdLogin = (TextView) loginDialog.findViewById(R.id.tv_password_login);
        tvPwdLogin.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View v) {
                // Every submit is blocked until the agreement box is ticked. The consent dialog
                // appears instead.
                if (!agreementCb.isChecked()) {
                    readAgreementDialog.show();
                    return;
                }
                // Registration submits the built phone, the typed code and the guid held in
                // Config.smsSendGuid. Login submits the account with the trimmed password.
                if (isRegisterV) {
                    LoginController.getInstance().doSmsLoginPt(
                            null, ctx.get(), getInputAcctStr(tvCountryCode, etPhone),
                            Config.smsSendGuid, code.getText().toString().trim(), "4", null
                    );
                } else {
                    final String pwd = edPassword.getText().toString().trim();
                    //登录
                    LoginController.getInstance().doPwdLogin(
                            this, ctx.get(),
                            getInputAcctStr(tvCountryCode, etPhone),
                            pwd, new ErrorCallback() {
                                @Override
                                public void callback(int errCode, String errStr) {

                                }
                            }
                    );
                }
            }
        });

        //generate agreement text.
        TextView agreementTv =  loginDialog.findViewById(R.id.tv_agreement);
        agreementTv.setText(spannableString);
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setHighlightColor(Color.TRANSPARENT);

        BtnBgHelper.setBtnBg(etPhone, edPassword, tvPwdLogin);
        TextView versionTxt = (TextView) loginDialog.findViewById(R.id.gl_version);
        versionTxt.setText(String.format(ResourceFinder.getString(ctx.get(), "gl_version_txt"), "10.5.0.8"));
        tvCountryCode.setVisibility(View.GONE);
        etPhone.setHint(Config.static_login_prompt);
        gvLoginIcons = (GridView) loginDialog.findViewById(R.id.view_select_other_login);
        //点击后不闪背景色
        gvLoginIcons.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Walks Config.LOGIN_ICONS in config order and skips names that are not known. For
        // example, ["qq","x","weixin"] gives two icons, QQ and 微信, laid out in 2 columns. If the
        // array is null or empty, the adapter gets an empty list and the column count is left
        // unchanged.
        ArrayList<LoginIconModel> loginArr = new ArrayList<>();
        gvLoginIcons.setVisibility(View.GONE);
        gvLoginIcons.setEnabled(true);
        String[] icons = Config.LOGIN_ICONS;
        if (icons != null && icons.length > 0){
            for (String name : icons) {
                if (originIcConfigNames.contains(name)){
                    LoginIconModel model = new LoginIconModel(originIconTextMap.get(name), originIconNameMap.get(name));
                    loginArr.add(model);
                }
            }
            gvLoginIcons.setNumColumns(loginArr.size());
        }
        LoginIconAdapter iconAdapter  = new LoginIconAdapter(ctx.get(), loginArr,
                new TextInItemClickListener() {
                    @Override
                    public void onTextClick(String thirdLoginTypeName) {
                        // Each non-null label is checked against the agreement box, dispatched by
                        // label, and then logged with the page name. Labels that match no case are
                        // logged too.
                        if (null != thirdLoginTypeName){
                            if (!agreementCb.isChecked()) {
                                readAgreementDialog.show();
                                return;
                            }
                            switch (thirdLoginTypeName){
                                case "WeGame":
                                    weGameLogin();
                                    break;
                                case "QQ":
                                    QQLogin.getInstance().login(ctx.get());
                                    break;
                                case "微博":
                                    new WeiboLogin().startLogin(ctx.get());
                                    break;
                                case "微信":
                                    WeiXinLogin weiXinLogin = new WeiXinLogin(ctx.get());
                                    weiXinLogin.login();
                                    break;
                                case "叨鱼":
                                    DaoyuLogin daoyuLogin = new DaoyuLogin(ctx.get());
                                    daoyuLogin.startLogin();
                                    break;
                                default:
                                    break;
                            }
                            //日志
                            GalmeRaLogUtil.gLogPost("GHomeUiPage",getPageName()+"-thirdLoginTypeName-"+ thirdLoginTypeName);
                        }
                    }
                });
        gvLoginIcons.setAdapter(iconAdapter);


        TextView tvTapLogin = (TextView) loginDialog.findViewById(R.id.tv_taplogin);
        tvTapLogin.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View v) {
                if (!agreementCb.isChecked()) {
                    readAgreementDialog.show();
                    return;
                }
                tapLogin();
            }
        });

        // The back arrow is visible only in register mode. It returns to login mode with an empty
        // account field instead of the preset.
        ivBack = loginDialog.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.INVISIBLE);
        this.ivBack.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View v) {
                showRegisterView(false,false);
            }
        });


        TextView tvRegister = (TextView) loginDialog.findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View v) {
                // Config.pt_register_type_sdk selects registration inside this page. When it is
                // false, registration is handed to goBrowserRegister.
                if (Config.pt_register_type_sdk){
                    showRegisterView(true,false);
                }else {
                    goBrowserRegister();
                }
            }
        });
        tvRegister.setVisibility(View.VISIBLE);

        // Runs after the icon grid is set up, and then login mode is applied last so that its
        // field and visibility settings are the ones in effect.
        showOtherLogin(gvLoginIcons);
        //填充默认的账号
        showRegisterView(false, true);
    }
}

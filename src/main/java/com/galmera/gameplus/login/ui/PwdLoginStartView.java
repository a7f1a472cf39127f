/*
 * Builds the password-login start page inside the shared login dialog and wires each of its
 * controls to the login controller or to a third-party login helper. init fills the lookup tables
 * for third-party icons, and show later filters Config.LOGIN_ICONS through them, so init has to
 * run before show. show either inflates the phone/password layout or, when Config.isTapLogin is
 * set, swaps in the Tap layout. Password login, every icon click and the Tap button are each gated
 * on the agreement checkbox; while it is unchecked they open a confirm dialog instead. The account
 * string passed onward is always rebuilt from the country-code label plus the phone field.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.adapter.LoginIconAdapter;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.AgreementDialog;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.dialog.CountryCodeDialog;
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
import com.galmera.gameplus.utils.PhoneStrUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 密码登录流程-首页
 */
public class PwdLoginStartView extends LoginView {

    /**
     * Combined phone string handed in by the caller; show splits it into the country-code label
     * and the phone field.
     */
    private final String inputPhoneStr;
    /**
     * Assigned in show; showOtherLogin dereferences it, so that method is only usable after show
     * has run.
     */
    private GridView gvLoginIcons;
    /**
     * Controls both the back arrow's visibility and whether the hardware back key does anything.
     */
    private boolean enableBack;

    /**
     * Config key to drawable name for each supported third-party login; keys match
     * originIcConfigNames.
     */
    private Map<String, String> originIconNameMap = new HashMap<>(8);

    /**
     * Config key to display label; these labels are also the strings the icon click switch matches
     * on, so the two must stay identical.
     */
    private Map<String, String> originIconTextMap = new HashMap<>(8);

    /**
     * Whitelist of keys from Config.LOGIN_ICONS that get an icon; any other key is dropped.
     */
    private ArrayList<String> originIcConfigNames = new ArrayList<>();

    /**
     * Unboxes enableBack, so passing null throws a NullPointerException here.
     */
    public PwdLoginStartView(Boolean enableBack, String inputPhoneStr) {
        //是否可以返回上一级
        this.enableBack = enableBack;
        //输入的手机号（包含国家码）
        this.inputPhoneStr = inputPhoneStr;
    }

    /**
     * Visibility depends only on the config array being non-empty, not on how many of its keys
     * survived the whitelist.
     */
    private void showOtherLogin() {
        gvLoginIcons.setVisibility(Config.LOGIN_ICONS != null && Config.LOGIN_ICONS.length > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Tap登录
     */
    final void tapLogin() {
        // Uses the activity held in ctx; ctx.get() can be null if the activity is gone.
        TapTapThirdLogin.getInstance().startLogin(ctx.get());
    }

    /**
     * WeGame登录
     */
    final void weGameLogin() {
        // The style is looked up by name at runtime, so the name must exist in the app's
        // resources.
        int styleId = ResourceFinder.getStyleId(ctx.get(), "gl_custom_dialog_fullScreen");
        WeGameLogin wgLogin = new WeGameLogin(ctx.get(), styleId);
        wgLogin.show();
    }

    /**
     * 处理忘记密码事件
     */
    public void clickForgetPwd(final TextView tvCountryCode, EditText edPhone) {
        // Forwards whatever account is currently typed, so the controller can prefill the
        // forgot-password flow with it.
        LoginController.getInstance().doClickForgetPassword(ctx.get(), getInputAcctStr(tvCountryCode, edPhone));
    }

    /**
     * 获取输入框中的账号，手机号加国家码
     */
    public String getInputAcctStr(TextView tvCountryCode, EditText edPhone) {
        // Reads the live widget text each time, so it reflects the latest country-code pick and
        // any phone edits.
        return PhoneStrUtil.getPhoneStr(tvCountryCode.getText(), edPhone.getText());
    }

    @Override
    public String getPageName() {
        return "静态密码登录流程";
    }

    @Override
    public void hide() {
        super.hide();
    }


    @Override
    public void init(Activity ctx, LoginDialog loginDialog) {
        // The tables filled below are appended to on every call; a repeat init adds duplicate
        // whitelist entries, which contains() tolerates.
        super.init(ctx, loginDialog);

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

    //检查短信登录是否能用
    public void initSmsLoginEnable(View smsBtn) {
        // Hides the switch-to-SMS link entirely when the config disables SMS login.
        smsBtn.setVisibility(Config.smsLoginEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickAndroidBack() {
        // When back is disabled the key press is swallowed, since nothing else is done here.
        if (enableBack) {
            LoginController.getInstance().doBack();
        }
    }

    @Override
    public void show() {
        super.show();

        // Inflates the layout first; every findViewById below depends on this call.
        loginDialog.showView(R.layout.gl_view_login_password_start);
        // In Tap mode the SDK is initialised when an activity is present, any existing Tap session
        // is logged out, and the title and normal login block are hidden behind the Tap block.
        if (Config.isTapLogin) {
            if (ctx != null && ctx.get() != null)
                TapTapThirdLogin.getInstance().tapInit(ctx.get());
            TapTapThirdLogin.getInstance().taptapLogout();
            loginDialog.findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
            loginDialog.findViewById(R.id.ll_normallogin).setVisibility(View.GONE);
            loginDialog.findViewById(R.id.ll_taplogin).setVisibility(View.VISIBLE);
        } else {
            loginDialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            loginDialog.findViewById(R.id.ll_normallogin).setVisibility(View.VISIBLE);
            loginDialog.findViewById(R.id.ll_taplogin).setVisibility(View.GONE);
        }
        // Clearing this flag makes the input method follow the window's normal focus rules, so the
        // soft keyboard can serve the phone and password fields.
        if (loginDialog.getWindow() != null) {
            loginDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // The checkbox is resolved by resource name rather than through R.id; it gates every login
        // action on this page.
        final CheckBox agreementCb = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "cb_login_agreement"));
        MySpannableString mySpannableString = new MySpannableString(ResourceFinder.getString(ctx.get(), "gl_agreement"));
        // The two quoted labels must appear literally inside the gl_agreement string, since clicks
        // and colours are attached by matching that text.
        mySpannableString.setTextClick("服务协议", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog agreementDialog =
                        new AgreementDialog(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"));
                agreementDialog.setContentUrl(Config.AGREEMENT_URL_SERVICE);
                agreementDialog.show();
            }
        });
        mySpannableString.setTextClick("隐私政策", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog agreementDialog =
                        new AgreementDialog(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_app_theme_light"));
                agreementDialog.setContentUrl(Config.AGREEMENT_URL_PRIVACY);
                agreementDialog.show();
            }
        });
        // Colours both clickable phrases in one call, using the same two literals as the click
        // handlers.
        mySpannableString.setTextStyle(ColorHelper.getColor(ctx.get(), R.color.gl_span_blue_text), "服务协议", "隐私政策");

        // Built once per show and reused by all three gated buttons; it shows the agreement text
        // again with the same clickable spans.
        final CommonDialog noCheckDialog = new CommonDialog.Builder(ctx.get()).setDescribe1(ResourceFinder.getString(ctx.get(), "gl_read_agreement")).setDescribe2(mySpannableString)
                .setHighlightColor(Color.TRANSPARENT).setConfirmStr(ResourceFinder.getString(ctx.get(), "gl_check")).setConfirmOnClickListener(
                        new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View which) {
                                // Confirm stores acceptance in preferences and ticks the box, but
                                // does not resume the login that was blocked; the user must tap
                                // again.
                                SharedPreferencesUtil.setSharedPreferences(ctx.get(), "agreement_checkbox_selected", true);
                                agreementCb.setChecked(true);
                            }
                        })
                .setCancelStr(ResourceFinder.getString(ctx.get(), "gl_refuse")).setCancelOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View which) {
                        // Refusal stores false and only closes the dialog; the checkbox is left
                        // unchanged.
                        SharedPreferencesUtil.setSharedPreferences(ctx.get(), "agreement_checkbox_selected", false);
                        dialog.cancel();
                    }
                }).isCustomAlertDialog(true).create();

        final EditText edPhone = (EditText) loginDialog.findViewById(R.id.et_input_phone);

        final EditText edPassword = (EditText) loginDialog.findViewById(R.id.et_input_passowrd);
        UIKit.initHint(loginDialog, edPhone, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        UIKit.initHint(loginDialog, edPassword, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));

        // Example: if inputPhoneStr holds a country code plus number, the number part goes here
        // and the code part goes to the label below.
        edPhone.setText(PhoneStrUtil.getPhoneNum(inputPhoneStr));

        final TextView tvCountryCode = (TextView) loginDialog.findViewById(R.id.tv_country_code);
        String countryCode = PhoneStrUtil.getPhoneCountryCode(inputPhoneStr);
        tvCountryCode.setText(countryCode);
        tvCountryCode.setVisibility(View.VISIBLE);

        //可以返回上一级，展示控件，否则，隐藏
        ImageView ivBack = (ImageView) loginDialog.findViewById(R.id.iv_back);
        // INVISIBLE rather than GONE keeps the arrow's space, so the header layout does not shift.
        ivBack.setVisibility(enableBack ? View.VISIBLE : View.INVISIBLE);

        ivBack.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                // Saves the current input on the controller before navigating back.
                LoginController.getInstance().setInputPhoneStr(getInputAcctStr(tvCountryCode, edPhone));
                LoginController.getInstance().doBack();
            }
        });

        ImageView ivClose = (ImageView) loginDialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                LoginController.getInstance().doClose();
            }
        });

        tvCountryCode.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                // Replaces the label only when the dialog returns non-empty data; errorCode and
                // errorMsg are ignored.
                CountryCodeDialog countryCodeDialog = new CountryCodeDialog(ctx.get(), R.style.gl_app_theme_light, new GetDataCallback() {
                    @Override
                    public void callback(int errorCode, String errorMsg, String data) {
                        if (!StringUtils.isNull(data)) {
                            tvCountryCode.setText(data);
                        }
                    }
                });
                countryCodeDialog.show();
            }
        });

        //忘记密码
        TextView tvForgetPassword = (TextView) loginDialog.findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                clickForgetPwd(tvCountryCode, edPhone);
            }
        });

        //短信登录
        TextView tvSwitchSmsLogin = (TextView) loginDialog.findViewById(R.id.tv_switch_sms_login);
        // Visibility is set from config before the listener is attached; the listener is set
        // either way.
        initSmsLoginEnable(tvSwitchSmsLogin);
        tvSwitchSmsLogin.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                LoginController.getInstance().doClickSmsLogin(getInputAcctStr(tvCountryCode, edPhone));
            }
        });


        //密码登录
        final TextView btnPasswordLogin = loginDialog.findViewById(R.id.tv_password_login);
        btnPasswordLogin.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                // Shows the agreement dialog and returns without reading the fields.
                if (!agreementCb.isChecked()) {
                    noCheckDialog.show();
                    return;
                }
                // The password is trimmed of surrounding whitespace, while the phone part goes
                // through PhoneStrUtil untrimmed here.
                String passwordStr = edPassword.getText().toString().trim();
                // Passes the listener itself as the first argument; the error callback body does
                // nothing, so any error feedback comes from the controller.
                LoginController.getInstance().doPwdLogin(this, ctx.get(), getInputAcctStr(tvCountryCode, edPhone), passwordStr, new ErrorCallback() {
                    @Override
                    public void callback(int errorCode, String errorMsg) {
                    }
                });
            }
        });

        final TextView tvAgreement = (TextView) loginDialog.findViewById(R.id.tv_agreement);
        // The same spannable is shown here and inside noCheckDialog.
        tvAgreement.setText(mySpannableString);
        // Without LinkMovementMethod the TextView would not dispatch taps to the clickable spans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);

        BtnBgHelper.setBtnBg(edPhone, edPassword, btnPasswordLogin);

        TextView versionTv = (TextView) loginDialog.findViewById(R.id.gl_version);
        String versionFormat = ResourceFinder.getString(ctx.get(), "gl_version_txt");
        // The format string from resources receives the literal version text as its single
        // argument.
        String sdkVersion = String.format(versionFormat, "10.5.0.8");
        versionTv.setText(sdkVersion);

        tvCountryCode.setVisibility(View.VISIBLE);
        edPhone.setHint(R.string.gl_input_phone_msg);
        //其他登录配置
        gvLoginIcons = (GridView) loginDialog.findViewById(R.id.view_select_other_login);
        //透明selector，去掉点击效果
        gvLoginIcons.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Built from Config.LOGIN_ICONS in config order; it stays empty when the array is null or
        // empty.
        ArrayList<LoginIconModel> list = new ArrayList<LoginIconModel>();
        // Hidden here and then shown by showOtherLogin at the end if the config lists any icons.
        gvLoginIcons.setVisibility(View.GONE);
        gvLoginIcons.setEnabled(true);
        //获取渠道需要显示的登录方式,LOGIN_ICONS
        if (Config.LOGIN_ICONS != null && Config.LOGIN_ICONS.length > 0) {
            String[] str = Config.LOGIN_ICONS;
            for (String s : str) {
                // Example: LOGIN_ICONS {"qq","foo","weixin"} gives entries for "QQ" and "微信" in
                // that order, and the grid below gets 2 columns.
                if (originIcConfigNames.contains(s)) {
                    list.add(new LoginIconModel(originIconTextMap.get(s), originIconNameMap.get(s)));
                }
            }
            //设置列数为第三方图标数量
            gvLoginIcons.setNumColumns(list.size());
        }

        // The adapter reports taps by label text, so dispatch below is keyed on the display label,
        // not on the config key.
        LoginIconAdapter loginIconAdapter = new LoginIconAdapter(ctx.get(), list, new TextInItemClickListener() {

            @Override
            public void onTextClick(String txt) {
                // Null labels are ignored before the agreement check, so no dialog is shown for
                // them.
                if (txt == null) return;
                if (!agreementCb.isChecked()) {
                    noCheckDialog.show();
                    return;
                }
                // Labels with no matching case start nothing but are still logged below.
                switch (txt) {
                    case "微信":
                        WeiXinLogin wxLogin = new WeiXinLogin(ctx.get());
                        wxLogin.login();
                        break;
                    case "微博":
                        WeiboLogin weiboLogin = new WeiboLogin();
                        weiboLogin.startLogin(ctx.get());
                        break;
                    case "QQ":
                        QQLogin qqLogin = QQLogin.getInstance();
                        qqLogin.login(ctx.get());
                        break;
                    case "WeGame":
                        weGameLogin();
                        break;
                    case "叨鱼":
                        DaoyuLogin daoyuLogin = new DaoyuLogin(ctx.get());
                        daoyuLogin.startLogin();
                        break;
                }
                // Logged after the login has been started, tagged with this page's name and the
                // tapped label.
                GalmeRaLogUtil.pageUiLog(getPageName(), "三方登录-" + txt);
            }
        });
        gvLoginIcons.setAdapter(loginIconAdapter);

        // Must follow setAdapter so the grid is shown only once its content is in place.
        showOtherLogin();

        TextView tapLogin = loginDialog.findViewById(R.id.tv_taplogin);
        // This button sits in the Tap layout that is shown only when Config.isTapLogin is set, yet
        // its listener is wired in both modes.
        tapLogin.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View v) {
                // Same agreement gate as password login and the icon grid.
                if (!agreementCb.isChecked()) {
                    noCheckDialog.show();
                    return;
                }
                tapLogin();
            }
        });
    }
}

/*
 * Runs the SMS-code login page inside the shared login dialog. show() inflates the layout, wires
 * every control, and builds the agreement prompt and the grid of third-party login icons. The
 * phone input is joined with the chosen country code through getInputAcctStr and handed to
 * LoginController to send codes, log in, switch to password login or go back. A CountDownTimer
 * made in show() locks the get-code button after a successful send, and hide() cancels it. init()
 * must run before show(), because show() filters Config.LOGIN_ICONS through the name tables that
 * init() fills.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.galmera.gameplus.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SmsLoginStartView extends LoginView {

    /**
     * Sets both whether the back icon is visible and whether the hardware back key calls
     * LoginController.doBack().
     */
    private final boolean enableBack;
    /**
     * Prefilled account string. show() passes it to PhoneStrUtil twice: once for the country-code
     * label and once for the phone field.
     */
    private final String phoneStr;
    /**
     * A new timer is made on every show(). The field is null before the first show, which is why
     * hide() and smsCodeStatusRefresh check it before use.
     */
    public CountDownTimer countDownTimer;
    private GridView gvLoginIcons;
    /**
     * Maps each recognised config name to the drawable resource name for its icon.
     */
    private final Map<String, String> originIconNameMap = new HashMap<>(8);
    /**
     * Maps each config name to its display label. The grid click handler switches on this exact
     * label text, so the values here and the switch cases in show() must match.
     */
    private final Map<String, String> originIconTextMap = new HashMap<>(8);
    /**
     * Acts as a whitelist: any name in Config.LOGIN_ICONS that is not in this list gets no icon.
     * Display order comes from Config.LOGIN_ICONS, not from this list.
     */
    private final ArrayList<String> originIcConfigNames = new ArrayList<>();

    public SmsLoginStartView(boolean enableBack, String phoneStr) {
        this.enableBack = enableBack;
        this.phoneStr = phoneStr;
    }

    /**
     * Every controller call on this page builds the account string here, so sending, login, voice
     * code, password login and back all get the same combined format.
     */
    final String getInputAcctStr(TextView tvCountryCode, EditText etPhone) {
        return PhoneStrUtil.getPhoneStr(tvCountryCode.getText(), etPhone.getText());
    }

    /**
     * Checks the raw config array, not the filtered icon list. A config whose names are all
     * unrecognised still makes the grid visible, with no items.
     */
    private void showOtherLogin() {
        // 如果渠道没开启第三方登录，也不能显示
        if (Config.LOGIN_ICONS != null && Config.LOGIN_ICONS.length > 0) {
            gvLoginIcons.setVisibility(View.VISIBLE);
        } else {
            gvLoginIcons.setVisibility(View.GONE);
        }
    }

    /**
     * show() has already called tapInit on the same singleton when tap mode is on.
     */
    final void tapLogin() {
        TapTapThirdLogin.getInstance().startLogin(ctx.get());
    }

    final void weGameLogin() {
        // The dialog style is looked up by name at run time, not through a generated R constant.
        new WeGameLogin(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_custom_dialog_fullScreen")).show();
    }

    public void enterGame(TextView tvCountryCode, EditText etPhone, EditText etSmsCode) {
        // Sends the trimmed code with type "4". The send-code request and the voice-code dialog
        // pass the same value.
        LoginController.getInstance().doSmsLogin(null, ctx.get(), getInputAcctStr(tvCountryCode, etPhone), etSmsCode.getText().toString().trim(), "4");
    }

    @Override
    public String getPageName() {
        return "短信登录流程";
    }

    /**
     * Two checks run before any network request. An empty phone shows a toast and stops. A format
     * failure reported by PhoneStrUtil stops with no message from this method. Only after both
     * pass does the send go through the controller, whose callback feeds smsCodeStatusRefresh.
     */
    public void getSmsCode(TextView tvGetSmsCode, EditText etPhone, TextView tvCountryCode) {

        if (etPhone.getText().toString().trim().isEmpty()) {
            ToastUtil.showMessage(ctx.get(), ResourceFinder.getString(ctx.get(), "gl_input_phone_msg"));
            return;
        } else if (PhoneStrUtil.isPhoneFormatWrong(ctx.get(), tvCountryCode.getText().toString(), etPhone.getText().toString().trim().split("#"))) {
            return;
        }

        // The phone is saved on the controller before the send request, so it is stored whether or
        // not the send succeeds.
        LoginController.getInstance().setInputPhoneStr(getInputAcctStr(tvCountryCode, etPhone));
        LoginController.getInstance().doClickSendSms(this, ctx.get(), getInputAcctStr(tvCountryCode, etPhone), "4", false, new ErrorCallback() {
            @Override
            public void callback(int code, String msg) {
                smsCodeStatusRefresh(tvGetSmsCode, code, msg);
            }
        });
    }

    @Override
    public void hide() {

        // Stops any running countdown, so its ticks no longer write to the button of a page that
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.hide();
    }

    @Override
    public void init(Activity activity, LoginDialog dialog) {
        // The base init runs first. After that the name tables are filled, and show() depends on
        // those tables.
        super.init(activity, dialog);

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
     * INVISIBLE rather than GONE keeps the password-login entry's space in the layout, so the rest
     * of the layout does not shift.
     */
    public void initPwdLoginEnable(View lPsdLogin) {
        lPsdLogin.setVisibility(Config.staticLoginEnable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClickAndroidBack() {
        // When back is disabled, the key press is ignored here and the page stays open.
        if (enableBack) {
            LoginController.getInstance().doBack();
        }
    }

    @Override
    public void show() {
        super.show();
        // The layout has to be inflated into the dialog first, because every findViewById lookup
        // below reads from it.
        loginDialog.showView(R.layout.gl_view_sms_login_start);

        // Tap mode does four things: it initialises the tap SDK only if the context is still
        // alive, logs out any earlier tap session, hides the title and the normal login block, and
        // shows the tap block. The else branch reverses all three visibilities.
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
        final TextView tvGetSmsCode = loginDialog.findViewById(R.id.tv_get_sms_code);
        final EditText etPhone = loginDialog.findViewById(R.id.et_input_phone);
        final EditText etSmsCode = loginDialog.findViewById(R.id.et_sms_code);
        UIKit.initHint(loginDialog, etPhone, R.attr.gl_input_cue);
        UIKit.initHint(loginDialog, etSmsCode, R.attr.gl_input_cue);

        final TextView tvEnterGame = loginDialog.findViewById(R.id.tv_enter_game);
        final TextView tvCountryCode = loginDialog.findViewById(R.id.tv_country_code);
        // Timer example with SMS_WAIT_TIME of 60: it runs for 60000 ms and ticks every 1000 ms.
        // Each tick shows the whole seconds left, such as "59 '". onFinish re-enables the button
        // and restores its label. Only smsCodeStatusRefresh starts the timer.
        countDownTimer = new CountDownTimer(Config.SMS_WAIT_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetSmsCode.setText(millisUntilFinished / 1000 + " '");
            }

            @Override
            public void onFinish() {
                tvGetSmsCode.setEnabled(true);
                tvGetSmsCode.setText(R.string.gl_get_ver_code);
            }
        };
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the soft keyboard, so
        // the phone and code fields can be typed into.
        if (loginDialog.getWindow() != null) {
            loginDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }


        // The agreement text is built once and used in two places: the page's agreement line and
        // the confirmation prompt. Its two linked phrases each open an AgreementDialog, with the
        // service URL or the privacy URL taken from Config.
        final MySpannableString agreement = new MySpannableString(ResourceFinder.getString(ctx.get(), "gl_agreement"));
        agreement.setTextClick("服务协议", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog dialog = new AgreementDialog(ctx.get(), R.style.gl_app_theme_light);
                dialog.setContentUrl(Config.AGREEMENT_URL_SERVICE);
                dialog.show();
            }
        });

        agreement.setTextClick("隐私政策", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementDialog dialog = new AgreementDialog(ctx.get(), R.style.gl_app_theme_light);
                dialog.setContentUrl(Config.AGREEMENT_URL_PRIVACY);
                dialog.show();
            }
        });
        // Colours the same two phrases that were made clickable above, so the linked text looks
        // like a link.
        agreement.setTextStyle(ColorHelper.getColor(ctx.get(), R.color.gl_span_blue_text), "服务协议", "隐私政策");

        final CheckBox cbAgreement = loginDialog.findViewById(R.id.cb_login_agreement);
        // This prompt is shown whenever a gated action runs with the box unticked. Confirm saves
        // true under "agreement_checkbox_selected" and ticks the box, so the user's next tap goes
        // through. Refuse saves false and closes the prompt, leaving the box unticked.
        final CommonDialog dialog = new CommonDialog.Builder(ctx.get())
                .setDescribe1(ResourceFinder.getString(ctx.get(), "gl_read_agreement"))
                .setDescribe2(agreement)
                .setHighlightColor(Color.TRANSPARENT)
                .setConfirmStr(ResourceFinder.getString(ctx.get(), "gl_check"))
                .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View which) {
                        SharedPreferencesUtil.setSharedPreferences(ctx.get(), "agreement_checkbox_selected", true);
                        cbAgreement.setChecked(true);
                    }
                })
                .setCancelStr(ResourceFinder.getString(ctx.get(), "gl_refuse"))
                .setCancelOnClickListener(
                        new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View which) {
                                SharedPreferencesUtil.setSharedPreferences(ctx.get(), "agreement_checkbox_selected", false);
                                dialog.cancel();
                            }
                        }).isCustomAlertDialog(true).create();

        tvGetSmsCode.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                getSmsCode(tvGetSmsCode, etPhone, tvCountryCode);
            }
        });

        // Only the country-code part of phoneStr is used here; the number part fills etPhone
        // further down.
        tvCountryCode.setText(PhoneStrUtil.getPhoneCountryCode(phoneStr));
        tvCountryCode.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                new CountryCodeDialog(ctx.get(), R.style.gl_app_theme_light, new GetDataCallback() {
                    @Override
                    public void callback(int code, String msg, String data) {
                        // A null or empty selection from the picker keeps the current country
                        // code.
                        if (!StringUtils.isNull(data)) {
                            tvCountryCode.setText(data);
                        }
                    }
                }).show();
            }
        });

        tvEnterGame.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Login is blocked until the agreement box is ticked. The confirmation prompt
                // shows instead, and the user has to tap again after accepting.
                if (!cbAgreement.isChecked()) {
                    dialog.show();
                    return;
                }
                enterGame(tvCountryCode, etPhone, etSmsCode);
            }
        });

        final TextView tvPsdLogin = loginDialog.findViewById(R.id.tv_psd_login);
        // Whether password login is visible depends on Config.staticLoginEnable.
        initPwdLoginEnable(tvPsdLogin);
        tvPsdLogin.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                LoginController.getInstance().doClickPwdLogin(getInputAcctStr(tvCountryCode, etPhone));
            }
        });

        loginDialog.findViewById(R.id.iv_close).setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                LoginController.getInstance().doClose();
            }
        });

        final View ivBack = loginDialog.findViewById(R.id.iv_back);
        ivBack.setVisibility(enableBack ? View.VISIBLE : View.INVISIBLE);
        ivBack.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                // The current phone is stored on the controller before navigating back, so what
                // the user typed is kept when leaving this page.
                LoginController.getInstance().setInputPhoneStr(getInputAcctStr(tvCountryCode, etPhone));
                LoginController.getInstance().doBack();
            }
        });

        loginDialog.findViewById(R.id.tv_get_voice_code).setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                // Runs the same validation as getSmsCode, but reads the toast text through the
                // context's resources instead of by resource name. No agreement check is made
                // here.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastUtil.showMessage(ctx.get(), ctx.get().getResources().getString(R.string.gl_input_phone_msg));
                    return;
                } else if (PhoneStrUtil.isPhoneFormatWrong(ctx.get(), tvCountryCode.getText().toString(), etPhone.getText().toString().trim().split("#"))) {
                    return;
                }

                // The voice dialog gets the combined account string both in its constructor and
                // through setPhoneNumber. The controller is also updated before the dialog opens.
                final VoiceCodeDialog dialog = new VoiceCodeDialog(ctx.get(), R.style.gl_app_theme_light, getInputAcctStr(tvCountryCode, etPhone), "4");
                dialog.setPhoneNumber(getInputAcctStr(tvCountryCode, etPhone));
                LoginController.getInstance().setInputPhoneStr(getInputAcctStr(tvCountryCode, etPhone));
                dialog.show();
            }
        });

        //设置button背景色选择器
        BtnBgHelper.setBtnBg(etPhone, etSmsCode, tvEnterGame);
        // Fills the number part of phoneStr. The country code was already set from the same
        // string.
        etPhone.setText(PhoneStrUtil.getPhoneNum(phoneStr));

        //协议
        final TextView tvAgreement = loginDialog.findViewById(R.id.tv_agreement);
        tvAgreement.setText(agreement);
        // Without LinkMovementMethod the clickable spans would not receive taps. The transparent
        // highlight stops a coloured flash over a tapped phrase.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        final TextView gl_version = loginDialog.findViewById(R.id.gl_version);
        // The version text fills the placeholder in the "gl_version_txt" resource with a literal
        // string.
        String version = String.format(ResourceFinder.getString(ctx.get(), "gl_version_txt"), "10.5.0.8");
        gl_version.setText(version);

        tvCountryCode.setVisibility(View.VISIBLE);
        etPhone.setHint(R.string.gl_input_phone_msg);

        gvLoginIcons = loginDialog.findViewById(R.id.view_select_other_login);

        // Before filtering, the grid is given a transparent selector so tapped icons are not
        // highlighted, and is hidden. showOtherLogin decides its final visibility after the
        // adapter is set.
        gvLoginIcons.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ArrayList<LoginIconModel> list = new ArrayList<>();
        gvLoginIcons.setVisibility(View.GONE);
        gvLoginIcons.setEnabled(true);

        // Keeps the config order and drops unknown names. For example, a config of three names
        // with one unrecognised gives two models in their config order, and the grid gets two
        // columns, putting all icons in one row.
        if (Config.LOGIN_ICONS != null && Config.LOGIN_ICONS.length > 0) {
            for (String iconName : Config.LOGIN_ICONS) {
                if (originIcConfigNames.contains(iconName)) {
                    list.add(new LoginIconModel(originIconTextMap.get(iconName), originIconNameMap.get(iconName)));
                }
            }
            gvLoginIcons.setNumColumns(list.size());
        }

        LoginIconAdapter gvLoginIconsAdapter = new LoginIconAdapter(ctx.get(), list, new TextInItemClickListener() {
            @Override
            public void onTextClick(String txt) {
                // Labels are null-checked and gated on the agreement box like the other login
                // buttons. The switch runs the matching third-party flow; a label that matches no
                // case launches nothing but is still logged.
                if (txt != null) {
                    if (!cbAgreement.isChecked()) {
                        dialog.show();
                        return;
                    }
                    switch (txt) {
                        case "微信":
                            WeiXinLogin weixin = new WeiXinLogin(ctx.get());
                            weixin.login();
                            break;
                        case "QQ":
                            QQLogin.getInstance().login(ctx.get());
                            break;
                        case "微博":
                            WeiboLogin weibo = new WeiboLogin();
                            weibo.startLogin(ctx.get());
                            break;
                        case "WeGame":
                            weGameLogin();
                            break;
                        case "叨鱼":
                            DaoyuLogin daoyu = new DaoyuLogin(ctx.get());
                            daoyu.startLogin();
                            break;
                        default:
                            break;
                    }
                    // Logs the page name plus the tapped label after the dispatch, even when the
                    // label matched no case.
                    GalmeRaLogUtil.pageUiLog(getPageName(), "三方登录-" + txt);
                }
            }
        });
        gvLoginIcons.setAdapter(gvLoginIconsAdapter);

        // Must run after the grid reference is assigned above, because showOtherLogin reads
        // gvLoginIcons.
        showOtherLogin();

        final TextView tvTapLogin = loginDialog.findViewById(R.id.tv_taplogin);
        tvTapLogin.setOnClickListener(new NoFastClickListenerGLog() {
            @Override
            public void onNoFastClick(View view) {
                // The tap login button uses the same agreement gate and prompt as enter-game and
                // the icon grid.
                if (!cbAgreement.isChecked()) {
                    dialog.show();
                    return;
                }

                tapLogin();
            }
        });
    }

    /**
     * Applies the result of a send-code request. Code 0 disables the button and starts the
     * countdown; onFinish later re-enables the button. Any other code shows the server message and
     * restores the button so the user can retry at once. If the timer is null, success leaves the
     * button disabled with no countdown.
     */
    public void smsCodeStatusRefresh(TextView tvGetSmsCode, int code, String msg) {
        if (code == 0) {
            tvGetSmsCode.setEnabled(false);
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        } else {
            ToastUtil.showMessage(ctx.get(), msg);
            tvGetSmsCode.setEnabled(true);
            tvGetSmsCode.setText(R.string.gl_get_ver_code);
        }
    }
}

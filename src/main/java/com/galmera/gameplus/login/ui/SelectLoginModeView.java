/*
 * Builds the first login screen inside the login dialog and routes each tap to a login flow. The
 * screen has up to two configurable login-mode buttons, an optional grid of third-party icons and
 * an agreement line. init must run before show. It builds the agreement text and the "not agreed"
 * dialog, fills the lookup tables keyed by config names, and swaps a null Config.LOGIN_BUTTONS or
 * LOGIN_ICONS for an empty array, all of which show reads. Every login entry point first checks
 * the agreement checkbox and shows that dialog instead when it is unticked. The official entries
 * set Config.ptLogin and hand over to LoginController for the password or SMS page.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.adapter.LoginIconAdapter;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.AgreementDialog;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.listener.TextInItemClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.LoginDialog;
import com.galmera.gameplus.login.model.LoginIconModel;
import com.galmera.gameplus.login.model.SelectLoginModeConstant;
import com.galmera.gameplus.login.thirdLogin.DaoyuLogin;
import com.galmera.gameplus.login.thirdLogin.QQLogin;
import com.galmera.gameplus.login.thirdLogin.WeGameLogin;
import com.galmera.gameplus.login.thirdLogin.WeiXinLogin;
import com.galmera.gameplus.login.thirdLogin.WeiboLogin;
import com.galmera.gameplus.utils.ColorHelper;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.ImageLoader;
import com.galmera.gameplus.utils.MySpannableString;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Login home page for choosing a login mode.
 */
public class SelectLoginModeView extends LoginView {
    /**
     * The view fields below are looked up again on every show and are null before the first one,
     * so the click handlers and showDefaultOfficial depend on show having run.
     */
    private LinearLayout lLFirstLoginBt;
    private TextView tvFirstLoginBt;
    private LinearLayout lLSecondLoginBt;
    private AgreementDialog agreementDialog;
    /**
     * Shared gate for login: every login click handler reads it, and the confirm button of
     * noCheckDialog ticks it.
     */
    private CheckBox agreementCb;
    /**
     * Built once in agreementInit and shown again each time a login entry is tapped without the
     * agreement ticked.
     */
    private CommonDialog noCheckDialog;
    TextView otherLoginTv;
    Animation otherLoginLeftAnim;
    Animation otherLoginRightAnim;
    Animation otherLoginTextAnim;
    Animation showLoginModeAnim;
    /**
     * Tapping this view plays the left, right and text animations and reveals gvLoginIcons.
     */
    View otherLoginView;
    ImageView otherLoginLeftIv;        // 图片
    ImageView otherLoginRightIv;        // 图片
    GridView gvLoginIcons; // 第三方登录图标

    /**
     * Keyed by Config.LOGIN_ICONS entries. The value is the image resource name given to
     * LoginIconModel. The label map below supplies the text that the adapter hands back on a tap,
     * and the switch in show matches on that text, so labels here and case strings there must stay
     * identical.
     */
    private Map<String, String> originIconNameMap = new HashMap<>(8);
    private Map<String, String> originIconTextMap = new HashMap<>(8);
    private MySpannableString agreementSpan;
    /**
     * Keys accepted in Config.LOGIN_BUTTONS. For a key outside this list the first button is left
     * as the layout defines it, and the second button is hidden.
     */
    private ArrayList<String> originBtConfigNames = new ArrayList<>();
    /**
     * Icon keys accepted in Config.LOGIN_ICONS. Any other key is dropped when the grid data is
     * built.
     */
    private ArrayList<String> originIcConfigNames = new ArrayList<>();
    /**
     * The button maps below are all keyed by the same four button keys. A left-icon value of 0
     * means no icon.
     */
    private Map<String, Integer> originButtonBgResMap = new HashMap<>(8);  // 登录方式按钮的背景
    private Map<String, String> originButtonName = new HashMap<>(8); // 登录方式按钮的文字
    private Map<String, Integer> originButtonLeftResMap = new HashMap<>(8);  // 登录方式按钮左侧图标
    private Map<String, Integer> originButtonTextColor = new HashMap<>(8);

    @Override
    public String getPageName() {
        // Also used as the prefix of the log entry posted after a third-party icon tap.
        return "登录首页";
    }


    @Override
    public void init(Activity ctx, LoginDialog loginDialog) {
        super.init(ctx, loginDialog);

        // 初始化
        agreementInit();
        loginBtIconInit();
    }

    /**
     * Preference key where the not-agreed dialog records acceptance (true) or refusal (false).
     */
    private static final String KEY_AGREEMENT_CHECK_SELECTED = "agreement_checkbox_selected";
    private void agreementInit() {
        // setTextClick and setTextStyle below are given the two phrases as they appear in this
        // text.
        String agreement = ctx.get().getResources().getString(com.velrizo.sdk.R.string.gl_agreement);
        agreementSpan = new MySpannableString(agreement);          // 需要处理的文字
        // Each tap creates a new AgreementDialog and replaces the field. The service link loads
        // AGREEMENT_URL_SERVICE and the privacy link below loads AGREEMENT_URL_PRIVACY.
        agreementSpan.setTextClick("服务协议", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreementDialog = new AgreementDialog(ctx.get(), com.velrizo.sdk.R.style.gl_app_theme_light);
                agreementDialog.setContentUrl(Config.AGREEMENT_URL_SERVICE);
                agreementDialog.show();
            }
        });
        agreementSpan.setTextClick("隐私政策", new MySpannableString.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreementDialog = new AgreementDialog(ctx.get(), com.velrizo.sdk.R.style.gl_app_theme_light);
                agreementDialog.setContentUrl(Config.AGREEMENT_URL_PRIVACY);
                agreementDialog.show();
            }
        });
        // Colours both clickable phrases with the span blue.
        agreementSpan.setTextStyle(ColorHelper.getColor(ctx.get(), com.velrizo.sdk.R.color.gl_span_blue_text), "服务协议", "隐私政策");
        // The same span is reused as the dialog's second line, so the two links also work inside
        // the dialog. A transparent highlight removes the pressed background there.
        noCheckDialog = new CommonDialog.Builder(ctx.get())
                .setDescribe1(ResourceFinder.getString(ctx.get(), "gl_read_agreement"))
                .setDescribe2(agreementSpan)
                .setHighlightColor(Color.TRANSPARENT)
                .setConfirmStr(ResourceFinder.getString(ctx.get(), "gl_check"))
                .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        // Records acceptance and ticks the checkbox. The login itself does not
                        // start here; the user must tap a login entry again.
                        SharedPreferencesUtil.setSharedPreferences(ctx.get(), KEY_AGREEMENT_CHECK_SELECTED, true);
                        agreementCb.setChecked(true);
                    }
                })
                .setCancelStr(ResourceFinder.getString(ctx.get(), "gl_refuse"))
                .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        // Records refusal and cancels the dialog, leaving the checkbox as it was.
                        SharedPreferencesUtil.setSharedPreferences(ctx.get(), KEY_AGREEMENT_CHECK_SELECTED, false);
                        dialog.cancel();
                    }
                })
                .isCustomAlertDialog(true)
                .create();
    }
    private void loginBtIconInit() {
        // init list
        originBtConfigNames.add("official");
        originBtConfigNames.add("officialPt");
        originBtConfigNames.add("daoyu");
        originBtConfigNames.add("wegame");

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
        originIconTextMap.put("daoyu", "叨鱼");  // 图标位置文字

        originButtonBgResMap.put("official", SelectLoginModeConstant.MODE_OFFICIAL_BUTTON_BG);
        originButtonBgResMap.put("officialPt", SelectLoginModeConstant.MODE_PT_BUTTON_BG);
        originButtonBgResMap.put("daoyu", SelectLoginModeConstant.MODE_DAOYU_BUTTON_BG);
        originButtonBgResMap.put("wegame", SelectLoginModeConstant.MODE_WEGAME_BUTTON_BG);

        // The official keys map to 0, which makes show clear any left icon from the button text.
        originButtonLeftResMap.put("official", 0);
        originButtonLeftResMap.put("officialPt", 0);
        originButtonLeftResMap.put("daoyu", SelectLoginModeConstant.MODE_DAOYU_BUTTON_LEFT_DRAWABLE);
        originButtonLeftResMap.put("wegame", SelectLoginModeConstant.MODE_WEGAME_BUTTON_LEFT_DRAWABLE);

        originButtonName.put("official", "手机账号");
        originButtonName.put("officialPt", "其他账号");
        originButtonName.put("daoyu", "叨鱼登录");
        originButtonName.put("wegame", "WeGame登录");

        originButtonTextColor.put("official", Color.WHITE);
        originButtonTextColor.put("officialPt", Color.WHITE);
        originButtonTextColor.put("daoyu", Color.BLACK);
        originButtonTextColor.put("wegame", Color.BLACK);

        // Normalising null to an empty array lets show and showOtherLogin read .length without a
        // null check. With no buttons configured, show falls back to showDefaultOfficial.
        if (Config.LOGIN_ICONS == null) {
            Config.LOGIN_ICONS = new String[0];
        }

        if (Config.LOGIN_BUTTONS == null) {
            Config.LOGIN_BUTTONS = new String[0];
        }

    }

    /**
     * Fallback for an empty button config. The first button gets the official background, the
     * phone-account text and white text with no left icon, and the second button is hidden.
     */
    private void showDefaultOfficial() {
        lLFirstLoginBt.setVisibility(View.VISIBLE);
        Drawable first = ctx.get().getResources().getDrawable(SelectLoginModeConstant.MODE_OFFICIAL_BUTTON_BG, null);// 底色
        lLFirstLoginBt.setBackground(first);
        tvFirstLoginBt.setCompoundDrawables(null, null, null, null);
        tvFirstLoginBt.setText("手机账号");
        tvFirstLoginBt.setTextColor(originButtonTextColor.get("official"));

        lLSecondLoginBt.setVisibility(View.GONE);
    }


    /**
     * Runs last in show and sets the grid's final visibility from the raw config length.
     * INVISIBLE, not GONE, keeps the grid's space in the layout. The reveal trigger view is
     * hidden.
     */
    private void showOtherLogin() {
        if (Config.LOGIN_ICONS.length > 0) {
            gvLoginIcons.setVisibility(View.VISIBLE);

        } else {
            gvLoginIcons.setVisibility(View.INVISIBLE);
        }
        otherLoginView.setVisibility(View.INVISIBLE);
    }

    /**
     * WeGame授权登录
     */
    private void weGameLogin() {
        // The full-screen dialog style is looked up by name at runtime.
        WeGameLogin weGameLogin = new WeGameLogin(ctx.get(), ResourceFinder.getStyleId(ctx.get(), "gl_custom_dialog_fullScreen"));
        weGameLogin.show();
    }

    /**
     * A back press on this page does nothing.
     */
    @Override
    public void onClickAndroidBack() {
    }

    @Override
    public void show() {
        super.show();
        // Inflates the page into the dialog. Every findViewById below depends on this having
        // happened first.
        loginDialog.showView(com.velrizo.sdk.R.layout.gl_view_select_login_mode);
        ImageView ivLogo = (ImageView) loginDialog.findViewById(R.id.iv_logo);
        ImageLoader.showImage(ctx.get(), ivLogo, Config.BRAND_LOGO, true);

        lLFirstLoginBt = (LinearLayout) loginDialog.findViewById(R.id.ll_login_mode_first);
        tvFirstLoginBt = (TextView) loginDialog.findViewById(R.id.tv_login_first);
        lLSecondLoginBt = (LinearLayout) loginDialog.findViewById(R.id.tv_login_mode_second);
        TextView tvSecondLoginBt = (TextView) loginDialog.findViewById(R.id.tv_login_second);
        otherLoginTv = (TextView) loginDialog.findViewById(R.id.tv_login_mode_other);
        agreementCb = (CheckBox) loginDialog.findViewById(R.id.cb_login_agreement);
        otherLoginLeftAnim = AnimationUtils.loadAnimation(ctx.get(), com.velrizo.sdk.R.anim.gl_select_login_mode_left);
        otherLoginRightAnim = AnimationUtils.loadAnimation(ctx.get(), com.velrizo.sdk.R.anim.gl_select_login_mode_right);
        otherLoginTextAnim = AnimationUtils.loadAnimation(ctx.get(), com.velrizo.sdk.R.anim.gl_select_login_mode_text_scale);
        showLoginModeAnim = AnimationUtils.loadAnimation(ctx.get(), com.velrizo.sdk.R.anim.gl_show_select_login_mode);
        otherLoginLeftIv = (ImageView) loginDialog.findViewById(R.id.iv_other_login_left);
        otherLoginRightIv = (ImageView) loginDialog.findViewById(R.id.iv_other_login_right);
        gvLoginIcons = (GridView) loginDialog.findViewById(R.id.view_select_other_login);
        // A transparent selector means tapping an icon cell shows no highlight.
        gvLoginIcons.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Filled below from Config.LOGIN_ICONS and passed to the adapter.
        final ArrayList<LoginIconModel> loginIconData = new ArrayList<>();

        otherLoginView = (View) loginDialog.findViewById(R.id.view_other_login);
        final TextView tvLoginVersion = (TextView) loginDialog.findViewById(R.id.gl_version);
        tvLoginVersion.setText("V10.5.0.8");
        // The grid starts GONE, and showOtherLogin at the end sets its final state.
        gvLoginIcons.setVisibility(View.GONE);


        // set listener
        loginDialog.findViewById(R.id.iv_close).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doClose();
            }
        });

        // Dispatch follows Config.LOGIN_BUTTONS[0]. "daoyu", "wegame" and "officialPt" get their
        // own flows. Any other key, including "official", or an empty config, opens the phone
        // login. Example: {"officialPt"} leads to officialPtLogin.
        lLFirstLoginBt.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (!agreementCb.isChecked()) {
                    noCheckDialog.show();
                    return;
                }
                if (Config.LOGIN_BUTTONS.length >= 1) {
                    if (Config.LOGIN_BUTTONS[0].equals("daoyu")) {
                        new DaoyuLogin(ctx.get()).startLogin();
                    } else if (Config.LOGIN_BUTTONS[0].equals("wegame")) {
                        weGameLogin();
                    } else if (Config.LOGIN_BUTTONS[0].equals("officialPt")) {
                        officialPtLogin();
                    } else {
                        officialPhoneLogin();
                    }
                } else {
                    officialPhoneLogin();
                }
            }
        });

        // This button acts only when at least two keys are configured; with fewer, nothing happens
        // after the agreement check. An unrecognised second key opens the phone login.
        lLSecondLoginBt.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (!agreementCb.isChecked()) {
                    noCheckDialog.show();
                    return;
                }
                if (Config.LOGIN_BUTTONS.length >= 2) {
                    if (Config.LOGIN_BUTTONS[1].equals("daoyu")) {
                        new DaoyuLogin(ctx.get()).startLogin();
                    } else if (Config.LOGIN_BUTTONS[1].equals("wegame")) {
                        weGameLogin();
                    } else if (Config.LOGIN_BUTTONS[1].equals("officialPt")) {
                        officialPtLogin();
                    } else {
                        officialPhoneLogin();
                    }
                }
            }
        });

        gvLoginIcons.setEnabled(true);
        otherLoginView.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Disabling the view stops repeat taps from restarting the animations. Nothing in
                // this page enables it again.
                otherLoginView.setEnabled(false);
                otherLoginLeftIv.startAnimation(otherLoginLeftAnim);
                otherLoginRightIv.startAnimation(otherLoginRightAnim);
                otherLoginTv.startAnimation(otherLoginTextAnim);
                gvLoginIcons.setVisibility(View.VISIBLE);

                // 动画期间禁用图标点击，1秒后恢复
                gvLoginIcons.setEnabled(false);
                // Icons stay disabled for 1000 ms, so taps during the reveal are ignored. The
                // re-enable is posted to the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gvLoginIcons.setEnabled(true);
                    }
                }, 1000);
                gvLoginIcons.startAnimation(showLoginModeAnim);
            }
        });

        // With two keys, each recognised key styles its button from the maps. Example
        // {"daoyu","official"}: the first button gets the daoyu background, black text and left
        // icon. The second gets the official background, white text and no icon.
        if (Config.LOGIN_BUTTONS.length == 2) {
            if (originBtConfigNames.contains(Config.LOGIN_BUTTONS[0])) {
                lLFirstLoginBt.setVisibility(View.VISIBLE);
                Integer bgColor = originButtonBgResMap.get(Config.LOGIN_BUTTONS[0]); // 底色
                // A missing or 0 entry keeps the background the layout gave the button.
                if (bgColor != null && bgColor != 0) {
                    Drawable first = ctx.get().getResources().getDrawable(bgColor, null);
                    lLFirstLoginBt.setBackground(first);
                }
                tvFirstLoginBt.setText(originButtonName.get(Config.LOGIN_BUTTONS[0]));
                Integer textColor = originButtonTextColor.get(Config.LOGIN_BUTTONS[0]);
                if (textColor != null) {
                    tvFirstLoginBt.setTextColor(textColor);
                }
                Integer leftDrawable = originButtonLeftResMap.get(Config.LOGIN_BUTTONS[0]);
                if (leftDrawable != null && leftDrawable != 0) {
                    Drawable first = ctx.get().getResources().getDrawable(leftDrawable, null);
                    // setCompoundDrawables draws each drawable at its own bounds, so copying the
                    // old icon's bounds keeps the layout's icon size. Without an old icon, the new
                    // one keeps the bounds it was loaded with.
                    Drawable oldDrawable = tvFirstLoginBt.getCompoundDrawables()[0];
                    if(oldDrawable!=null){
                        first.setBounds(oldDrawable.getBounds());// 沿用原图标的尺寸
                    }
                    tvFirstLoginBt.setCompoundDrawables(first, null, null, null);
                } else {
                    // Keys mapped to 0 (the official ones) show no left icon.
                    tvFirstLoginBt.setCompoundDrawables(null, null, null, null);
                }
            }

            // An unrecognised second key hides the second button.
            if (originBtConfigNames.contains(Config.LOGIN_BUTTONS[1])) {
                lLSecondLoginBt.setVisibility(View.VISIBLE);
                Integer bgColorSecond = originButtonBgResMap.get(Config.LOGIN_BUTTONS[1]); // 底色
                if (bgColorSecond != null && bgColorSecond != 0) {
                    Drawable second = ctx.get().getResources().getDrawable(bgColorSecond, null);
                    lLSecondLoginBt.setBackground(second);
                }
                tvSecondLoginBt.setText(originButtonName.get(Config.LOGIN_BUTTONS[1]));
                Integer textColorSecond = originButtonTextColor.get(Config.LOGIN_BUTTONS[1]);
                if (textColorSecond != null && textColorSecond != 0) {
                    tvSecondLoginBt.setTextColor(textColorSecond);
                }
                Integer leftDrawableSecond = originButtonLeftResMap.get(Config.LOGIN_BUTTONS[1]);
                if (leftDrawableSecond != null && leftDrawableSecond != 0) {
                    Drawable second = ctx.get().getResources().getDrawable(leftDrawableSecond, null);

                    Drawable oldDrawable = tvSecondLoginBt.getCompoundDrawables()[0];
                    if(oldDrawable!=null){
                        second.setBounds(oldDrawable.getBounds());// 沿用原图标的尺寸
                    }
                    tvSecondLoginBt.setCompoundDrawables(second, null, null, null);
                } else {
                    tvSecondLoginBt.setCompoundDrawables(null, null, null, null);
                }
            } else {
                lLSecondLoginBt.setVisibility(View.GONE);
            }
        } else if (Config.LOGIN_BUTTONS.length == 1) {
            if (originBtConfigNames.contains(Config.LOGIN_BUTTONS[0])) {
                lLFirstLoginBt.setVisibility(View.VISIBLE);
                tvFirstLoginBt.setText(originButtonName.get(Config.LOGIN_BUTTONS[0]));
                Integer textColor = originButtonTextColor.get(Config.LOGIN_BUTTONS[0]);
                if (textColor != null && textColor != 0) {
                    tvFirstLoginBt.setTextColor(textColor);
                }
                Integer bgColor = originButtonBgResMap.get(Config.LOGIN_BUTTONS[0]);
                if (bgColor != null && bgColor != 0) {
                    Drawable first = ctx.get().getResources().getDrawable(bgColor, null);
                    lLFirstLoginBt.setBackground(first);
                }
                Integer leftDrawable = originButtonLeftResMap.get(Config.LOGIN_BUTTONS[0]);
                if (leftDrawable != null && leftDrawable != 0) {
                    Drawable first = ctx.get().getResources().getDrawable(leftDrawable, null);
                    Drawable oldDrawable = tvFirstLoginBt.getCompoundDrawables()[0];
                    if(oldDrawable!=null){
                        first.setBounds(oldDrawable.getBounds());// 沿用原图标的尺寸
                    }
                    tvFirstLoginBt.setCompoundDrawables(first, null, null, null);
                } else {
                    tvFirstLoginBt.setCompoundDrawables(null, null, null, null);
                }
            }

            lLSecondLoginBt.setVisibility(View.GONE);
        } else if (Config.LOGIN_BUTTONS.length == 0) {
            showDefaultOfficial();
        }

        // Icon models follow the config order, and unknown keys are skipped. The column count
        // equals the accepted count, so all icons share one row. Example: {"qq","weibo","x"} gives
        // two models and two columns.
        if (Config.LOGIN_ICONS != null && Config.LOGIN_ICONS.length > 0) {
            for (String iconConfig : Config.LOGIN_ICONS) {
                if (originIcConfigNames.contains(iconConfig)) {
                    loginIconData.add(new LoginIconModel(originIconTextMap.get(iconConfig), originIconNameMap.get(iconConfig)));
                }
            }

            gvLoginIcons.setNumColumns(loginIconData.size());
        }

        // The adapter reports the tapped label text, and a null label is ignored. A label that
        // matches no case starts no login but is still logged.
        LoginIconAdapter adapter = new LoginIconAdapter(ctx.get(), loginIconData, new TextInItemClickListener() {
            @Override
            public void onTextClick(String thirdLoginTypeName) {
                if (thirdLoginTypeName != null) {
                    // 同意协议后才允许登录
                    if (!agreementCb.isChecked()) {
                        noCheckDialog.show();
                        return;
                    }

                    switch (thirdLoginTypeName) {
                        case "微信":
                            WeiXinLogin weixin = new WeiXinLogin(ctx.get());
                            weixin.login();
                            break;
                        case "微博":
                            WeiboLogin weibo = new WeiboLogin();
                            weibo.startLogin(ctx.get());
                            break;
                        case "QQ":
                            QQLogin qqLogin = QQLogin.getInstance();
                            qqLogin.login(ctx.get());
                            break;
                        case "WeGame":
                            weGameLogin();
                            break;
                        case "叨鱼":
                            new DaoyuLogin(ctx.get()).startLogin();
                            break;
                    }

                    // Posted after any non-null label passes the agreement check, whether or not a
                    // case matched.
                    GalmeRaLogUtil.gLogPost("GHomeUiPage", getPageName() + "-thirdLoginTypeName-" + thirdLoginTypeName);
                }
            }
        });
        gvLoginIcons.setAdapter(adapter);

        TextView agreement = (TextView) loginDialog.findViewById(R.id.tv_agreement);
        agreement.setText(agreementSpan);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());    // 这个代码是必须有的，否则点击事件是无效的
        // The same transparent highlight is set on the agreement dialog's span line above.
        agreement.setHighlightColor(Color.TRANSPARENT);    // 把按下背景色去除

        // Must run after the grid has its adapter and columns, since it only decides visibility.
        showOtherLogin();
    }

    /**
     * Marks the flow as non-pt. The password page is requested only when SMS login is off and
     * static login is on.
     */
    public void officialPhoneLogin() {
        Config.ptLogin = false;
        showLoginMainPage(!Config.smsLoginEnable && Config.staticLoginEnable);
    }

    /**
     * Marks the flow as pt. The password page is requested whenever static login is on.
     */
    public void officialPtLogin() {
        Config.ptLogin = true;
        showLoginMainPage(Config.staticLoginEnable);
    }


    /**
     * A false argument still lands on the password page when SMS login is off. Example: the phone
     * login with sms=false and static=false passes false, finds SMS off and opens the password
     * page, so that page is the fallback whenever SMS is unavailable.
     */
    public void showLoginMainPage(boolean isPasswordLogin) {
        if (isPasswordLogin) {
            LoginController.getInstance().doClickPwdLogin("");
        } else {
            if (Config.smsLoginEnable) {
                LoginController.getInstance().doClickSmsLogin("");
            } else {
                LoginController.getInstance().doClickPwdLogin("");
            }
        }
    }
}

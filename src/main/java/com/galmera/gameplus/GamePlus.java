/*
 * Static entry points that a game calls to start the SDK, log users in and out, load server
 * configuration, report areas and roles, and start payments. All shared state lives in static
 * fields of Config and Assembly, not in this class. my_initGame must run first, because it sets
 * Config.APP_ID, which the login and payment entry points check before doing anything.
 * my_getAppConfiguration copies the server response into Config and reduces the login buttons to
 * one, and the login page choice reads that result. Each payment path checks the locally stored
 * login info, then confirms the token with the server through checkTokenWithAutoLogin, and only
 * then builds an order or opens the web payment page.
 */
package com.galmera.gameplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ConfigurationCallback;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.PayCallback;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.deleteaccount.DeleAcctController;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.dianquanpay.PayDianquanActivity;
import com.galmera.gameplus.impl.AgreementUtil;
import com.galmera.gameplus.impl.ErrorCodeUtil;
import com.galmera.gameplus.impl.RequestConstant;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.AppConfigurationResponse;
import com.galmera.gameplus.impl.object.CheckTokenResponse;
import com.galmera.gameplus.impl.object.GetAgreementVersionAContent;
import com.galmera.gameplus.impl.object.GetErrorCodeResponse;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.login.faceverify.FaceVerifyView;
import com.galmera.gameplus.login.thirdLogin.QQLogin;
import com.galmera.gameplus.login.thirdLogin.WeiboLogin;
import com.galmera.gameplus.pay.OrderModel;
import com.galmera.gameplus.pay.PayImpl;
import com.galmera.gameplus.utils.EnvUtil;
import com.galmera.gameplus.utils.FileUtil;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.LogIDUtil;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.log.Log;
import com.galmera.gameplus.utils.log.LogLevel;
import com.galmera.gameplus.utils.network.HttpUtil;
import com.tellanix.ghomelog.GalmeRaLog;
import com.tellanix.ghomelog.model.IMEIUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static, so callers never create an instance. The only state held in this class
 * is initFlag; everything else is written to Config, Assembly or ManifestUtil.
 */
public class GamePlus {

    public static final String TAG = GamePlus.class.getSimpleName();

    /**
     * Only my_initGame sets this flag, at the end of a full run, and nothing in this class resets
     * it. Together with a matching Config.APP_ID, it turns a repeated init call for the same game
     * id into a no-op.
     */
    private static boolean initFlag = false;

    /**
     * 修改第三方账号的手机号
     */
    public static void changeThirdBindPhone(Object tag, Context context, String phone, String smsCode,
                                            HttpCallback callback) {

        // Hands the phone number and SMS code straight to ServerApi with the same tag and
        // callback. No validation happens here, so empty values reach the server request
        // unchanged.
        ServerApi.thirdAccountBindPhone(tag, context, phone, smsCode, callback);
    }

    /**
     * Turns the server token check into a single ErrorCallback result: code 0 only when the
     * request succeeds and both status and login_status equal 1. The callback must not be null
     * when Config.TOKEN is empty, because that branch calls it directly.
     */
    private static void checkTokenWithAutoLogin(Object tag, final Activity _activity, final ErrorCallback callback) {
        // 从用户本地变量获取token串
        if (StringUtils.isNull(Config.TOKEN)) {
            // With no local token, no network request is made. The fixed code -10869607 is
            // reported with whatever message ErrorCodeUtil maps for it, using an empty default.
            callback.callback(
                    Integer.parseInt("-10869607"),
                    ErrorCodeUtil.getMessageByErrorCode(
                            "-10869607", ""));
        } else {
            ServerApi.checkToken(tag, _activity,
                    new HttpDefaultCallback<CheckTokenResponse>() {
                        public void callback(int returncode, String message,
                                             CheckTokenResponse data) {
                            if (returncode == 0) {
                                //如果登录状态和token状态正常才继续
                                int status = data.getStatus();
                                int loginStatus = data.getLogin_status();
                                // Example: returncode 0 with status 1 and login_status 0 leads to
                                // callback(-1, re-login prompt). A non-zero returncode skips this
                                // check and forwards the server's code and message unchanged.
                                if (1 == status && 1 == loginStatus) {
                                    if (callback != null) {
                                        callback.callback(0, message);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.callback(-1, "当前账号可能已在其他设备登录，请重新登录后再次尝试。");
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.callback(returncode, message);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Acts only when exactly one login button is configured and its value is "official" or
     * "officialPt". With more buttons, or any other single value, the FIRST_SHOW flags and ptLogin
     * keep their previous values.
     */
    static void defaultStartLoginPage() {
        //如果只有一个官方按钮，就默认跳转到指定页面
        if (Config.LOGIN_BUTTONS.length == 1 &&
                Config.LOGIN_BUTTONS[0] != null && Config.LOGIN_BUTTONS[0].equals("official")) {
            //短信登录可用时优先显示短信登录
            Config.FIRST_SHOW_SMS_LOGIN = Config.smsLoginEnable;
            Config.FIRST_SHOW_PWD_LOGIN = !Config.smsLoginEnable;
        } else if (Config.LOGIN_BUTTONS.length == 1 &&
                Config.LOGIN_BUTTONS[0] != null && Config.LOGIN_BUTTONS[0].equals("officialPt")) {
            // Here password login takes priority. With staticLoginEnable false, the result is
            // FIRST_SHOW_PWD_LOGIN false and FIRST_SHOW_SMS_LOGIN true.
            Config.FIRST_SHOW_PWD_LOGIN = Config.staticLoginEnable;
            Config.FIRST_SHOW_SMS_LOGIN = !Config.staticLoginEnable;
            // Only this branch sets ptLogin, and this method never clears it again.
            Config.ptLogin = true;
        }
    }

    /**
     * 注销账号
     */
    public static void deleteAcct(final Context _activity, final ResultCallback _callback) {
        // The whole account deletion flow runs in the DeleAcctController singleton, and its result
        // goes to the given callback.
        DeleAcctController.getInstance().startDele(_activity,_callback);
    }

    /**
     * Clears the local session in a fixed order: first ServerApi.reset, then the stored login info
     * is set to null, and only after that is the caller told. When the callback runs, the stored
     * login info has already been cleared.
     */
    private static void dolocalLogout(final Activity _activity, final ResultCallback _callback) {
        // 由于本调用可能回在其他线程中，所以必须为下面处理在主线程中运行
        _activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ServerApi.reset();

                LoginData.setLoginInfo(_activity, null);

                if (_callback != null) {
                    Log.debug(TAG, "GamePlus.my_logout callback");
                    // Success is always reported as code 0 with an empty, non-null map, so callers
                    // can read the map without a null check.
                    _callback.callback(Integer.parseInt("0"),
                            "注销成功。", new HashMap<String, String>());
                }
            }
        });
    }

    public static void getAgreementContentNew(Object tag, Context context,
                                              String appid, String scene,String version,
                                              HttpDefaultCallback<GetAgreementVersionAContent> callback){
        // Pure pass-through to ServerApi. The typed agreement content reaches the caller's
        // callback directly.
        ServerApi.getAgreementAll(tag, context,
                 appid,  scene, version, callback);
    }

    /**
     * 获取CPS子渠道号
     * @param context
     * @return CPS子渠道号
     */
    public static String getCPSChildChannelCode(Context context) {
        // 先获取游戏方传过来的子渠道号,如果没有传，则使用获取渠道号的方法获取
        if (StringUtils.isEmpty(Config.GHUME_CHANNEL_ID)) {
            // The channel set by the game in Config.GHUME_CHANNEL_ID takes priority. For example,
            // "" falls back to the manifest channel, while "abc" is returned as is. Payment orders
            // use this value as their channel.
            return ManifestUtil.getApplicationChannel(context);
        } else {
            return Config.GHUME_CHANNEL_ID;
        }
    }

    public static String getDeviceId(Context context) {
        // Payment orders use this same IMEIUtil value as their device id.
        return IMEIUtil.getDeviceIdAndroidId(context);
    }

    /**
     * 向Ghome服务器发送数据
     */
    public static void my_doPostRequest(Object tag, final Activity _activity,
                                               String url, String paramsStr, String sign,
                                               HttpCallback callback) {
        // The trace id is always appended with "&". For example paramsStr "a=1" becomes
        // "a=1&adTraceId=<trace id>", so paramsStr should be a query string without a trailing "&".
        ServerApi.postSign(tag, _activity, url, paramsStr+"&adTraceId="+Config.NVWA_TRACE_ID, sign, callback);
    }

    /**
     * Loads the app configuration for a channel and copies it field by field into Config. The
     * caller's callback runs only after Config has been updated, so the new values can be read
     * inside it. If the code is non-zero or the data is null, Config is left untouched.
     */
    public static void my_getAppConfiguration(Object tag, final Activity _activity,
                                                     String channel, final ErrorCallback callback) {
        Log.debug(TAG, "my_getAppConfiguration channelCode = " + channel);

        ServerApi.getAppConfiguration(tag, _activity, channel,
                new HttpDefaultCallback<AppConfigurationResponse>() {
                    @Override
                    public void callback(int code, String message, AppConfigurationResponse data) {
                        Log.debug(TAG, "my_getAppConfiguration callback -> code = " + code + ", data= " + data);
                        // On failure nothing is applied, and control falls through to the caller
                        // callback with the server's code and message.
                        if(code != 0) {

                        } else {
                            if (null != data) {
                                my_setLogLevel(LogLevel.getLogLevel(data.getLog_level()));

                                // The nvwa uuid type below accepts only 1, 2 or 3. Any other
                                // value, such as 0 or 5, is stored as 2.
                                my_setTellaNixLogLevel(_activity, LogLevel.getLogLevel(data.getTellanix_log_level()));
                                //设置nvwa复活标识
                                if (data.getNvwa_app_uuid_type() == 1 ||
                                        data.getNvwa_app_uuid_type() == 2 ||
                                        data.getNvwa_app_uuid_type() == 3)
                                    Config.nvwa_app_uuid_type = data.getNvwa_app_uuid_type();
                                else
                                    Config.nvwa_app_uuid_type = 2;

                                // The third-party login keys are copied as they arrive, nulls
                                // included. Of this group, only WEGAME_LOGIN_URL gets a built-in
                                // fallback.
                                Config.WEIBO_APPKEY = data.getWeibo_appKey();
                                Config.WEIBO_REDIRECTURL = data.getWeibo_redirectUrl();
                                Config.WEIXIN_APPID = data.getWeixin_appId();
                                Config.WEIXIN_OPENID = data.getWeixin_key();
                                Config.QQ_APPID = data.getQq_appId();
                                Config.QQ_SCOPE = data.getQq_scope();
                                Config.TapTap_CLIENT_ID = data.getTaptap_client_id();
                                Config.TapTap_CLIENT_TOKEN = data.getTaptap_client_token();
                                Config.DAOYU_CLIENTID = data.getDaoyu_clientid();
                                Config.WEGAME_APPID = data.getWegame_appid();
                                Config.WEGAME_COMPANYID = data.getWegame_companyId();
                                Config.WEGAME_CLIENTID = data.getWegame_clientid();
                                Config.WEGAME_LOGIN_URL = data.getWegame_loginUrl();
                                // A null or empty login URL from the server is replaced by the
                                // fixed default, so later code can assume a non-empty value.
                                if (Config.WEGAME_LOGIN_URL == null ||Config.WEGAME_LOGIN_URL.isEmpty()){
                                    Config.WEGAME_LOGIN_URL = "https://login.gamevendor.example/mobile-auth";
                                }
                                Config.GAME_NAME = data.getGame_name();
                                Config.BRAND_LOGO = data.getBrand_logo();
                                Config.BRAND_NAME = data.getBrand_name();
                                if (data.getPt_input_box_prompts() != null) {
                                    // Each prompt falls back on its own to the same string
                                    // resource when empty. If the whole prompts object is missing,
                                    // both prompts get that resource.
                                    Config.sms_login_prompt = !StringUtils.isEmpty(data.getPt_input_box_prompts().sms_login_prompt) ?
                                            data.getPt_input_box_prompts().sms_login_prompt :
                                            _activity.getResources().getString(R.string.gl_login_view_input_hint_1);
                                    Config.static_login_prompt = !StringUtils.isEmpty(data.getPt_input_box_prompts().static_login_prompt) ?
                                            data.getPt_input_box_prompts().static_login_prompt :
                                            _activity.getResources().getString(R.string.gl_login_view_input_hint_1);
                                } else {
                                    Config.sms_login_prompt = _activity.getResources().getString(R.string.gl_login_view_input_hint_1);
                                    Config.static_login_prompt = _activity.getResources().getString(R.string.gl_login_view_input_hint_1);
                                }
                                // Changed only when the server sends a non-empty value. "sdk"
                                // gives true, and any other value, such as "web", gives false. An
                                // empty value keeps the previous setting.
                                if (!StringUtils.isEmpty(data.getPt_register_type())) {
                                    Config.pt_register_type_sdk = "sdk".equals(data.getPt_register_type());
                                }
                                // True only for the exact string "1". Values like "true", "yes" or
                                // null all give false. The voice button flag below follows the
                                // same rule.
                                Config.SHOW_GUEST_CONFIRM = "1".equals(data.getShow_guest_confirm()) ? true : false;
                                Config.DAOYU_DOWNLOAD_URL = data.getDaoyu_download_url() == null || data.getDaoyu_download_url().isEmpty()?"http://a.gamevendor.example/u8000":data.getDaoyu_download_url();
                                // my_updateAgreement reads this version later. Calling it before
                                // this configuration arrives compares against whatever value was
                                // there before.
                                Assembly.agreementVersion = data.getAgreementVersion();

                                Config.VOICE_TIP_ONE = data.getVoicetip_one();
                                Config.VOICE_TIP_TWO = data.getVoicetip_two();
                                Config.VOICE_BUTTON = "1".equals(data.getVoicetip_button()) ? true : false;

                                //只有值为"1"时才启用登录限制
                                if (data.getLogin_limit_enable() != null && data.getLogin_limit_enable().equals("1")) {
                                    // Normalized so that only the strings "1" and "0" are ever
                                    // stored. For example, null or "2" both become "0".
                                    Config.LOGIN_LIMIT_ENABLE = data.getLogin_limit_enable();
                                } else {
                                    Config.LOGIN_LIMIT_ENABLE = "0";
                                }

                                // Only when is_match is "0" is the new device id server applied,
                                // in three places: in memory, in the logging library, and in a
                                // file, so later launches can read it back. Any other value keeps
                                // the current setting.
                                if ("0".equals(data.getIs_match())) {
                                    Config.MEM_DEVICE_ID_SERVER = data.getNew_device_id_server();
                                    GalmeRaLog.setDeviceIdServer(Config.MEM_DEVICE_ID_SERVER);
                                    FileUtil.writeFile(_activity, Config.DEVICE_ID_SERVER_FILE_NAME,
                                            data.getNew_device_id_server());
                                }
                                Config.THIRD_LOGIN_CHANGE_BIND_DAYS = data.getThirdlogin_change_bind_days();
                                // Both values are stored as received, and other login and account
                                // screens read them from Config.
                                Config.ACCT_DELE_PERIOD = data.getAccountDeletionPeriod();
                                // Icons are stored as received, but the buttons are reshaped by
                                // the next steps. Later truncation does not change LOGIN_ICONS.
                                Config.LOGIN_BUTTONS = data.getLogin_button();
                                Config.LOGIN_ICONS = data.getLogin_icon();

                                // A null or empty list becomes the single button "official", so
                                // the later index 0 access always has an element.
                                if (data.getLogin_button() == null || data.getLogin_button().length == 0) {
                                    Config.LOGIN_BUTTONS = new String[]{"official"};
                                }
                                // "taptapCooperation" anywhere in the list switches to cooperation
                                // mode and replaces the whole list with "official". For example,
                                // ["qq","taptapCooperation"] becomes ["official"] with isTapLogin
                                // true.
                                if (Arrays.asList(Config.LOGIN_BUTTONS).contains("taptapCooperation")){
                                    Config.isTapLogin = true;
                                    Config.LOGIN_BUTTONS = new String[]{"official"};
                                } else {
                                    Config.isTapLogin = false;
                                }

                                // Keeps only the first button, so after this line LOGIN_BUTTONS
                                // always has exactly one element. For example, ["qq","official"]
                                // becomes ["qq"].
                                Config.LOGIN_BUTTONS = new String[] {Config.LOGIN_BUTTONS[0]};

                                // A missing or empty list enables both login methods. Otherwise
                                // each method is enabled only if it is listed. For example,
                                // ["smsLogin"] gives SMS enabled and static login disabled.
                                if (data.getOfficial_auth_func() == null ||data.getOfficial_auth_func().length == 0){
                                    Config.smsLoginEnable = true;
                                    Config.staticLoginEnable = true;
                                } else {
                                    Config.smsLoginEnable = Arrays.asList(data.getOfficial_auth_func()).contains("smsLogin");
                                    Config.staticLoginEnable = Arrays.asList(data.getOfficial_auth_func()).contains("staticLogin");
                                }
                                // Runs last, so the login page choice sees the final single button
                                // and both enable flags.
                                defaultStartLoginPage();
                            }
                        }
                        // Called for both success and failure, and skipped when the callback is
                        // null.
                        if(callback != null) {
                            callback.callback(code, message);
                        }
                    }
                });
    }

    public static void my_getAreaConfiguration(Object tag, Context context,
                                               final ConfigurationCallback _callback) {
        // The "data" entry is turned into a string with toString. It becomes "" when the map or
        // the entry is missing. The return code and message are passed on even on failure. With a
        // null callback, the response is dropped.
        ServerApi.getAreaConfiguration(tag, context, new HttpCallback() {
            public void callback(int returncode, String message,
                                 Map<?, ?> paramsMap) {
                if(_callback != null) {
                    String data = "";
                    if (paramsMap != null && paramsMap.get("data") != null) {
                        data =  paramsMap.get("data").toString();
                    }
                    _callback.callback(returncode, message, data);
                }
            }
        });
    }

    /**
     * 通过错误码查询错误消息
     *
     * @param errorcode 错误码
     * @param defaultMsg 默认错误消息
     * @return 错误消息
     */
    public static String my_getMessageByErrorCode(String errorcode, String defaultMsg) {
        // Same lookup this class uses for its own error messages. defaultMsg applies when no
        // mapping is found.
        return ErrorCodeUtil.getMessageByErrorCode(errorcode, defaultMsg);
    }

    public static void my_getProductConfiguration(Object tag, Context context,
                                                  GetDataCallback callback) {
        // Pure pass-through. The product list arrives through the GetDataCallback.
        ServerApi.getProductConfiguration(tag, context, callback);
    }

    public static void my_getTicket(Object tag, Context context, String gameId, String areaId,
                                           ResultCallback callback) {
        // Context and callback are checked before the request, and a null throws at once. gameId
        // and areaId are not checked here.
        if(context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        ServerApi.getTicket(tag, context, gameId,areaId, callback);
    }

    /**
     * 初始化错误列表
     */
    public static void my_initErrorCodeList(final Object tag, final Activity _activity, String appId,
                                          String channel){
        // Loads the local error list before the network request, so ErrorCodeUtil lookups work
        // right away. The server list only updates it when the request returns code 0.
        ErrorCodeUtil.initErrorCodeList(_activity);
        ServerApi.getErrorCodeList(tag, _activity, "0", new HttpDefaultCallback<GetErrorCodeResponse>() {
            @Override
            public void callback(int code, String message, GetErrorCodeResponse data) {
                Log.debug(TAG, "getErrorCodeList code = " + code + ",message = " + message);
                if(code == 0){
                    ErrorCodeUtil.updateErrorCodeList(_activity,data);
                }
            }
        });
    }

    /**
     * 初始化SDK
     *
     * @param _context
     *            上下文
     * @param _gameId
     *            游戏号
     * @param isInternational
     *            是否使用沙箱环境
     */
    public static void my_initGame(Context _context, String _gameId,
                                          final boolean isInternational) {
        // Performs the one-time setup for a game id: version info, promoter id, application
        // context, market code and an activation request. It ends by clearing the current area.
        Log.debug(TAG, "GamePlus.my_initGame() gameId=" + _gameId);

        // The sandbox flag takes effect before the argument check, so it is applied even when the
        // call then throws.
        HttpUtil.setSandbox(isInternational);

        if (_context == null || _gameId == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        // A second call with the same game id returns here, after the sandbox flag has already
        // been set. A different id runs the whole setup again. initFlag is only true after APP_ID
        // has been set, so equals is never called on an unset value.
        if (initFlag && Config.APP_ID.equals(_gameId)) {
            return;
        }

        Config.APP_ID = _gameId;
        try {
            // Reads the host app's version name. If the package lookup fails, only a stack trace
            // is printed and APP_VERSION keeps its previous value.
            PackageInfo pkg = _context.getPackageManager().getPackageInfo(
                    _context.getPackageName(), 0);

            Config.APP_VERSION = pkg.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The built-in version is used only when none was set. A value passed to my_setSdkVersion
        // before init therefore takes priority.
        if (StringUtils.isBlank(Config.SDK_VERSION)) {
            Config.SDK_VERSION = "5.1.1.1";
        }

        // The promoter id is looked up in order: memory first, then shared preferences, then
        // manifest metadata through preInitialize, which also saves what it finds.
        if (StringUtils.isNull(Config.PROMOTERID)) {
            // 如果为内存中不存在，则接着在本地存储中读取
            Config.PROMOTERID = SharedPreferencesUtil.getSharedPreferencesValue(
                    _context, "APPLICATION_PROMOTERID", "");
            if (StringUtils.isNull(Config.PROMOTERID)) {
                preInitialize(_context);
            }

        }
        // The application context is stored rather than the caller's context, so no activity is
        // held beyond its own lifetime.
        EnvUtil.setApplicationContext(_context.getApplicationContext());

        ManifestUtil.initMarketCode(_context);

        // The activation request gets a null callback, so its result does not affect init.
        ServerApi.activate(_context, _context, null);

        // Set only after all the steps above, so an exception earlier leaves the flag false and
        // the next call runs the setup again.
        initFlag = true;

        // Every full init clears the current area, both in Config and in the logging global
        // parameters, until my_setGameArea is called.
        Config.AREA_ID = "";

        GalmeRaLogUtil.setGLogGlobalParams("area_id", Config.AREA_ID);

    }

    /**
     * 打开登录界面
     *
     * @param _callback
     *            异步返回结果
     * @param isFullscreen
     *            是否全屏界面，true为全屏（此时固定为竖屏），false为半屏
     * @param isPortrait
     *            是否竖屏界面，true为竖屏，false为横屏
     */
    public static void my_loginView(Activity activity,
                                           LoginCallback _callback, boolean isFullscreen, boolean isPortrait) {
        Log.debug(TAG, "GamePlus.my_loginView() _isFullscreen=" + isFullscreen
                + ";_isPortrait=" + isPortrait);
        // The activity is required. A missing APP_ID means my_initGame was never called, and that
        // is reported with IllegalStateException.
        if (activity == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        if (StringUtils.isBlank(Config.APP_ID)) {
            throw new IllegalStateException(
                    "You shound invoke GamePlus.my_initGame() first.");
        }

        Assembly.isFullscreen = isFullscreen;
        Assembly.isPortrait = isPortrait;

        // Fullscreen always means portrait. For example, isFullscreen true with isPortrait false
        // still stores isPortrait true.
        if(Assembly.isFullscreen) {
            Assembly.isPortrait = true;
        }

        // The login style is resolved by name from Config.loginStyleNew into a style resource id
        // before the login flow starts.
        LoginController.getInstance().startLogin(activity, ResourceFinder.getStyleId(activity, Config.loginStyleNew),
                _callback);
    }

    public static void my_logout(Object tag, final Activity _activity,
                                        final ResultCallback _callback) {

        Log.debug(TAG, "GamePlus.my_logout()");

        // 调用者没遵守参数约定则生成异常，抛给调用者处理， 以便排查并修改
        if (_activity == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // The stored login info is used directly, so it must not be null here. Its user id, auto
        // key and guest id identify the session to end on the server.
        LoginInfoModel info = LoginData.getLoginInfo(_activity);
        String user_id = info.getUserid();
        String autokey = info.getAutokey();
        String guestId = info.getGuestId();

        // The server logout uses the current Config.AREA_ID. Its result is only logged, because
        // the local logout follows in every case.
        ServerApi.logout(tag, _activity, Config.AREA_ID, autokey, user_id, guestId,
                new ResultCallback() {
                    public void callback(int returncode, String message,
                                         Map<String, String> paramsMap) {
                        Log.debug(TAG, "my_logout callback,code = "
                                + returncode + ",msg = " + message);
                        // 无论服务器返回结果如何，都在本地完成注销
                        dolocalLogout(_activity, _callback);
                    }
                });
    }

    public static void my_logoutView(final Activity activity, ResultCallback _cal) {
        final WeakReference<Activity> _activity = new WeakReference<Activity>(
                activity);

        // Logs out through the login controller. This path makes no server logout request.
        LoginController.getInstance().doLogout(_activity.get());
        if(_cal != null) {
            // The result is reported right after doLogout returns, as code 0 with an empty message
            // and a null map.
            _cal.callback(0,"",null);
        }
    }

    /**
     * 与渠道方生命周期融合，接受返回活动处理
     */
    public static void my_onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every activity result goes to both third-party login handlers, in this order.
        WeiboLogin.onActivityResult(activity, requestCode, resultCode, data);
        QQLogin.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void my_onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
        //将权限申请结果转给FaceVerifyView处理
        FaceVerifyView.onPermissionResult(activity,requestCode, permissions, grantResults);
    }

    /**
     * 以标准带订单请求的方式进行支付，适用于有创建订单动作参与的支付
     *
     * @param _context
     *            上下文
     * @param _orderid
     *            三方游戏订单号
     * @param _areaId
     *            游戏服标识
     * @param _productId
     *            计费商品标识
     * @param extend
     *            三方游戏扩展信息
     * @param _callback
     *            异步返回
     */
    public static void my_payInGameProduct(final Object tag,
                                                  final Activity _context, final String groupId, final String _orderid,
                                                  final String _areaId, final String _productId, final String codeKey,
                                                  final String extend, final PayCallback _callback) {

        Log.debug(TAG, "GamePlus.my_payInGameProduct() groupId="+groupId + "orderid="
                + _orderid + ";areaid=" + _areaId + ";productid="
                + _productId + ";codeKey=" + codeKey + ";extend="
                + extend+";marketCode="+getCPSChildChannelCode(_context));
        // Only the context, area id and product id are required. groupId, order id, codeKey and
        // extend may be null and are copied into the order as they are.
        if (_context == null || _areaId == null || _productId == null
                || _productId.isEmpty()) {
            throw new IllegalArgumentException("Parameter is wrong.");
        }

        if (StringUtils.isBlank(Config.APP_ID)) {
            throw new IllegalStateException(
                    "You shound invoke GamePlus.my_initGame() first.");
        }

        final LoginInfoModel loginInfo = LoginData.getLoginInfo(_context);

        // Treated as logged out when no login info exists or when user id, guest id and auto key
        // are all empty. A guest with only a guestId passes. The callback must not be null, since
        // it is called without a check.
        if(loginInfo == null || (StringUtils.isEmpty(loginInfo.getUserid())&&StringUtils.isEmpty(loginInfo.getGuestId())
                && StringUtils.isEmpty(loginInfo.getAutokey()))) {
            _callback.callback(Integer.valueOf("-10869607"),
                    ErrorCodeUtil.getMessageByErrorCode(
                            "-10869607", "请先登录！"), new HashMap<String, String>());
            return;
        }

        checkTokenWithAutoLogin(tag, _context, new ErrorCallback() {
            @Override
            public void callback(int code, String message) {
                // A failed token check shows a toast and reports the code. Its message is looked
                // up by that code, with the server message as the default.
                if (code != 0) {
                    ToastUtil.showMessage(_context, message);
                    _callback.callback(code,
                            ErrorCodeUtil.getMessageByErrorCode(""+code, message),
                            new HashMap<String, String>());
                } else {
                    // The order carries the device id, MAC, token and log id of this device
                    // alongside the game's order fields. The SIM id is always empty.
                    OrderModel order = new OrderModel();
                    order.setAppid(Config.APP_ID);
                    order.setAreaid(_areaId);
                    order.setChannel(getCPSChildChannelCode(_context));
                    order.setExtend(extend);
                    order.setOrderid(_orderid);
                    order.setProductid(_productId);
                    order.setDeviceid(IMEIUtil.getDeviceIdAndroidId(_context));
                    order.setSimid("");
                    order.setMac(IMEIUtil.getMac(_context));
                    order.setToken(Config.TOKEN);
                    order.setLogid(LogIDUtil.id(_context));
                    order.setCodeKey(codeKey);
                    order.setGroupId(groupId);
                    // The user id and the raw order fields are passed alongside the order object,
                    // and the payment result goes straight to the caller's callback.
                    PayImpl.goPayActivity(_context, loginInfo.getUserid(), groupId, _orderid, _areaId, _productId, extend, _callback, order);
                }
            }
        });
    }

    /**
     * 上报角色信息
     * @param context
     *            上下文
     * @param areaId
     *            区服
     * @param roleId
     *            角色id
     * @param roleName
     *            角色名
     * @param roleLevel
     *            角色等级
     */
    public static void my_reportRole(Object tag, Context context,
                                            String areaId, String roleId,String roleName, String roleLevel, ResultCallback callback) {
        // Pure pass-through. No parameter is checked here.
        ServerApi.reportRole(tag, context, areaId, roleId, roleName, roleLevel, callback);
    }

    /**
     * 检查当前登录用户的token状态
     */
    public static void my_scanLoginPayCheckToken(Object tag, final Activity _context,
                                                        final ErrorCallback _callback) {
        LoginInfoModel info = LoginData.getLoginInfo(_context);

        // Uses the same logged-out check as payment, but does not require my_initGame to have set
        // APP_ID.
        if(info == null || (StringUtils.isEmpty(info.getUserid())&&StringUtils.isEmpty(info.getGuestId())
                && StringUtils.isEmpty(info.getAutokey()))) {
            _callback.callback(Integer.parseInt("-10869607"),
                    ErrorCodeUtil.getMessageByErrorCode(
                            "-10869607", "请先登录！"));
            return;
        }

        checkTokenWithAutoLogin(tag, _context, new ErrorCallback() {
            @Override
            public void callback(int code, String message) {
                // On success the code and message pass through unmapped. On failure the message is
                // mapped by code and a toast is shown first.
                if (code != 0) {
                    ToastUtil.showMessage(_context, message);
                    _callback.callback(code, ErrorCodeUtil.getMessageByErrorCode(""+code, message));
                } else {
                    _callback.callback(code, message);
                }
            }
        });
    }

    /**
     * 设置渠道Sdk版本
     *
     * @param _version
     */
    public static void my_setChannelSdkVersion(String _version) {
        Log.debug(TAG, "GamePlus.setChannelSdkVersion() " + _version);
        // A blank value is ignored and the previous version is kept.
        if (!StringUtils.isBlank(_version)) {
            Config.CHANNEL_SDK_VERSION = _version;
        }
    }

    public static void my_setTellaNixLogLevel(Context context, int loglevel) {
    }

    /**
     * 设置当前区服
     * @param context
     *            上下文
     * @param gameAreaID
     *            当前区服编号
     */
    public static void my_setGameArea(Object tag,Context context,
                                             String gameAreaID) {
        // This variant throws on a missing context or area id, while the four-argument variant
        // shows a dialog instead.
        if (context == null || StringUtils.isNull(gameAreaID)) {
            throw new IllegalArgumentException("Parameter is null.");
        }


        Config.AREA_ID = gameAreaID;

        // A failure in the logging library is only logged, so the server area update below still
        // runs.
        try {
            GalmeRaLogUtil.setGLogGlobalParams("area_id", gameAreaID);
        } catch (Exception e) {
            Log.error(TAG, e.getMessage());
        }

        // Sends an empty group id. The stored login info must exist, since its user id is read
        // directly.
        ServerApi.updateUserGameAreaInfo(tag, context,
                LoginData.getLoginInfo(context).getUserid(), gameAreaID, "");

    }

    /**
     * 设置当前区服
     *
     * @param gameAreaID
     *            当前区服编号
     * @param groupId
     *            区服组
     */
    public static void my_setGameArea(Object tag,Context context,
                                             String gameAreaID, String groupId) {
        // Does not throw. It logs the problem, shows an error dialog when a context is available,
        // and returns without changing Config. groupId is not checked, so null is stored and
        // reported as it is.
        if (context == null || StringUtils.isNull(gameAreaID)) {
            Log.error(TAG,"-1086977"+" Parameter is null.");
            if (context != null) {
                showDialog(context,"系统异常(错误码:-1086977)").show();
            }
            return;
        }

        Config.AREA_ID = gameAreaID;
        Config.GROUP_ID = groupId;

        try {
            GalmeRaLogUtil.setGLogGlobalParams("area_id", gameAreaID);
            GalmeRaLogUtil.setGLogGlobalParams("group_id", groupId);
        } catch (Exception e) {
            Log.error(TAG, e.getMessage());
        }

        // Same server update as the three-argument variant, but with the given group id.
        ServerApi.updateUserGameAreaInfo(tag, context,
                LoginData.getLoginInfo(context).getUserid(), gameAreaID, groupId);

    }

    public static void my_setGameEngine(String _engine) {
        Log.debug(TAG, "GamePlus.setGameEngine() " + _engine);
        // A blank engine name is ignored and the previous value is kept.
        if (!StringUtils.isBlank(_engine)) {
            Config.GAME_ENGINE = _engine;
        }
    }

    /**
     * 仅记录传入的日志级别，不改变SDK日志输出
     */
    public static void my_setLogLevel(int _level) {
        Log.debug(TAG, "GamePlus.setLogEnabled() " + _level);
    }

    /**
     * 设置版本渠道，用于区别同一接入方的有不同的渠道用户
     *
     * @param _marketCode
     *            渠道号
     */
    public static void my_setMarketCode(String _marketCode) {
        Log.debug(TAG, "GamePlus.setMarketCode() " + _marketCode);
        // Writes directly to ManifestUtil.marketCode. A blank value leaves the current market code
        // unchanged.
        if (!StringUtils.isBlank(_marketCode)) {
            ManifestUtil.marketCode = _marketCode;
        }
    }

    /**
     * 仅记录传入的环境标识
     * @param _isReleaseEnvironment
     *            是否正式环境 true表示正式，false表示测试
     */
    public static void my_setReleaseEnvironment(boolean _isReleaseEnvironment) {
        Log.debug(TAG, "GamePlus.setReleaseEnvironment() "
                + _isReleaseEnvironment);
    }

    /**
     * 接入方通过本方法主动指定SDK代码版本（如：“2.0.2.1”），非必调
     *
     * @param version
     */
    public static void my_setSdkVersion(String version) {
        Log.debug(TAG, "GamePlus.setSdkVersion() " + version);
        // Setting this before my_initGame keeps init from applying its built-in version.
        if (!StringUtils.isBlank(version)) {
            Config.SDK_VERSION = version;
        }
    }

    /**
     * Shows the agreement update dialog only when AgreementUtil reports that the version from the
     * app configuration has not been accepted yet.
     */
    public static void my_updateAgreement(Activity activity) {

        // 判断是否有未读的Agreement(新的用户协议)
        if (AgreementUtil.isAgreementNeedUpdate(activity,
                Assembly.agreementVersion)) {
            // 弹出最新版Agreement(新的用户协议),Agreement更新弹框
            AgreementUtil.updateAgreement(activity,
                    Assembly.agreementVersion);
        }
    }

    /**
     * 网页充值
     *
     * @param extend
     *            字符串：{"area":"tc_ceshi_1_82","group":"","role":"","amount": "0.01","account_credit_enable":"1","other":""}
     */
    public static void payInGameWebDianquan(Object tag, final Activity _context,
                                                   final String extend, final PayCallback _callback) {
        // Web payment flow: check login, confirm the token, get a ticket for the area in extend,
        // then open PayDianquanActivity with a URL built from extend plus the ticket.
        Log.debug(TAG, "GamePlus.payInGameWebDianquan() extendStr=" + extend+", cpsChannelCode="+getCPSChildChannelCode(_context));

        if (_context == null || extend == null) {
            throw new IllegalArgumentException("Parameter is wrong.");
        }

        if (StringUtils.isBlank(Config.APP_ID)) {
            throw new IllegalStateException("You shound invoke GamePlus.my_initGame() first.");
        }

        LoginInfoModel info = LoginData.getLoginInfo(_context);

        // The same logged-out check as my_payInGameProduct. The callback must not be null on this
        // path.
        if (info == null || (StringUtils.isEmpty(info.getUserid())&&StringUtils.isEmpty(info.getGuestId())
                && StringUtils.isEmpty(info.getAutokey()))) {

            _callback.callback(
                    Integer.parseInt("-10869607"),
                    ErrorCodeUtil.getMessageByErrorCode("-10869607", "请先登录！"),
                    new HashMap<String, String>(1));
            return;
        }

        checkTokenWithAutoLogin(tag, _context, new ErrorCallback() {
            @Override
            public void callback(int code, String message) {
                if (code != 0) {
                    ToastUtil.showMessage(_context, message);
                    _callback.callback(code,
                            ErrorCodeUtil.getMessageByErrorCode(""+code, message),
                            new HashMap<String, String>());
                } else {

                    try {
                        // extend must be a JSON object string. Invalid text throws and ends in the
                        // catch below with code -10869612. A missing "area" or "group" key becomes
                        // "".
                        JSONObject object = new JSONObject(extend);
                        final String areaId = object.optString("area");
                        final String groupId = object.optString("group");

                        // The activity is passed as the request tag, and APP_ID serves as the game
                        // id.
                        my_getTicket(_context, _context, Config.APP_ID, areaId, new ResultCallback() {
                            @Override
                            public void callback(int returnCode, String message, Map<String, String> map) {
                                // For example, a successful response with ticket "t1" adds
                                // ticket=t1 to the query string built from extend, and that string
                                // is appended to the pre-order URL.
                                if(returnCode == 0 && map != null) {
                                    Map<String, String> parm =  new HashMap<String, String>(2);
                                    parm.put("ticket", map.get("ticket"));

                                    String payPageUrl = RequestConstant.getDianQuanPayPreOrderUrl()+
                                            JsonUtils.getUrlStringFromJson(extend,parm);

                                    // The result handler is a static field on the activity, set
                                    // before the activity starts. Each web payment replaces the
                                    // previous handler. The result map repeats the URL, the area
                                    // and group ids, and the order id reported by the page.
                                    PayDianquanActivity.event =
                                            (resultCode,orderId,actionName,resultMessage)-> {
                                                Map<String, String> resultMap = new HashMap<String, String>();
                                                resultMap.put("payPageUrl",payPageUrl);
                                                resultMap.put("actionName",actionName);
                                                resultMap.put("orderId",orderId);
                                                resultMap.put("areaid", areaId);
                                                resultMap.put("groupid",groupId);
                                                _callback.callback(resultCode,resultMessage,resultMap);
                                            };
                                    Intent i = new Intent(_context, PayDianquanActivity.class);
                                    i.putExtra("payPageUrl", payPageUrl);
                                    _context.startActivity(i);
                                } else {
                                    // A failed ticket request forwards the code, message and map
                                    // unchanged, and the map may be null.
                                    _callback.callback(returnCode, message, map);

                                }
                            }
                        });
                    } catch (Exception e) {
                        // Covers a JSON parse failure and any exception thrown while starting the
                        // ticket request, and reports both as code -10869612.
                        if(_callback != null){
                            _callback.callback(Integer.parseInt("-10869612"),
                                    ErrorCodeUtil
                                            .getMessageByErrorCode(
                                                    "-10869612", "参数错误"), new HashMap<String, String>());
                        }
                    }
                }
            }
        });

    }

    /**
     * 从Manifest读取推广员标识并保存到本地
     */
    private static void preInitialize(Context _context) {
        // Reads the promoter id from manifest metadata. It is saved to shared preferences only
        // when non-empty, so the next my_initGame finds it there first.
        Config.PROMOTERID = ManifestUtil.getMetaData(_context,
                "APPLICATION_PROMOTERID");

        if (!StringUtils.isNull(Config.PROMOTERID)) {
            // 将推广员标识存储起来，下次启动时可从本地存储中读取
            SharedPreferencesUtil.setSharedPreferences(_context,
                    "APPLICATION_PROMOTERID", Config.PROMOTERID);
        }

    }

    public static CommonDialog showDialog(Context context, String txt) {
        // Builds a one-button confirm dialog whose click only cancels it. The caller must still
        // call show(), as my_setGameArea does.
        return CommonDialog.createDlg(context, txt,
                new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.cancel();
                    }
                }, "确定", null, "", null, true, false);
    }

}

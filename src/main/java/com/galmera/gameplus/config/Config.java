/*
 * Holds the settings shared by the whole process, as public static fields with no methods. Most
 * fields are mutable and start empty, false or zero, so any code can overwrite them at any time
 * and every reader sees the latest write. The final String constants are fixed names and scene
 * values, set apart from the mutable settings. Nothing here checks values or enforces the order in
 * which fields are written and read, so a reader may see a field's initial value if it reads
 * before a write.
 */
package com.galmera.gameplus.config;

/**
 * 总的可修改配置
 */
public class Config {

    //设备类型
    public static int DEVICE_TYPE = -1;
    public static String DEVICE_OAID = "";
    public static String GHUME_VERSION = "";
    public static String GHUME_CHANNEL_ID = "";
    public static String MEM_DEVICE_ID_SERVER = "";
    /**
     * This is a file name, but it is not final, so it can be replaced at runtime like any other
     * setting.
     */
    public static String DEVICE_ID_SERVER_FILE_NAME = "deviSevK.gh";

    public static String RANDOM_KEY = "";
    public static String GPOP_GUID = "";

    public static String SDK_VERSION = "";
    public static String CHANNEL_SDK_VERSION = "";
    public static String WEGAME_APPID = "";
    public static String WEGAME_CLIENTID = "";
    public static String WEGAME_LOGIN_URL = "";
    public static String WEGAME_COMPANYID = "";
    public static String WEIXIN_APPID = "";
    public static String WEIXIN_OPENID = "";
    public static String QQ_APPID = "";
    public static String QQ_SCOPE = "";
    public static String WEIBO_APPKEY = "";
    public static String WEIBO_REDIRECTURL = "";
    public static String TapTap_CLIENT_ID = "";
    public static String TapTap_CLIENT_TOKEN = "";

    public static String AREA_ID = "";
    public static String GROUP_ID = "";
    /**
     * Unlike most string settings, this starts as "0" rather than empty, so a reader never gets an
     * empty platform id before assignment.
     */
    public static String PLATFORM_ID = "0";
    public static String PROMOTERID = "";
    public static String GAME_ENGINE = "android";
    public static String BRAND_NAME = "";
    public static String BRAND_FILE_NAME = "gl_logo";
    public static String BRAND_LOGO = "";
    public static String GAME_NAME = "";

    /**
     * These arrays have no initializer and stay null until assigned, unlike the string fields that
     * start empty, so readers must handle null.
     */
    public static String[] LOGIN_BUTTONS;
    public static String[] LOGIN_ICONS;
    public static String LOGIN_LIMIT_ENABLE = "";

    public static String agreement_filename = "SNDA_Agreement.html";
    public static String agreement_newest_filename = "SNDA_Agreement_newest.html";

    //用户登录协议URL
    public static String AGREEMENT_URL = "http://mygm.vendor.example/protocol/android/agreement.html";
    public static String AGREEMENT_URL_PRIVACY = "";
    public static String AGREEMENT_URL_SERVICE = "";
    //用于存储协议版本
    public static final String KEY_AGREEMENT_VERSION = "agreement_version";
    public static final String KEY_AGREEMENT_VERSION_NEW = "KEY_AGREEMENT_VERSION_NEW";
    public static final String KEY_AGREEMENT_PRIVACY_URL = "KEY_AGREEMENT_PRIVACY_URL";
    public static final String KEY_AGREEMENT_SERVICE_URL = "KEY_AGREEMENT_SERVICE_URL";
    // 协议的chckbox状态
    public static final String KEY_AGREEMENT_CHECKBOX_SELECTED = "agreement_checkbox_selected";
    public static final String AGREEMENT_SCENE_REOPEN = "ghome_reopen";
    public static final String AGREEMENT_SCENE_INSTALL = "ghome_install";
    public static final String AGREEMENT_SCENE_LOGOUT = "ghome_logout";
    public static final String AGREEMENT_SCENE_CONTENT = "agreement_content";
    public static final String AGREEMENT_SCENE_URL = "agreement_url";
    public static final String KEY_AGREEMENT_REQUEST_SCENE = "agreement_status";

    public static String GHOME_SDK_LOG_PRODUCT_ID = "galmera";
    public static String NVWA_APP_UUID = "";
    public static String NVWA_TRACE_ID = "";
    /**
     * This is the only numeric setting in this group; the other fields around it are strings.
     */
    public static int nvwa_app_uuid_type = 2;
    //生成uuid的sp_key和字段名
    public static String SP_KEY_APP_UUID = "app_uuid_sp_key";
    public static String APP_UUID_SP_VALUE = "";
    public static String APP_UUID_RND_VALUE = "";


    /**
     * STYLE_WHITE and STYLE_BLACK are final int values, 1 and 0, for comparing against a style
     * setting.
     */
    public static final int STYLE_WHITE = 1;
    public static final int STYLE_BLACK = 0;

    public static String APP_VERSION = "";
    public static String APP_ID = "";
    public static String FLOW_ID = "";
    public static String TOKEN = "";
    public static String THIRD_LOGIN_CHANGE_BIND_DAYS = "";



    public static boolean DISPLAY_THRIDACCOUNT = false;
    public static String ptUnregisterUrl = "https://a.vendor.example/uzx";
    public static String ptForgetPwdUrl = "https://i.vendor.example/index/findPassword";
    public static String ptAccountRegisterUrl = "https://register.u.vendor.example";

    //短信登陆
    public static Boolean smsLoginEnable;

    /**
     * Boxed Boolean: it starts as false rather than null, so unboxing it is safe until some writer
     * stores null.
     */
    public static Boolean ptLogin = false;

    /**
     * Static initializers run in source order, so this chained assignment first sets
     * smsLoginEnable to true and then copies that value here; both end up true.
     */
    public static Boolean staticLoginEnable = smsLoginEnable = true;

    public static String smsSendGuid = "";

    public static String sms_login_prompt = "";
    public static String static_login_prompt = "";

    /**
     * Zero means no period has been assigned.
     */
    public static int ACCT_DELE_PERIOD = 0;

    public static String deleAcctFlowId = "";


    public static final String KEY_LOGIN_SKIP_BIND = "KEY_LOGIN_SKIP_BIND";
    public static final String KEY_LOGIN_CAN_CHANGE_BIND = "KEY_LOGIN_CAN_CHANGE_BIND";

    public static final String KEY_THIRD_BIND_PHONE_REFUSE_DAYS = "KEY_THIRD_BIND_PHONE_REFUSE_DAYS";


    public static String errorCode_filename = "SNDA_ErrorCode";
    public static String loginStyle = "gl_app_theme_light";
    public static String loginStyleNew = "gl_app_theme_login_spec";

    public static String SERVER_REAL_INFO_TIP = "";
    //是否是新注册帐号
    public static boolean pt_register_type_sdk = true;
    public static boolean pt_register_status = false;

    public static boolean GUEST_ENABLE = false;
    public static boolean SHOW_GUEST_CONFIRM = false;

    public static String DAOYU_DOWNLOAD_URL = "http://a.vendor.example/u8000";
    public static String DAOYU_CLIENTID = "";

    /**
     * With no initializer, this is false until set.
     */
    public static boolean VOICE_BUTTON;
    public static int SMS_WAIT_TIME = 60;// 重新发送短信验证码按钮显示时间
    /**
     * This matches the SMS wait time of 60, so both resend timers start with the same length.
     */
    public static int VOICE_WAIT_TIME = 60;
    public static String VOICE_TIP_ONE = "";
    public static String VOICE_TIP_TWO = "";
    public static boolean FIRST_SHOW_SMS_LOGIN = false;
    public static boolean FIRST_SHOW_PWD_LOGIN = false;
    public static boolean WB_REGISTERED = false;
    public static String douYinAccessToken = "";
    public static String douYinOpenId = "";
    public static boolean isTapLogin = false;
    public static String tapBindFlowKey = "";
}

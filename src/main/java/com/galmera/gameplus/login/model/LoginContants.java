/*
 * Groups shared codes for the login flow: login methods, check kinds, SMS purposes, third-party
 * company ids and check-code types.
 */
package com.galmera.gameplus.login.model;

public class LoginContants {
    public static final int LOGIN_METHOD_UNLOGIN = 0;
    public static final int LOGIN_METHOD_AUTOLOGIN = 1;
    public static final int LOGIN_METHOD_QUICKLOGIN = 2;
    public static final int LOGIN_METHOD_SMS = 3;
    public static final int LOGIN_METHOD_PASSWORD = 4;
    public static final int LOGIN_METHOD_RESETPASSWORD = 5;
    public static final int LOGIN_METHOD_GUEST = 6;
    public static final int LOGIN_METHOD_EXTEND = 7;
    public static final int LOGIN_METHOD_THIRD = 8;
    public static final int LOGIN_METHOD_GUESTUPGRADE = 9;



    /**
     * Check kinds are 1, 2 and 4, distinct powers of two, matching the string check-code types
     * "1", "2" and "4".
     */
    public static final int LOGIN_CHECK_IMAGECODE = 1;
    public static final int LOGIN_CHECK_QUICKVALIDATE = 2;
    public static final int LOGIN_CHECK_GEETEST = 4;

    /**
     * Compared with codeType in GuestManager.doSmsLogin, where "4" with a noPassword value other
     * than "1" completes the sign-in.
     */
    public static final String TYPE_SMSLOGIN_LOGIN = "4";
    public static final String TYPE_SMSLOGIN_FINDPASSWORD = "1";

    public static final String COMPANY_ID_WEIXIN = "300";
    public static final String COMPANY_ID_QQ = "301";
    public static final String COMPANY_ID_WEIBO = "302";


    /**
     * onPwdLoginCallback switches on "1" and "2" only; "4" matches neither case.
     */
    public static final String CODEKEY_TYPE_IMAGE = "1";
    public static final String CODEKEY_TYPE_QUICK = "2";
    public static final String CODEKEY_TYPE_GEETEST = "4";

    /**
     * Values repeat across groups, for example TYPE_CUSTOM_ACCOUNT_SMS_VALIDATE and
     * TYPE_SEND_SMS_RESETPASSWORD are both "2", so a bare value does not tell which group it came
     * from.
     */
    public static final String TYPE_SEND_SMS_FINDPASSWORD = "1";
    public static final String TYPE_SEND_SMS_RESETPASSWORD = "2";
    public static final String TYPE_SEND_SMS_LOGIN = "4";
    public static final String TYPE_SEND_SMS_BIND_PHONE = "5";
    public static final String TYPE_SEND_SMS_CHANGE_BIND_PHONE = "6";
    public static final String TYPE_SEND_SMS_ACCOUNT_DELETE = "7";
    public static final String TYPE_SEND_SMS_TAPTAP_BIND = "8";
    public static final String TYPE_CUSTOM_ACCOUNT_SMS_VALIDATE = "2";
}

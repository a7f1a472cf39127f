/*
 * Builds the full address of each server endpoint by joining a base domain from DomainSettings
 * with a fixed path. Most paths hang off the normal domain, while payment, face verification and
 * the agreement list use their own domains. The base domain and the login flags are read on every
 * call and nothing is cached, so a domain or flag change takes effect on the next call. A few
 * login and SMS endpoints switch between two paths on Config.ptLogin and
 * LoginData.isSndaIdThirdAcct.
 */
package com.galmera.gameplus.impl;

import com.velrizo.sdk.common.DomainSettings;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.login.LoginData;

/**
 * url请求地址
 */

public class RequestConstant {

    /**
     * Picks the accountUnification path only when Config.ptLogin is true and
     * LoginData.isSndaIdThirdAcct is false. For example, ptLogin true with isSndaIdThirdAcct true,
     * or ptLogin false, gives the account/checkCodeLogin path.
     */
    public static String getCheckCodeLoginUrl() {
        return (Config.ptLogin && !LoginData.isSndaIdThirdAcct) ? DomainSettings.getGHomeDomainNormal() + "/v1/accountUnification/picCheckLogin" : DomainSettings.getGHomeDomainNormal() + "/v1/account/checkCodeLogin";
    }

    //获取渠道信息
    public static String getQueryChannelInfoUrl() {
        // Takes no flag and always returns the same path on the normal domain, like most endpoints
        // here.
        return DomainSettings.getGHomeDomainNormal() + "/v1/ioschannel/queryChannelInfo";
    }

    //获取验证码
    public static String getCheckCodeSendSmsUrl() {
        // Uses the same two-flag test as getCheckCodeLoginUrl, so for a given flag state the
        // picture-check SMS request and the picture-check login go to the same path family.
        return (Config.ptLogin && !LoginData.isSndaIdThirdAcct) ? DomainSettings.getGHomeDomainNormal() + "/v1/accountUnification/picCheckSmsSend" : DomainSettings.getGHomeDomainNormal() + "/v1/basic/picCheckSmsSend2";
    }

    public static String getActivateCheckUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/activation";
    }

    public static String getActiveUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/active";
    }

    public static String getAgreementAll() {
        // The only endpoint here built on the agreement host rather than the normal, pay or
        // face-verify domain.
        return DomainSettings.getGHomeAgreementHost() + "/agreement/all";
    }

    //获取Token
    public static String getTicketUrl() {
        // Sits under /v1/open, apart from the basic and account prefixes used by its neighbours.
        return DomainSettings.getGHomeDomainNormal() + "/v1/open/getticket2";
    }

    //获取公钥
    public static String getPublickeyUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/basic/publickey";
    }

    //校验Token
    public static String getCheckTokenUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/basic/checktoken";
    }

    //握手
    public static String getHandShakeUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/basic/handshake";
    }

    public static String getErrorCodeUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/basic/getcode";
    }

    //登录
    public static String getLoginUrl() {
        // Tests only Config.ptLogin. Unlike the two picture-check methods, a third account with
        // ptLogin on still gets the accountUnification login path.
        return (Config.ptLogin) ? DomainSettings.getGHomeDomainNormal() + "/v1/accountUnification/login" : DomainSettings.getGHomeDomainNormal() + "/v1/account/login";
    }

    public static String smsLogin() {
        // Always the account path; the accountUnification counterpart is getPtSmsLoginUrl, and
        // choosing between them is left to the caller.
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/smsLogin";
    }

    public static String smsAuth() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/smsAuth";
    }

    public static String getAuthUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/pwdAuth";
    }

    public static String getCheckCodeAuthUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/checkCodeAuth";
    }

    //重置密码登录
    public static String getResetPasswordUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/resetpasswdlogin";
    }

    //自动登录
    public static String getAutoLoginUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/loginauto";
    }

    public static String getLoginAreaUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/basic/loginarea";
    }

    //设置密码
    public static String getSetPasswordUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/setAccPassword";
    }

    //实名认证信息上传接口
    public static String getFillRealInfoUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/fillRealInfo";
    }

    //游客帐号升级
    public static String getGuestUpgradeUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/guestUpgradeLogin";
    }

    //上报服务端角色信息
    public static String getReportRoleUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/reportRole";
    }

    //支付相关-获取直充地址
    public static String getDianQuanPayPreOrderUrl() {
        // It ends in "?" so callers can append query parameters directly.
        return DomainSettings.getGHomeDomainPay() + "/h5cashier?";
    }

    /**
     * Built on the pay domain, as are the cashier and pre-order URLs, so a change to the pay
     * domain moves all three.
     */
    public static String getPayResultUrlForOrderId() {
        return DomainSettings.getGHomeDomainPay() + "/v1/gchannel/pay/orderstatus";
    }

    //支付收银台页面
    public static String getPayWeb() {
        return DomainSettings.getGHomeDomainPay() + "/v1/gchannel/pay/cashier";
    }


    /**
     * This and the next two accountUnification endpoints are not gated by Config.ptLogin here and
     * return the same path whatever the flags are.
     */
    public static String getPtAcctSmsSendUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/accountUnification/smsSend";
    }

    public static String getPtSmsLoginUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/accountUnification/smsLogin";
    }

    public static String getPtConfirmGetSmsCodeUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/accountUnification/confirmSmsSend";
    }

    /**
     * Plain SMS send on the basic path, separate from the picture-check variant returned by
     * getCheckCodeSendSmsUrl.
     */
    public static String getRequestSmsCodeUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/basic/smssend";
    }

    public static String getProductConfigurationUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/basic/getProductList";
    }

    public static String getAreaConfigurationUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/basic/getAreaList";
    }

    //初始化接口
    public static String getAppInitConfigurationUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/initialize";
    }

    public static String getTapLoginUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/cooperation/taptapLogin";
    }

    //获取访客账号
    public static String getGuestLoginUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/guestLogin";
    }

    public static String getLimitDataUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/innerUserCount";
    }

    public static String getThirdRealInfoBindPhone() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/thirdRealInfoBindPhone";
    }

    public static String getDaoyuAuthLoginUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/daoyuAuthLogin";
    }

    //修改第三方账号实名认证手机号
    public static String getThirdAccountChangePhoneUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/thirdAccountChangePhone";
    }

    //三方认证票据登录
    public static String getThirdAccountTicketLogin() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/thirdAccountTicketLogin";
    }

    //三方认证用户实名信息绑定手机号
    public static String getThirdAccountBindPhoneUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/thirdAccountBindPhone";
    }

    public static String getChangeTapBindUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/cooperation/taptapChangeBind";
    }

    public static String getDoTapBindPhoneUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/cooperation/taptapBind";
    }

    //人脸认证初始化
    public static String getFaceVerifyInit() {
        // The three face verification methods use their own domain and an /api prefix instead of
        // /v1.
        return DomainSettings.getGHomeDomainFaceVerify() + "/api/faceVerify/init";
    }

    //人脸认证动作
    public static String faceVerifyAction() {
        return DomainSettings.getGHomeDomainFaceVerify() + "/api/faceVerify/sendAction";
    }

    //人脸认证结果查询接口
    public static String faceResultVerify() {
        return DomainSettings.getGHomeDomainFaceVerify() + "/api/faceVerify/verifyResult";
    }

    /**
     * The four account deletion endpoints all sit under /v1/account on the normal domain.
     */
    public static String getAcctDeletionInitialize() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/acctDeletionInitialize";
    }

    public static String getDeleAcctCheckReal() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/checkRealInfo4AcctDeletion";
    }

    public static String getCheckSmsCodeAcctDele() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/checkSmsCode4AcctDeletion";
    }

    public static String getConfirmAcctDele() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/comfirmAcctDeletion";
    }

    //修改小号
    public static String modifyExtendAcc() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/modifyExtendAcc";
    }

    //查询小号
    public static String querySmallAccount() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/queryExtendAcc";
    }

    //小号登录
    public static String smallAccountLogin() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/extendAccLogin";
    }

    //登出
    public static String getLogoutUrl() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/account/logout";
    }

    //渠道取消扫码
    public static String getReportCancelScanLogin() {
        return DomainSettings.getGHomeDomainNormal() + "/v1/gqrcode/cancelQRCode";
    }


}

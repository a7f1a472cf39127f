/*
 * Dispatches third-party login by type code: "300" WeChat, "301" QQ and "302" Weibo. It starts the
 * login, routes activity results to the Weibo or QQ handler and logs out of QQ, and of TapTap when
 * Config.isTapLogin is set.
 */
package com.galmera.gameplus.login.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.login.LoginController;

/**
 * 微信QQ微博登录控制实现
 */
public class ThirdLogin {

    // 分发微博、QQ登录的Activity回调
    public static void onActivityResult(String thirdType, Activity act, int requestCode, int resultCode, Intent data) {
        if ("302".equals(thirdType)) {
            // 微博
            WeiboLogin.onActivityResult(act, requestCode, resultCode, data);
        } else if ("301".equals(thirdType)) {
            // QQ
            QQLogin.getInstance().onActivityResult(act, requestCode, resultCode, data);
        }
    }

    /**
     * Any other type code does nothing. QQ needs the context to be an Activity, or the cast
     * throws.
     */
    public static void startLogin(Context context, LoginController controller, String loginThirdType) {
        if ("302".equals(loginThirdType)) {
            // 微博
            new WeiboLogin().startLogin(context);
        } else if ("300".equals(loginThirdType)) {
            // 微信
            new WeiXinLogin(context).login();
        } else if ("301".equals(loginThirdType)) {
            //QQ
            QQLogin.getInstance().login((Activity) context);
        }
    }

    // 登出
    public static void thirdLogout(Context context) {
        // Also needs an Activity. QQ logout always runs, even if QQ was never used.
        QQLogin.getInstance().logout((Activity) context);
        if (Config.isTapLogin){
            TapTapThirdLogin.getInstance().taptapLogout();
        }
    }
}

/*
 * Starts WeChat authorization. It checks that WeChat is installed, creates and registers the
 * WeChat API with the app id, then sends an auth request with the userinfo scope and a fixed state
 * string. The reply arrives in WXEntryHandler, not here.
 */
package com.galmera.gameplus.login.thirdLogin;

import android.content.Context;
import android.util.Log;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * 微信登录实现类
 */
public class WeiXinLogin {

    private IWXAPI api;
    /**
     * Weak, so this object does not keep the caller's context alive; the context may be gone by
     * the time login runs.
     */
    private WeakReference<Context> context;

    public WeiXinLogin(Context context) {
        this.context = new WeakReference<>(context);
    }

    public void login() {
        Log.d("WeiXinLogin", "获取到的APPID" + Config.WEIXIN_APPID);
        // 首先检测微信是否已经安装
        if (!Util.checkAppInstalled(this.context.get(), "com.tencent.mm")) {
            ToastUtil.showMessage(this.context.get(), "微信未安装或未启动。");
            return;
        }

        // Created once per WeiXinLogin but registered again on every login call.
        if (this.api == null) {
            this.api = WXAPIFactory.createWXAPI(this.context.get(), Config.WEIXIN_APPID, true);
        }
        this.api.registerApp(Config.WEIXIN_APPID);

        // A second check through the SDK itself, after the package lookup above.
        if (!this.api.isWXAppInstalled()) {
            ToastUtil.showMessage(this.context.get(), "微信未安装或未启动。");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // WXEntryHandler accepts only responses carrying exactly this state.
            req.state = "wechat_sdk_login";
            this.api.sendReq(req);
        }
    }
}

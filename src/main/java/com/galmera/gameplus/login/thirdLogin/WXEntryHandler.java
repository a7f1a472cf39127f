/*
 * Activity that receives WeChat's result: it passes the launching intent to the WeChat API, which
 * calls back onReq or onResp on this object. The Activity then closes at once.
 */
package com.galmera.gameplus.login.thirdLogin;

import android.app.Activity;
import android.os.Bundle;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.utils.log.Log;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to WeiXinLogin's auth request (reached as <package>.wxapi.WXEntryActivity): the code logs in as
 * type 300.
 */
public class WXEntryHandler extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Config.WEIXIN_APPID, true).handleIntent(getIntent(), this);
        // Finishing right away keeps this invisible relay from staying on the back stack.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.debug("WXEntryHandler", "wechat auth response " + resp.errCode);
        // Proceeds only for a successful auth response carrying the state string WeiXinLogin sets.
        // Errors, cancellations and other responses are only logged.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && "wechat_sdk_login".equals(((SendAuth.Resp) resp).state)) {
            LoginController.getInstance().doThirdLogin(this, this, ((SendAuth.Resp) resp).code, "300", null);
        }
    }
}

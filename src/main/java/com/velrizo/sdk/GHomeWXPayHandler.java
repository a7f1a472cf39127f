/*
 * Receives WeChat open-SDK callbacks for the GHome WeChat pay activity and turns pay results into
 * user messages, a handler Message and a log report. handle() registers the singleton as that
 * activity's listener. onCreate and onNewIntent store the activity weakly and pass its intent to
 * the IWXAPI, which calls back onResp. onResp needs the activity set first, because it shows
 * toasts on it and finishes it. onDestroy drops the API, the handler and the singleton, so a later
 * getInstance builds a fresh object without any handler given to setWXHandler.
 */
package com.velrizo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.velrizo.sdk.common.GHomeActivityListener;
import com.velrizo.sdk.common.GHomeWXPayActivity;
import com.galmera.gameplus.dianquanpay.WeChatHandler;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;
import com.drarevio.api.GskWebApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GHomeWXPayHandler implements GHomeActivityListener, IWXAPIEventHandler {
    private IWXAPI api;
    private WeChatHandler weChatHandler;
    private static GHomeWXPayHandler INSTANCE;
    private WeakReference<Activity> activity;

    private GHomeWXPayHandler(){}

    public static  GHomeWXPayHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GHomeWXPayHandler();
        }
        return INSTANCE;
    }

    public void destroy() {
        GHomeWXPayActivity.destroy();
    }

    public void handle() {
        GHomeWXPayActivity.setWXPayListener(this);
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // Prefers the API object from the drarevio GskWebApi and falls back to the gameplus one;
        // when both are null the intent is not handled here.
        api = GskWebApi.api != null ? GskWebApi.api : com.galmera.gameplus.dianquanpay.GskWebApi.iwxapi;
        if (null != api) {
            api.handleIntent(activity.getIntent(), this);
        }
    }

    @Override
    public void onDestroy() {
        weChatHandler = null;
        api = null;
        INSTANCE = null;
    }

    @Override
    public void onNewIntent(Intent intent, Activity activity) {
        this.activity = new WeakReference<>(activity);
        activity.setIntent(intent);
        if (null != api) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("GHomeWXPayHandler", "wechat response" + baseResp.errCode);
        // Both pay-click flags are cleared on any response, pay or not.
        GskWebApi.isWxPayClicked = com.galmera.gameplus.dianquanpay.GskWebApi.isWxPayClicked = false;
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                String errStr = baseResp.errStr;
                if (errStr != null && !"".equals(errStr)) {
                    ToastUtil.showMessage(activity.get(), "错误码：" + baseResp.errCode);
                } else {
                    ToastUtil.showMessage(activity.get(), "支付失败。");
                }
            }
            // The WeChat error code becomes msg.what; without a handler from setWXHandler, a new
            // GskWebApi.wxHandler receives it.
            Message msg = new Message();
            msg.what = baseResp.errCode;
            if (weChatHandler != null) {
                weChatHandler.sendMessage(msg);
            } else {
                new GskWebApi.wxHandler().sendMessage(msg);
            }
        }
        // Every response type is logged, not only payments; transaction and openId go through
        // getSubString with a 500 limit, and null or empty fields are sent as empty strings.
        Map<String, String> logProps = new HashMap<>();
        logProps.put("errStr", StringUtils.isEmpty(baseResp.errStr) ? "" : baseResp.errStr);//错误信息
        logProps.put("errCode", baseResp.errCode + "");//错误码
        logProps.put("transaction", StringUtils.isEmpty(baseResp.transaction) ? "" : StringUtils.getSubString(baseResp.transaction, 500));/*支付流水号（微信返回的流水号，非GHome订单号）*/
        logProps.put("openId", StringUtils.isEmpty(baseResp.openId) ? "" : StringUtils.getSubString(baseResp.openId, 500));
        GalmeRaLogUtil.gLogPost("GHomeWXPayHandler", "onResp", GalmeRaLogUtil.getJsonParams(logProps, "{}"));
        activity.get().finish();
    }


    public void setWXHandler(WeChatHandler handler) {
        this.weChatHandler = handler;
    }
}

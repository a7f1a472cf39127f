/*
 * Turns a WeChat payment result, delivered as a Handler message, into a numeric result code and a
 * tip text, then reports both to the payment event object if it is still alive. The event is held
 * only through a WeakReference, so this handler does not keep it from being collected.
 */
package com.galmera.gameplus.dianquanpay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarevio.ExitPayActivityEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

/**
 * @Description 微信支付监听回调事件
 */
public class WeChatHandler extends Handler {

    // -10869604 支付失败
    // -10869609 支付取消
    // 0 支付成功
    private final WeakReference<ExitPayActivityEvent> payActivityWeakReference;

    public WeChatHandler(ExitPayActivityEvent paragpayActivityWeakReference) {
        payActivityWeakReference = new WeakReference<>(paragpayActivityWeakReference);
    }

    @Override
    public void handleMessage(Message msg) {
        String tips;
        int code;
        Log.d("WeChatHandler", "WeChatHandler handleMessage: " + msg);
        try {
            // msg.what carries the BaseResp error code; any value other than ERR_COMM or
            // ERR_USER_CANCEL, including ERR_OK and every other code, is reported as success with
            // code 0.
            switch (msg.what) {
                case BaseResp.ErrCode.ERR_COMM:
                    code = -10869604;
                    tips = "支付失败";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    code = -10869609;
                    tips = "支付取消";
                    break;
                default:
                    code = 0;
                    tips = "支付成功";
                    break;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            tips = "支付失败";
            code = -10869604;
            e.printStackTrace();
        }

        // Nothing is reported once the event object has been collected.
        if (payActivityWeakReference.get() != null) {
            // The tip is prefixed, so a cancel arrives as code -10869609 with message
            // "weChatPayClose 支付取消".
            payActivityWeakReference.get().onEvent(code, "", "weChatPayClose " + tips, "");
        }
    }
}

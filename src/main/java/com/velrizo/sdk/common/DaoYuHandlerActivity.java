/*
 * A pass-through activity for the DaoYu open SDK: each launching or new intent goes to a DYAPI,
 * which reports authorisation results to onResp, and the activity finishes right after. finish()
 * only schedules closing, so if onResp runs during handleIntent the activity is still usable as
 * the context for the login call.
 */
package com.velrizo.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.utils.ToastUtil;
import com.bridario.daoyu.opensdk.model.OpenApiResp;
import com.bridario.daoyu.opensdk.openapi.DYAPI;
import com.bridario.daoyu.opensdk.openapi.DYAPIEventHandler;
import com.bridario.daoyu.opensdk.openapi.DYAPIFactory;

public class DaoYuHandlerActivity extends Activity implements DYAPIEventHandler {

    public DYAPI dyapi;

    private static final String TAG = "DaoyuHandlerActivity";


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dyapi = DYAPIFactory.crateDYAPI(this);
        dyapi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onDestroy() {
        dyapi = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (null != dyapi) {
            dyapi.handleIntent(intent, this);
        }
        finish();
    }

    @Override
    public void onResp(OpenApiResp openApiResp) {
        // Code 0 hands openId and clientId to the login controller; -4 shows a not-installed toast
        // and falls through to the -1 log; -2, -3, -5 and -1 log the error text, -6 logs an
        // authentication failure, and any other code only logs a debug line.
        switch (openApiResp.code) {
            case 0:
                //授权成功，继续登录
                Log.d(TAG, "获取授权信息成功：" + openApiResp.openId);
                LoginController.getInstance().doDaoyuAuthLogin(this, this, openApiResp.openId, openApiResp.clientId);
                break;
            case -2:
            case -3:
            case -5:
                Log.e(TAG, "获取授权信息失败：" + openApiResp.errMsg);
                break;
            case -4:
                ToastUtil.showMessage(this, "尚未安装叨鱼APP。");
                // 提示后继续记录失败信息
            case -1:
                Log.e(TAG, "获取授权信息失败：" + openApiResp.errMsg);
                break;
            case -6:
                Log.e(TAG, "认证失败：" + openApiResp.errMsg);
                break;
            default:
                Log.d(TAG, "未知错误");
        }
    }
}

/*
 * Runs Weibo login. startLogin creates a fresh Weibo API and registers the app once per process,
 * tracked by Config.WB_REGISTERED, then authorizes. The resulting access token goes to
 * LoginController as type "302". The host must forward activity results to the static
 * onActivityResult so the latest API can finish authorization.
 */
package com.galmera.gameplus.login.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.utils.log.Log;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.lang.ref.WeakReference;

/**
 * 微博登录实现类
 */
public class WeiboLogin {

    private static final String TAG = "WeiboLogin";

    /**
     * Read by onActivityResult and doWBLogin; sWBAPI keeps its target from being collected.
     */
    private static WeakReference<IWBAPI> mWBAPI;

    /**
     * Strong reference that keeps the api of the latest startLogin alive while login is pending.
     */
    private static IWBAPI sWBAPI;

    /**
     * Non-Activity contexts only log an error, since authorize needs an Activity.
     */
    private void doWBLogin(final Context context) {
        if (!(context instanceof Activity)) {
            Log.error(TAG, "call weibo login in Activity");
        } else {
            final WeiboLogin weiboLogin = this;
            // Not null here, because sWBAPI still holds the api set in startLogin.
            WeiboLogin.mWBAPI.get().authorize((Activity) context, new WbAuthListener() {
                @Override
                public void onComplete(Oauth2AccessToken accessToken) {
                    Log.debug(TAG, "WbAuthListener onComplete");
                    LoginController.getInstance().doThirdLogin(weiboLogin, context, accessToken.getAccessToken(), "302", null);
                }

                @Override
                public void onError(UiError error) {
                    Log.debug(TAG, "WbAuthListener onError: " + (error != null ? error.errorMessage : ""));
                }

                @Override
                public void onCancel() {
                    Log.debug(TAG, "WbAuthListener onCancel");
                }
            });
        }
    }

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // Before any startLogin there is no api, so results are ignored.
        if (mWBAPI != null && mWBAPI.get() != null) {
            WeiboLogin.mWBAPI.get().authorizeCallback(act, requestCode, resultCode, data);
        }
    }

    public void startLogin(Context context) {

        Log.debug(TAG, Config.WEIBO_REDIRECTURL);

        final AuthInfo authInfo = new AuthInfo(context, Config.WEIBO_APPKEY, Config.WEIBO_REDIRECTURL, "all");
        // Each call replaces the shared api, so results go to the most recent login.
        sWBAPI = WBAPIFactory.createWBAPI(context);
        mWBAPI = new WeakReference<IWBAPI>(sWBAPI);
        // After one successful registration, later logins skip registerApp and authorize directly.
        if (Config.WB_REGISTERED) {
            doWBLogin(context);
        } else {
            final WeiboLogin weiboLogin = this;
            mWBAPI.get().registerApp(context, authInfo, new SdkListener() {
                @Override
                public void onInitSuccess() {
                    Config.WB_REGISTERED = true;
                    weiboLogin.doWBLogin(context);
                }

                @Override
                public void onInitFailure(Exception e) {
                    // On registration failure only a toast is shown, and WB_REGISTERED stays false
                    // so the next attempt registers again.
                    Toast.makeText(context, "微博拉起失败: " + (e != null ? e.getMessage() : ""), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}

/*
 * Drives QQ login through the Tencent SDK as a lazily created singleton. login checks that QQ is
 * installed and creates or reuses the Tencent instance and listener. It then either starts
 * interactive authorization or, while the session is still valid, sends the stored access token
 * straight to LoginController as third-party type "301". The host must forward activity results to
 * onActivityResult so the SDK can hand the outcome to the listener, whose onComplete extracts the
 * token and logs in the same way. logout ends the session and drops the singleton, so the next
 * getInstance starts fresh.
 */
package com.galmera.gameplus.login.thirdLogin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.Util;
import com.galmera.gameplus.utils.log.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * QQ登录的实现类
 */
public class QQLogin {

    private static final String TAG = "QQLogin";

    private Tencent mTencent;
    private BaseUiListener loginListener;

    /**
     * Created on the first getInstance call and set back to null by logout.
     */
    private static QQLogin INSTANCE;

    private QQLogin() {
    }

    public static QQLogin getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new QQLogin();
        }
        return INSTANCE;
    }

    public void login(Activity activity) {
        Tencent.setIsPermissionGranted(true);
        if (!Util.checkAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showMessage(activity, "QQ未安装或未启动。");
            return;
        }
        // The listener and Tencent instance are reused across logins until logout clears them. The
        // listener is replaced when the calling Activity changes.
        if (loginListener == null || loginListener.act.get() != activity) {
            loginListener = new BaseUiListener(activity);
        }
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Config.QQ_APPID, activity);
        }
        // createInstance gave no instance; the toast blames a missing AuthActivity declaration in
        // the manifest, and no login is attempted.
        if (mTencent == null) {
            Toast.makeText(activity, "没有在AndroidManifest.xml中检测到com.tencent.tauth.AuthActivity。", Toast.LENGTH_SHORT).show();
            return;
        }
        // A still-valid session skips the QQ prompt and reuses the cached token.
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, Config.QQ_SCOPE, loginListener);
        } else {
            LoginController.getInstance().doThirdLogin(QQLogin.this, activity, mTencent.getAccessToken(), "301", null);
        }

    }

    public void logout(Activity activity) {
        if (mTencent != null) {
            mTencent.logout(activity);
        }
        loginListener = null;
        mTencent = null;
        INSTANCE = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Without a listener (never logged in, or after logout) results are ignored.
        if (loginListener == null) {
            return;
        }
        // QQ登录与应用吧的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    public static class BaseUiListener implements IUiListener {

        /**
         * Weak, so a pending listener does not keep a finished Activity alive.
         */
        private final WeakReference<Activity> act;

        public BaseUiListener(Activity act) {
            this.act = new WeakReference<>(act);
        }

        @Override
        public void onComplete(Object response) {
            Log.debug(TAG, "QQLogin onSuccess");
            try {
                // A non-JSONObject response or a missing "access_token" key throws; the catch
                // below logs it and no login happens.
                JSONObject obj = (JSONObject) response;
                String accessToken = obj.getString("access_token");
                Activity activity = this.act.get();
                // If the Activity has been collected, the token is dropped silently.
                if (activity != null) {
                    LoginController.getInstance().doThirdLogin(this, activity, accessToken, "301", null);
                }
            } catch (Exception e) {
                Log.debug(TAG, "QQLogin exception: " + e);
            }
        }

        @Override
        public void onError(UiError e) {
            Log.debug(TAG, "com.tencent.tauth.IUiListener onError");
        }

        @Override
        public void onCancel() {
            Log.debug(TAG, "com.tencent.tauth.IUiListener onCancel");
        }

        @Override
        public void onWarning(int i) {
            Log.debug(TAG, "com.tencent.tauth.IUiListener onWarning");
        }
    }

}

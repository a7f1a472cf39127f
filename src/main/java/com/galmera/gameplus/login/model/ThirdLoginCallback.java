/*
 * Handles the reply to a third-party login. A non-zero code goes to onFailed. Code 0 sets
 * loginMethod 8 and saves the skip period, skip-bind and change-phone values from the result into
 * shared preferences, using the context given at construction. It then calls onLoginSuccess.
 */
package com.galmera.gameplus.login.model;

import android.content.Context;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.log.Log;

public class ThirdLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final StatusCallback callback;
    /**
     * Used only for the preference writes; loginManager.context is not used in this class.
     */
    public final Context context;

    public ThirdLoginCallback(LoginManager loginManager, StatusCallback statusCallback, Context context) {
        this.loginManager = loginManager;
        this.callback = statusCallback;
        this.context = context;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        Log.debug("LoginManager", "doThirdLogin Callback,code = " + code + ",message = " + message);
        if (code != 0) {
            this.loginManager.onFailed(code, message, this.callback);
        } else {
            // resultData must be non-null on code 0, because its getters are called below.
            this.loginManager.loginMethod = 8;
            // QuickAutoLoginCallback writes these same three keys, so both paths must keep the same
            // preference names.
            SharedPreferencesUtil.setSharedPreferences(this.context, "KEY_THIRD_BIND_PHONE_REFUSE_DAYS", resultData.getSkip_period());
            SharedPreferencesUtil.setSharedPreferences(this.context, "KEY_LOGIN_SKIP_BIND", resultData.getCan_skip_bind());
            SharedPreferencesUtil.setSharedPreferences(this.context, "KEY_LOGIN_CAN_CHANGE_BIND", resultData.getCan_change_phone());
            // Runs after the preference writes, so all three values are stored before success is
            // handled.
            this.loginManager.onLoginSuccess(resultData, false, false, this.callback);
        }
    }
}

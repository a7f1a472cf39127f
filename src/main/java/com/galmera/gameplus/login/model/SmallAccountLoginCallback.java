/*
 * Handles the reply to a small-account login. A non-zero code goes to onFailed with the message;
 * code 0 sets loginMethod 7, then passes the result to onLoginSuccess with the status callback.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

public class SmallAccountLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final StatusCallback callback;

    public SmallAccountLoginCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        Log.debug("LoginManager", "onSmallAccountLogin Callback,code = " + code + ",message = " + message);
        if (code != 0) {
            this.loginManager.onFailed(code, message, this.callback);
        } else {
            // No other callback in these files sets 7.
            this.loginManager.loginMethod = 7;
            this.loginManager.onLoginSuccess(resultData, false, false, this.callback);
        }
    }
}

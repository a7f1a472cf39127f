/*
 * Receives the result of an auth login request and hands it to LoginManager. A non-zero code goes
 * to onFailed; code 0 records loginMethod 8 and passes the result to onLoginSuccess, both with the
 * captured status callback.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

public class DaoyuAuthLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final StatusCallback callback;

    public DaoyuAuthLoginCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        Log.debug("LoginManager", "doDaoyuAuthLogin Callback,code = " + code + ",message = " + message);
        if (code != 0) {
            this.loginManager.onFailed(code, message, this.callback);
        } else {
            // 8 is the same value the tap, tap change and third-party callbacks set; it is written
            // before onLoginSuccess runs.
            this.loginManager.loginMethod = 8;
            this.loginManager.onLoginSuccess(resultData, false, false, this.callback);
        }
    }
}

/*
 * Handles the reply to binding a phone to a tap account. Failure goes to onFailed. Success records
 * the entered phone on the result, clears the tap-bind-phone need in loginResult and calls
 * onLoginSuccess.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

public class TapBindPhoneCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final StatusCallback callback;
    public final String phoneStr;

    public TapBindPhoneCallback(LoginManager loginManager, StatusCallback statusCallback, String phoneStr) {
        this.loginManager = loginManager;
        this.callback = statusCallback;
        this.phoneStr = phoneStr;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        Log.debug("LoginManager", "doTapBindPhone Callback,code = " + code + ",message = " + message + ", data: " + resultData);
        if (code != 0) {
            this.loginManager.onFailed(code, message, this.callback);
        } else {
            // Stored as inputTapBindPhone, not through setPhone; resultData must be non-null on
            // code 0.
            resultData.setInputTapBindPhone(this.phoneStr);
            // Cleared before onLoginSuccess runs; loginMethod is left as it was.
            this.loginManager.loginContext.loginResult.setNeedTapBindPhone(false);
            this.loginManager.onLoginSuccess(resultData, false, false, this.callback);
        }
    }
}

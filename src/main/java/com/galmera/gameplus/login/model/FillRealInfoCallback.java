/*
 * Handles the reply to submitting real-name information. On code 0 it marks the login result as
 * filled, then reports status 2 when the request came from payment, or continues login otherwise.
 * Any other code goes to onFailed with the server message.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

public class FillRealInfoCallback extends HttpDefaultCallback<LoginInfoModel> {
    private LoginManager loginManager;
    private boolean forPay;
    private StatusCallback statusCallback;

    public FillRealInfoCallback(LoginManager loginManager, boolean forPay, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.forPay = forPay;
        this.statusCallback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel data) {
        Log.debug("LoginManager", "fillRealInfo Callback,code = " + code + ",message = " + message);
        if (code == 0) {
            // The filled state is recorded before either branch, so both the payment path and the
            // login path see it.
            loginManager.loginContext.loginResult.fillRealInfo();
            if (forPay) {
                loginManager.onCallback(2, statusCallback, null);
            } else {
                loginManager.onLoginContinue(statusCallback);
            }
        } else {
            loginManager.onFailed(code, message, statusCallback);
        }
    }
}

/*
 * Routes the guest login reply: failures go to onFailed, while success records loginMethod 6 and
 * the body before continuing.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles guest login through the five-argument onLoginSuccess overload with true, true, false.
 * Otherwise it matches GuestLoginCallback, including the "doGuestLogin" log text.
 */
public class QuickGuestLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final StatusCallback callback;

    public QuickGuestLoginCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel loginData) {
        Log.debug("LoginManager", "doGuestLogin Callback,code = " + code + ",message = " + message);
        // Any non-zero code fails without touching loginMethod or loginData.
        if (code != 0) {
            this.loginManager.onFailed(code, message, this.callback);
        } else {
            // Method 6 is also what GuestLoginCallback sets, so both guest paths record the same
            // value.
            this.loginManager.loginMethod = 6;
            // The body is kept on the shared loginContext before onLoginSuccess runs, with no null
            // check.
            this.loginManager.loginContext.loginData = loginData;
            this.loginManager.onLoginSuccess(loginData, true, true, false, this.callback);
        }
    }
}

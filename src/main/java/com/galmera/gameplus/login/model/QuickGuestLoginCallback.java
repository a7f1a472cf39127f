package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles guest login through the five-argument onLoginSuccess overload with true, true, false.
 * Otherwise it matches GuestLoginCallback, including the "doGuestLogin" log text.
 */
public class QuickGuestLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager val$this$0;
    public final StatusCallback val$_callback;

    public QuickGuestLoginCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.val$this$0 = loginManager;
        this.val$_callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel loginData) {
        Log.debug("LoginManager", "doGuestLogin Callback,code = " + code + ",message = " + message);
        if (code != 0) {
            this.val$this$0.onFailed(code, message, this.val$_callback);
        } else {
            this.val$this$0.loginMethod = 6;
            this.val$this$0.loginContext.loginData = loginData;
            this.val$this$0.onLoginSuccess(loginData, true, true, false, this.val$_callback);
        }
    }
}

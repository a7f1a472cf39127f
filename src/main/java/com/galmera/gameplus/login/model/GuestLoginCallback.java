package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles the reply to guest login. The body is stored as loginContext.loginData before
 * onLoginSuccess runs. Unlike the non-guest handlers, it passes true as the second argument.
 */
public class GuestLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager val$this$0;
    public final StatusCallback val$_callback;

    public GuestLoginCallback(LoginManager loginManager, StatusCallback statusCallback) {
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
            this.val$this$0.onLoginSuccess(loginData, true, false, this.val$_callback);
        }
    }
}

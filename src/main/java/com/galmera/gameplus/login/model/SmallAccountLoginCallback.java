package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles the reply to small account login. On code 0 it sets loginMethod 7 and passes the body to
 * onLoginSuccess. Any other code goes to onFailed.
 */
public class SmallAccountLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager val$this$0;
    public final StatusCallback val$_callback;

    public SmallAccountLoginCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.val$this$0 = loginManager;
        this.val$_callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        Log.debug("LoginManager", "onSmallAccountLogin Callback,code = " + code + ",message = " + message);
        if (code != 0) {
            this.val$this$0.onFailed(code, message, this.val$_callback);
        } else {
            this.val$this$0.loginMethod = 7;
            this.val$this$0.onLoginSuccess(resultData, false, false, this.val$_callback);
        }
    }
}

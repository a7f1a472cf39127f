package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles the reply to Daoyu auth login. It works like the third-party handler but writes no
 * preferences. Code 0 sets loginMethod 8 before onLoginSuccess.
 */
public class DaoyuAuthLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager val$this$0;
    public final StatusCallback val$_callback;

    public DaoyuAuthLoginCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.val$this$0 = loginManager;
        this.val$_callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        Log.debug("LoginManager", "doDaoyuAuthLogin Callback,code = " + code + ",message = " + message);
        if (code != 0) {
            this.val$this$0.onFailed(code, message, this.val$_callback);
        } else {
            this.val$this$0.loginMethod = 8;
            this.val$this$0.onLoginSuccess(resultData, false, false, this.val$_callback);
        }
    }
}

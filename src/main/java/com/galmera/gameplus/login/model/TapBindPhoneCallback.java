package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles the reply to the tap phone binding request and keeps the phone number the user entered.
 */
public class TapBindPhoneCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager val$this$0;
    public final StatusCallback val$_callback;
    public final String val$_phoneStr;

    public TapBindPhoneCallback(LoginManager loginManager, StatusCallback statusCallback, String phoneStr) {
        this.val$this$0 = loginManager;
        this.val$_callback = statusCallback;
        this.val$_phoneStr = phoneStr;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        Log.debug("LoginManager", "doTapBindPhone Callback,code = " + code + ",message = " + message + ", data: " + resultData);
        if (code != 0) {
            this.val$this$0.onFailed(code, message, this.val$_callback);
        } else {
            // The entered phone is stored on the result and the bind-phone requirement is cleared
            // before onLoginSuccess runs, so that call sees the updated state.
            resultData.setInputTapBindPhone(this.val$_phoneStr);
            this.val$this$0.loginContext.loginResult.setNeedTapBindPhone(false);
            this.val$this$0.onLoginSuccess(resultData, false, false, this.val$_callback);
        }
    }
}

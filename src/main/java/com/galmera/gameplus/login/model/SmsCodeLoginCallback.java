package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles the reply to SMS login. val$_type selects the flow, and only type "4" sets the
 * password-back state.
 */
public class SmsCodeLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager val$this$0;
    public final StatusCallback val$_callback;
    public final String val$_acctStr;
    public final String val$_type;

    public SmsCodeLoginCallback(LoginManager loginManager, StatusCallback statusCallback, String acctStr, String type) {
        this.val$this$0 = loginManager;
        this.val$_callback = statusCallback;
        this.val$_acctStr = acctStr;
        this.val$_type = type;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        Log.debug("LoginManager", "doSmsLogin Callback,code = " + code + ",message = " + message + ", data = " + resultData);
        if (code != 0) {
            // The password-back flag is also cleared on failure, so a true value from an earlier
            // attempt does not survive.
            this.val$this$0.setPasswordBack(false);
            this.val$this$0.onFailed(code, message, this.val$_callback);
        } else {
            resultData.setPhone(this.val$_acctStr);
            // Type "4" sets loginMethod 3 and saves quick-login data unless getNoPassword() is
            // "1". Any other type clears password-back and sets noPassword to "1".
            if ("4".equals(this.val$_type)) {
                this.val$this$0.setPasswordBack(true);
                this.val$this$0.loginMethod = 3;
                if (!"1".equals(resultData.getNoPassword())) {
                    QuickLoginData.setQuickLogin(this.val$this$0.context, resultData);
                }
            } else {
                this.val$this$0.setPasswordBack(false);
                resultData.setNoPassword("1");
            }
            this.val$this$0.onLoginSuccess(resultData, false, false, this.val$_callback);
        }
    }
}

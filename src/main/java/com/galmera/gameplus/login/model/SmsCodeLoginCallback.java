/*
 * Failure clears the password-back flag and reports through onFailed. On code 0 the account string
 * is put on the result as its phone, the flag and the login method are set according to type, and
 * onLoginSuccess runs with the updated result.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles the reply to SMS login. The type field selects the flow, and only type "4" sets the
 * password-back state.
 */
public class SmsCodeLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final StatusCallback callback;
    public final String acctStr;
    public final String type;

    public SmsCodeLoginCallback(LoginManager loginManager, StatusCallback statusCallback, String acctStr, String type) {
        this.loginManager = loginManager;
        this.callback = statusCallback;
        this.acctStr = acctStr;
        this.type = type;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        Log.debug("LoginManager", "doSmsLogin Callback,code = " + code + ",message = " + message + ", data = " + resultData);
        if (code != 0) {
            // Cleared on failure as well, so a true value left by an earlier call does not remain.
            this.loginManager.setPasswordBack(false);
            this.loginManager.onFailed(code, message, this.callback);
        } else {
            // resultData must be non-null on code 0, since it is written to before any check.
            resultData.setPhone(this.acctStr);
            if ("4".equals(this.type)) {
                this.loginManager.setPasswordBack(true);
                this.loginManager.loginMethod = 3;
                // For type "4", quick-login data is saved unless noPassword equals "1"; a null
                // noPassword still saves.
                if (!"1".equals(resultData.getNoPassword())) {
                    QuickLoginData.setQuickLogin(this.loginManager.context, resultData);
                }
            } else {
                this.loginManager.setPasswordBack(false);
                // Other types force noPassword to "1". They leave loginMethod unchanged and save
                // no quick-login data.
                resultData.setNoPassword("1");
            }
            this.loginManager.onLoginSuccess(resultData, false, false, this.callback);
        }
    }
}

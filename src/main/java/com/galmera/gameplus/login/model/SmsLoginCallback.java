/*
 * Handles the reply to an SMS-code login. On code 0 it attaches the phone and then branches on
 * type. Type "4" sets the password-back flag, records login method 3, and saves quick-login data
 * unless noPassword is "1". Any other type clears the flag and forces noPassword to "1"; both
 * paths then go to onLoginSuccess. A failure clears the flag and goes to onFailed.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

public class SmsLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    private LoginManager loginManager;
    private StatusCallback statusCallback;
    private String phoneStr;
    private String type;

    public SmsLoginCallback(LoginManager loginManager, StatusCallback statusCallback, String phoneStr, String type) {
        this.loginManager = loginManager;
        this.statusCallback = statusCallback;
        this.phoneStr = phoneStr;
        this.type = type;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel data) {
        Log.debug("LoginManager", "doSmsLogin Callback,code = " + code + ",message = " + message);
        Log.debug("LoginManager", "LoginInfoModel data = " + data);
        if (code == 0) {
            // Code 0 is taken to mean data is non-null.
            data.setPhone(phoneStr);
            if ("4".equals(type)) {
                loginManager.setPasswordBack(true);
                loginManager.loginMethod = 3;
                // A type "4" login whose reply says noPassword "1" is not saved as a quick login.
                if (!"1".equals(data.getNoPassword())) {
                    QuickLoginData.setQuickLogin(loginManager.context, data);
                }
            } else {
                loginManager.setPasswordBack(false);
                // This is set on the model before onLoginSuccess reads it, so every non-"4" login
                // reaches it as a no-password login.
                data.setNoPassword("1");
            }
            loginManager.onLoginSuccess(data, false, false, statusCallback);
        } else {
            // The flag is cleared on failure too, so a failed type "4" attempt does not leave
            // password-back set.
            loginManager.setPasswordBack(false);
            loginManager.onFailed(code, message, statusCallback);
        }
    }
}

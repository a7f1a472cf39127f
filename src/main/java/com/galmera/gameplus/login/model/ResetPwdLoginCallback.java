/*
 * A non-zero code goes straight to onFailed. Code 0 shows a toast, marks the password reset as
 * done in loginResult and ends in onLoginSuccess with the status callback.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles the reply to password-reset login. On success it writes phone onto the result and
 * saves the quick-login data.
 */
public class ResetPwdLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final String phone;
    public final StatusCallback callback;

    public ResetPwdLoginCallback(LoginManager loginManager, String phone, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.phone = phone;
        this.callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel data) {
        // When data is null, an empty string is logged in its place.
        Log.debug("LoginManager", "doResetPwdLogin Callback,code = " + code + ",message = " + message + ", data = " + (data != null ? data.toString() : ""));
        if (code == 0) {
            ToastUtil.showMessage(this.loginManager.context, "密码重置成功。");
            this.loginManager.loginContext.loginResult.setPasswordSuccess();
            // A null body on code 0 skips only the phone; setQuickLogin and onLoginSuccess are
            // still called with null.
            if (data != null) {
                data.setPhone(this.phone);
            }
            QuickLoginData.setQuickLogin(this.loginManager.context, data);
            this.loginManager.onLoginSuccess(data, false, false, this.callback);
            return;
        }
        this.loginManager.onFailed(code, message, this.callback);
    }
}

package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles the reply to password-reset login. On success it writes val$phone onto the result and
 * saves the quick-login data.
 */
public class ResetPwdLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager val$this$0;
    public final String val$phone;
    public final StatusCallback val$_callback;

    public ResetPwdLoginCallback(LoginManager loginManager, String phone, StatusCallback statusCallback) {
        this.val$this$0 = loginManager;
        this.val$phone = phone;
        this.val$_callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel data) {
        // A null body is logged as an empty string.
        Log.debug("LoginManager", "doResetPwdLogin Callback,code = " + code + ",message = " + message + ", data = " + (data != null ? data.toString() : ""));
        if (code == 0) {
            // The toast and setPasswordSuccess run before data is checked, so they also happen on
            // code 0 when data is null.
            ToastUtil.showMessage(this.val$this$0.context, "密码重置成功。");
            this.val$this$0.loginContext.loginResult.setPasswordSuccess();
            if (data != null) {
                data.setPhone(this.val$phone);
            }
            QuickLoginData.setQuickLogin(this.val$this$0.context, data);
            this.val$this$0.onLoginSuccess(data, false, false, this.val$_callback);
            return;
        }
        this.val$this$0.onFailed(code, message, this.val$_callback);
    }
}

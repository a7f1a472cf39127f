package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;

/**
 * Handles the reply to the tap account change confirmation. As in TapLoginCallback, success needs
 * code 0 and a non-null body.
 */
public class TapChangeBindCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager val$this$0;
    public final StatusCallback val$_callback;

    public TapChangeBindCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.val$this$0 = loginManager;
        this.val$_callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        if (code == 0) {
            if (resultData != null) {
                // The change-confirm flag is cleared before onLoginSuccess runs.
                this.val$this$0.loginContext.loginResult.setNeedTapChangeConfirm(false);
                this.val$this$0.loginMethod = 8;
                this.val$this$0.onLoginSuccess(resultData, false, false, this.val$_callback);
                return;
            }
        }
        this.val$this$0.onFailed(code, message, this.val$_callback);
    }
}

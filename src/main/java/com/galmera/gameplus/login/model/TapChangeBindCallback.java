/*
 * On success it clears the change-confirm need in loginResult, sets loginMethod 8 and calls
 * onLoginSuccess; any other reply goes to onFailed.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;

/**
 * Handles the reply to the tap account change confirmation. As in TapLoginCallback, success needs
 * code 0 and a non-null body.
 */
public class TapChangeBindCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final StatusCallback callback;

    public TapChangeBindCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        if (code == 0) {
            // A code of 0 with a null body falls through to onFailed with code 0 and the server
            // message.
            if (resultData != null) {
                // Cleared only on success, so after a failed reply the confirm step is still
                // marked as needed.
                this.loginManager.loginContext.loginResult.setNeedTapChangeConfirm(false);
                this.loginManager.loginMethod = 8;
                this.loginManager.onLoginSuccess(resultData, false, false, this.callback);
                return;
            }
        }
        this.loginManager.onFailed(code, message, this.callback);
    }
}

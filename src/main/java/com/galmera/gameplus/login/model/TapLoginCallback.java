/*
 * Handles the reply to a tap login. Success needs code 0 and a body; it then sets loginMethod 8,
 * stores the bind key in Config.tapBindFlowKey and calls onLoginSuccess. Any other reply,
 * including code 0 with no body, goes to onFailed.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.object.LoginInfoModel;

public class TapLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final StatusCallback callback;

    public TapLoginCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        if (code == 0) {
            if (resultData != null) {
                this.loginManager.loginMethod = 8;
                // A static field, so the key is shared across the process rather than kept on this
                // callback.
                Config.tapBindFlowKey = resultData.getTaptapBindKey();
                this.loginManager.onLoginSuccess(resultData, false, false, this.callback);
                return;
            }
        }
        this.loginManager.onFailed(code, message, this.callback);
    }
}

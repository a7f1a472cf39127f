/*
 * Receives the reply to a login made with a check code and logs the code and message. It then
 * passes the code, message, reply and the phone used to a LoginManager.onLoginSuccess overload.
 * This class does no branching of its own, so success and failure both go through that call.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

public class CheckCodeLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    private String phoneStr;
    private LoginManager loginManager;
    private StatusCallback statusCallback;

    public CheckCodeLoginCallback(LoginManager loginManager, String phoneStr, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.phoneStr = phoneStr;
        this.statusCallback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel data) {
        Log.debug("LoginManager", "checkCodeLogin code = " + code + ",message = " + message);
        loginManager.onLoginSuccess(null, null, phoneStr, statusCallback, code, message, data);
    }
}

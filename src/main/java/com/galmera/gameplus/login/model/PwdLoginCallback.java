/*
 * Keeps no logic of its own; it only holds the values that LoginManager.onPwdLoginReply needs once
 * the request returns.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles the reply to password login. All result handling, success or failure, goes to
 * LoginManager.onPwdLoginReply with the captured confirm, risk handler, phone and status callback.
 */
public class PwdLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final LoginConfirm confirm;
    public final RiskCtrlInterface riskConfirm;
    /**
     * Passed through unchanged; this class never reads it.
     */
    public final String phoneStr;
    public final StatusCallback callback;

    public PwdLoginCallback(LoginManager loginManager, LoginConfirm loginConfirm, RiskCtrlInterface riskCtrlInterface, String phoneStr, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.confirm = loginConfirm;
        this.riskConfirm = riskCtrlInterface;
        this.phoneStr = phoneStr;
        this.callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        Log.debug("LoginManager", "onPwdLogin Callback,code = " + code + ",message = " + message);
        // Arguments go to the static method in a fixed order, the manager first and the reply's
        // code, message and result last. Any change to that method's parameter list must be
        // matched here.
        LoginManager.onPwdLoginReply(this.loginManager, this.confirm, this.riskConfirm, this.phoneStr, this.callback, code, message, resultData);
    }
}

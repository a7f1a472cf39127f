package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.log.Log;

/**
 * Handles the reply to password login. All result handling, success or failure, goes to
 * LoginManager.access$000 with the captured confirm, risk handler, phone and status callback.
 */
public class PwdLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager val$this$0;
    public final LoginConfirm val$_confirm;
    public final RiskCtrlInterface val$_riskConfirm;
    public final String val$_phoneStr;
    public final StatusCallback val$_callback;

    public PwdLoginCallback(LoginManager loginManager, LoginConfirm loginConfirm, RiskCtrlInterface riskCtrlInterface, String phoneStr, StatusCallback statusCallback) {
        this.val$this$0 = loginManager;
        this.val$_confirm = loginConfirm;
        this.val$_riskConfirm = riskCtrlInterface;
        this.val$_phoneStr = phoneStr;
        this.val$_callback = statusCallback;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        // Only code and message are logged, not the result body.
        Log.debug("LoginManager", "onPwdLogin Callback,code = " + code + ",message = " + message);
        LoginManager.access$000(this.val$this$0, this.val$_confirm, this.val$_riskConfirm, this.val$_phoneStr, this.val$_callback, code, message, resultData);
    }
}

/*
 * Handles the reply to a retried face-verify init. When code is 0 and openFace is "1", it resets
 * loginManager.state to 0 and flags the result as needing face verification. It also marks the
 * reply goVerifyImmediately, then stores it as JSON on the context's login data and saves that. In
 * every case it then continues login.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.FaceVerifyInitInfo;
import com.galmera.gameplus.utils.gson.GsonUtil;
import com.galmera.gameplus.utils.log.Log;

public class FaceVerifyRetryCallback extends HttpDefaultCallback<FaceVerifyInitInfo> {
    private LoginManager loginManager;
    private StatusCallback statusCallback;

    public FaceVerifyRetryCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.statusCallback = statusCallback;
    }


    @Override
    public void callback(int code, String message, FaceVerifyInitInfo data) {
        if (code == 0 && data != null && data.openFace.equals("1")) {
            Log.error("LoginManager", "needFaceVerifyInfo from retry http callback: data: " + data.toString());
            // The reset happens before continuing. Other callbacks in this package report
            // loginManager.state on success, so they would see 0.
            loginManager.state = 0;
            loginManager.loginContext.loginResult.setNeedFaceVerify(true);
            // The flag is set before serialization, so it is part of the stored JSON.
            data.goVerifyImmediately = true;
            loginManager.loginContext.loginData.setFaceInitInfo(GsonUtil.toJson(data));
            loginManager.saveLoginInfo(loginManager.loginContext.loginData);
        }
        Log.error("LoginManager", "needFaceVerifyInfo onLoginContinue(_statusCallback);");
        loginManager.onLoginContinue(statusCallback);
    }
}

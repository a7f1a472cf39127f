/*
 * Handles the face-verify result reply. It copies a non-empty ticket onto the login data held in
 * the login context and continues login whatever the code. It then posts a log event with the app
 * id, the stored user id, scene "faceVerify" and the whole reply as JSON.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.object.FaceVerifyResult;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class FaceVerifyResultCallback extends HttpDefaultCallback<FaceVerifyResult> {
    private LoginManager loginManager;
    private StatusCallback statusCallback;

    public FaceVerifyResultCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.statusCallback = statusCallback;
    }

    @Override
    public void callback(int code, String message, FaceVerifyResult data) {

        // A null or empty ticket, or no login data in the context, leaves the stored ticket as it
        // was.
        if (data != null && data.ticket != null && !data.ticket.equals("")) {
            LoginInfoModel loginInfo = loginManager.loginContext.loginData;
            if (loginInfo != null) {
                loginInfo.setTicket(data.ticket);
            }
        }
        // Login continues regardless of the code, before the log event is built.
        loginManager.onLoginContinue(statusCallback);
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.APP_ID);
        // getLoginInfo is called twice. When no login info is stored, userId is sent as an empty
        // string.
        params.put("userId", LoginData.getLoginInfo(loginManager.context) != null ? LoginData.getLoginInfo(loginManager.context).getUserid() : "");
        params.put("scene", "faceVerify");
        params.put("sendActionReturn", GsonUtil.toJson(data));
        GalmeRaLogUtil.gLogPost("FaceVerifyView", "sendAction", GalmeRaLogUtil.getJsonParams(params, "{}"));
    }
}

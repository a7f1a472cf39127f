/*
 * Decides from the face-verify init reply whether login must pass through face verification. When
 * code is 0 and openFace is "1", it flags the login result, stores the reply as JSON on the login
 * info, saves it, and continues login. Otherwise the flags are checked in order: quick guest login
 * reports 114, guest login reports 107, and guest upgrade stops without any callback. Only the
 * first true flag takes effect, and with all three false login simply continues.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.FaceVerifyInitInfo;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.gson.GsonUtil;

public class FaceVerifyInitCallback extends HttpDefaultCallback<FaceVerifyInitInfo> {
    private LoginManager loginManager;
    private LoginInfoModel loginInfo;
    private StatusCallback statusCallback;
    private boolean quickGuestLogin;
    private boolean guestLogin;
    private boolean guestUpgrade;

    public FaceVerifyInitCallback(LoginManager loginManager, LoginInfoModel loginInfo, StatusCallback statusCallback, boolean quickGuestLogin, boolean guestLogin, boolean guestUpgrade) {
        this.loginManager = loginManager;
        this.loginInfo = loginInfo;
        this.statusCallback = statusCallback;
        this.quickGuestLogin = quickGuestLogin;
        this.guestLogin = guestLogin;
        this.guestUpgrade = guestUpgrade;
    }

    @Override
    public void callback(int code, String message, FaceVerifyInitInfo data) {
        // The code, a non-null reply and an openFace of exactly "1" must all hold. Any miss falls
        // to the guest checks.
        if (code == 0 && data != null && data.openFace.equals("1")) {
            loginManager.loginContext.loginResult.setNeedFaceVerify(true);
            // The whole init reply is serialized, so every field of FaceVerifyInitInfo ends up in
            // the saved login info.
            loginInfo.setFaceInitInfo(GsonUtil.toJson(data));
            loginManager.saveLoginInfo(loginInfo);
        } else {
            if (quickGuestLogin) {
                loginManager.onCallback(114, statusCallback, null);
                return;
            }
            if (guestLogin) {
                loginManager.onCallback(107, statusCallback, null);
                return;
            }
            if (guestUpgrade) {
                return;
            }
        }
        // This is reached both when face verification is required and when init fails with all
        // three flags false.
        loginManager.onLoginContinue(statusCallback);
    }
}

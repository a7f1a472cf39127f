/*
 * Acts on the user's choice in the face-verify retry dialog and logs it. Action 1 starts face
 * verification again through needFaceVerifyInfo. Any other action reports status 1 to the status
 * callback. Both paths then post an event with the app id, the user id, the verify result text and
 * the chosen button label.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.object.FaceVerifyResult;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.faceverify.FaceVerifyView;
import com.galmera.gameplus.utils.GalmeRaLogUtil;

import java.util.HashMap;
import java.util.Map;

public class FaceVerifyRetryDialCallback implements FaceVerifyView.DialCallback {
    public final FaceInfoVerifyCallback faceInfoVerifyCallback;
    public final FaceVerifyResult data;

    public FaceVerifyRetryDialCallback(FaceInfoVerifyCallback outer, FaceVerifyResult data) {
        this.faceInfoVerifyCallback = outer;
        this.data = data;
    }

    @Override
    public void onActionCallback(int action) {
        String buttonName;
        // Only 1 means retry; 0 from the close listener, or any other value, takes the close path.
        if (action == 1) {
            this.faceInfoVerifyCallback.loginManager.needFaceVerifyInfo(this.faceInfoVerifyCallback.statusCallback);
            buttonName = "重试-重试";
        } else {
            this.faceInfoVerifyCallback.loginManager.onCallback(1, this.faceInfoVerifyCallback.statusCallback, null);
            buttonName = "重试-关闭";
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.APP_ID);
        LoginInfoModel loginData = this.faceInfoVerifyCallback.loginManager.loginContext.loginData;
        // An empty user id is logged when no login data is stored.
        params.put("userId", loginData != null ? loginData.getUserid() : "");
        params.put("scene", "faceVerify");
        // data is non-null, because FaceInfoVerifyCallback creates this object only after its null
        // check.
        params.put("faceVerifyResult", this.data.toString());
        params.put("actionButton", buttonName);
        GalmeRaLogUtil.gLogPost("FaceVerifyView", "FaceRetryConfirmPage", GalmeRaLogUtil.getJsonParams(params, "{}"));
    }
}

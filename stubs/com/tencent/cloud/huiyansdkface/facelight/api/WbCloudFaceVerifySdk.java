// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): login checks the input the server issued (no host is called); the device has no face capture, so a face
// check ends unsuccessful with the order number and no similarity.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private InputData input;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /**
     * The real SDK logs in over the network and answers later; this stub only checks the bundle
     * and calls the listener before initSdk returns.
     */
    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        Serializable in = data == null ? null : data.getSerializable("inputData");
        InputData d = in instanceof InputData ? (InputData) in : null;
        if (d == null || d.mode == null) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "input is missing", "inputData"));
            return;
        }
        String[][] fields = {{"faceId", d.faceId}, {"orderNo", d.orderNo}, {"appId", d.appId}, {"nonce", d.nonce},
                {"userId", d.userId}, {"sign", d.sign}, {"licence", d.licence}};
        for (String[] f : fields) {
            if (f[1] == null || f[1].isEmpty()) {
                listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11001", "input is missing", f[0]));
                return;
            }
        }
        input = d;
        Param.set(d.appId, d.orderNo);
        listener.onLoginSuccess();
    }

    /**
     * The real SDK opens its own face capture screen and reports when the user finishes; this stub
     * calls onFinish at once, before startWbFaceVerifySdk returns.
     */
    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        if (input == null) {
            listener.onFinish(new WbFaceVerifyResult(false, null, null, null,
                    new WbFaceError("WBFaceErrorDomainParams", "11002", "initSdk has not succeeded", "")));
            return;
        }
        listener.onFinish(new WbFaceVerifyResult(false, input.orderNo, null, null,
                new WbFaceError("WBFaceErrorDomainNativeProcess", "41000", "no face capture on this device", "")));
    }

    public void release() {
        input = null;
    }

    public static class InputData implements Serializable {
        public final String faceId, orderNo, appId, apiVersion, nonce, userId, sign, licence;
        public final FaceVerifyStatus.Mode mode;

        public InputData(String faceId, String orderNo, String appId, String apiVersion, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode mode, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.apiVersion = apiVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }
    }
}

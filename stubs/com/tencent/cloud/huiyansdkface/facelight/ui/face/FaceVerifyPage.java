// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): the state of the face
// capture page that the SDK's camera callback and timers (first-commit files beside it) work on. The stand-in
// SDK has no face capture, so nothing opens this page.
package com.tencent.cloud.huiyansdkface.facelight.ui.face;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;

import com.tencent.cloud.huiyansdkface.facelight.common.CloudFaceCountDownTimer;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

class FaceVerifyPage {
    static final String TAG = "FaceVerifyPage";
    int previewWidth, previewHeight, cameraId, cameraFacing, cameraOrientation, rotateTag;
    long cameraOpenTime;
    boolean cameraReady, previewShown, tipShowing, uploadTimedOut;
    Activity hostActivity;
    final Sizes detectProcessor = new Sizes();
    final Sizes previewView = new Sizes();
    final SdkManager sdkManager = new SdkManager();
    final FaceVerifyStatus faceVerifyStatus = new FaceVerifyStatus();
    final CameraResult cameraResult = new CameraResult();
    final CameraHelper cameraHelper = new CameraHelper();
    View previewFrame, faceFrame, networkBadTip, retryTipLayout, retryTipText, backView;
    CloudFaceCountDownTimer tipTimer;

    void recordCameraOpen(long time) {
        cameraOpenTime = time;
    }

    void applyCameraOrientation(Camera camera, int orientation) {
        camera.setDisplayOrientation(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - orientation) % 360 : orientation);
    }

    void applyRotate(int tag) {
        rotateTag = tag;
    }

    void updatePreviewLayout(int tag, int width, int height, int mode) {
        previewView.setPreviewSize(tag >= 5 ? height : width, tag >= 5 ? width : height, mode);
    }

    void onCameraReady() {
        cameraReady = true;
    }

    void onPreviewShown() {
        previewShown = true;
    }

    void reportCameraResult(CameraResult result) {
        WLogger.d(TAG, "camera result " + result.code + ": " + result.msg);
    }

    void setTipShowing(boolean showing) {
        tipShowing = showing;
    }

    void handleUploadTimeout(boolean timedOut) {
        uploadTimedOut = timedOut;
        WLogger.d(TAG, "upload timed out: " + timedOut);
    }

    static class Sizes {
        int width, height, mode;

        void setPreviewSize(int width, int height, int mode) {
            this.width = width;
            this.height = height;
            this.mode = mode;
        }
    }

    static class SdkManager {
        final SdkConfig config = new SdkConfig();

        SdkConfig getSdkConfig() {
            return config;
        }
    }

    static class SdkConfig {
        boolean findFaceOnPreview = true, cameraHelperEnabled;

        boolean shouldFindFaceOnPreview() {
            return findFaceOnPreview;
        }

        boolean isCameraHelperEnabled() {
            return cameraHelperEnabled;
        }
    }

    static class CameraResult {
        int code = -1;
        String msg;

        void setCode(int code) {
            this.code = code;
        }

        void setMsg(String msg) {
            this.msg = msg;
        }
    }

    static class CameraHelper {
        Camera camera;
        String key;

        void attach(Camera camera, String key) {
            this.camera = camera;
            this.key = key;
        }
    }
}

/*
 * Handles camera lifecycle events for the face verification page and writes camera details
 * straight into that page's fields. When the camera opens, it copies the preview size, camera id,
 * facing and sensor orientation into the page. It then works out a rotate tag and uses it to size
 * the preview layout, the detector and the preview view. When the preview starts, it shows the
 * preview and face frames on the UI thread, reports a success result and can attach a camera
 * helper. The raw camera handle is stored on open and read on preview start, so the open callback
 * must come first.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.face;

import android.hardware.Camera;
import android.view.View;

import com.tencent.cloud.huiyansdkface.camera.CameraListenerAdapter;
import com.tencent.cloud.huiyansdkface.camera.config.CameraConfig;
import com.tencent.cloud.huiyansdkface.camera.device.CameraDevice;
import com.tencent.cloud.huiyansdkface.camera.device.OpenedCamera;
import com.tencent.cloud.huiyansdkface.camera.device.v1.CameraDeviceV1;
import com.tencent.cloud.huiyansdkface.facelight.common.RotateSetting;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.normal.thread.ThreadOperate;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

class CameraCallback extends CameraListenerAdapter {

    /**
     * Raw camera taken from the V1 device in onCameraOpened; it stays null until then, and
     * onPreviewStarted passes it to the camera helper.
     */
    private Camera camera;
    final FaceVerifyPage page;

    CameraCallback(FaceVerifyPage page) {
        this.page = page;
    }

    @Override
    public void onCameraClosed() {
        super.onCameraClosed();
        WLogger.d(FaceVerifyPage.TAG, "camera closed!");
    }

    @Override
    public void onCameraOpened(OpenedCamera cameraOpenInfo, CameraDevice cameraSelOpt, CameraConfig pictureSizeInfo) {
        super.onCameraOpened(cameraOpenInfo, cameraSelOpt, pictureSizeInfo);

        // The open time is recorded only when open info is present, but pictureSizeInfo is used
        // below without a null check.
        if (cameraOpenInfo != null) {
            page.recordCameraOpen(cameraOpenInfo.getOpenTime());
        }

        WLogger.d(FaceVerifyPage.TAG, "cameraOpened ,previewSize=" + pictureSizeInfo.getPreviewSize().toString());
        page.previewWidth = pictureSizeInfo.getPreviewSize().getWidth();
        page.previewHeight = pictureSizeInfo.getPreviewSize().getHeight();

        // The cast works only for a CameraDeviceV1; any other CameraDevice implementation would
        // throw ClassCastException here.
        final CameraDeviceV1 cameraSelectionOpt = (CameraDeviceV1) cameraSelOpt;
        camera = cameraSelectionOpt.getCamera();
        page.cameraId = cameraSelectionOpt.getCameraId();
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(page.cameraId, cameraInfo);
        page.cameraFacing = cameraInfo.facing;
        page.cameraOrientation = cameraInfo.orientation;
        page.applyCameraOrientation(cameraSelectionOpt.getCamera(), page.cameraOrientation);

        RotateSetting.calRotateTag(page.hostActivity, page.cameraId, cameraInfo.facing);
        int rotateTag = RotateSetting.getRotate();
        WLogger.d(FaceVerifyPage.TAG, "cameraOpened ,rotate=" + rotateTag);
        RotateSetting.setRotateInfo(rotateTag);
        page.applyRotate(rotateTag);

        page.updatePreviewLayout(rotateTag, page.previewWidth, page.previewHeight, 1);
        page.detectProcessor.setPreviewSize(page.previewWidth, page.previewHeight, RotateSetting.getRotate());

        WLogger.d(FaceVerifyPage.TAG, "start set previewSize");
        // For example, a 640x480 preview with a tag of 5 or more is given to the view as 480x640.
        if (rotateTag >= 5) {
            // width and height are swapped for these rotate tags
            page.previewView.setPreviewSize(page.previewHeight, page.previewWidth, 0);
        } else {
            page.previewView.setPreviewSize(page.previewWidth, page.previewHeight, 1);
        }

        // The page is notified only after size, rotation and orientation are all applied.
        page.onCameraReady();
    }

    @Override
    public void onPreviewStarted(OpenedCamera cameraOpenInfo) {
        super.onPreviewStarted(cameraOpenInfo);
        WLogger.i(FaceVerifyPage.TAG, "cam start preview");
        // Only the visibility changes are posted to the UI thread; the result report below runs at
        // once on the calling thread, so it can happen before the frames show.
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (page.sdkManager.getSdkConfig().shouldFindFaceOnPreview()) {
                    //更新当前步骤
                    WLogger.i(FaceVerifyPage.TAG, "setCurrentStep(FaceVerifyStatus.Status.FINDFACE)");
                    page.faceVerifyStatus.setCurrentStep(2); //页面切换到寻找人脸步骤
                }

                page.previewFrame.setVisibility(View.VISIBLE);

                page.faceFrame.setVisibility(View.VISIBLE);

                page.onPreviewShown();
            }
        });

        // 成功开启相机
        page.cameraResult.setCode(0);
        page.cameraResult.setMsg("success");
        page.reportCameraResult(page.cameraResult);

        if (page.sdkManager.getSdkConfig().isCameraHelperEnabled()) {
            // The helper gets the camera plus a key made by joining the app id and the order
            // number.
            page.cameraHelper.attach(camera, Param.getAppId() + Param.getOrderNo());
        }
    }

}

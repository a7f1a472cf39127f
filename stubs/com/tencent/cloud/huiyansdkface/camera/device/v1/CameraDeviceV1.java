// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): a device of the android.hardware.Camera API.
package com.tencent.cloud.huiyansdkface.camera.device.v1;

import android.hardware.Camera;

import com.tencent.cloud.huiyansdkface.camera.device.CameraDevice;

public class CameraDeviceV1 implements CameraDevice {
    private final Camera camera;
    private final int cameraId;

    public CameraDeviceV1(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }
}

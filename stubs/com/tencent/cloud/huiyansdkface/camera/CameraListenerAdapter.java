// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): camera events, each ignored unless overridden.
package com.tencent.cloud.huiyansdkface.camera;

import com.tencent.cloud.huiyansdkface.camera.config.CameraConfig;
import com.tencent.cloud.huiyansdkface.camera.device.CameraDevice;
import com.tencent.cloud.huiyansdkface.camera.device.OpenedCamera;

public class CameraListenerAdapter {
    public void onCameraOpened(OpenedCamera opened, CameraDevice device, CameraConfig config) {
    }

    public void onPreviewStarted(OpenedCamera opened) {
    }

    public void onCameraClosed() {
    }
}

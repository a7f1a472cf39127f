// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): an opened camera device.
package com.tencent.cloud.huiyansdkface.camera.device;

public interface CameraDevice {
}

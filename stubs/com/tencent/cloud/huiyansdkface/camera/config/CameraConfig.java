// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): the chosen camera sizes.
package com.tencent.cloud.huiyansdkface.camera.config;

import android.util.Size;

public class CameraConfig {
    private final Size previewSize;

    public CameraConfig(Size previewSize) {
        this.previewSize = previewSize;
    }

    public Size getPreviewSize() {
        return previewSize;
    }
}

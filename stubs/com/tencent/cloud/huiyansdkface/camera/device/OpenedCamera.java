// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): when a camera was opened.
package com.tencent.cloud.huiyansdkface.camera.device;

public class OpenedCamera {
    private final long openTime;

    public OpenedCamera(long openTime) {
        this.openTime = openTime;
    }

    public long getOpenTime() {
        return openTime;
    }
}

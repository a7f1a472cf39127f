// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): the EXIF-style rotate tag of the camera image relative to the
// screen (1, 6, 3, 8 for 0/90/180/270 degrees; the mirrored 2, 7, 4, 5 for the front camera).
package com.tencent.cloud.huiyansdkface.facelight.common;

import android.app.Activity;
import android.hardware.Camera;

public class RotateSetting {
    private static int rotateTag = 1;

    public static void calRotateTag(Activity activity, int cameraId, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int display = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        boolean front = facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int degrees = front ? (info.orientation + display) % 360 : (info.orientation - display + 360) % 360;
        rotateTag = (front ? new int[]{2, 7, 4, 5} : new int[]{1, 6, 3, 8})[degrees / 90];
    }

    public static int getRotate() {
        return rotateTag;
    }

    public static void setRotateInfo(int tag) {
        rotateTag = tag;
    }
}

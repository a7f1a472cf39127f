/*
 * Count-down timer for the upload timeout; its ticks do nothing. Only the total duration matters,
 * because when it finishes it logs and calls handleUploadTimeout(true) on the page.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.face;

import com.tencent.cloud.huiyansdkface.facelight.common.CloudFaceCountDownTimer;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

/**
 * 上传人脸超时处理CDT
 */
class UploadTimer extends CloudFaceCountDownTimer {
    final FaceVerifyPage page;

    UploadTimer(FaceVerifyPage page, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.page = page;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //do nothing
    }

    @Override
    public void onFinish() {
        WLogger.d(FaceVerifyPage.TAG, "upload cdt onFinish!");
        page.handleUploadTimeout(true);
    }
}

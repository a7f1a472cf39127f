// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): a countdown timer.
package com.tencent.cloud.huiyansdkface.facelight.common;

import android.os.CountDownTimer;

public abstract class CloudFaceCountDownTimer extends CountDownTimer {
    public CloudFaceCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}

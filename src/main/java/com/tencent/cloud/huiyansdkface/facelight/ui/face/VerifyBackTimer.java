/*
 * Count-down timer that makes the page's back view visible when it finishes. onTick is empty, so
 * the count-down interval has no visible effect and only the total duration passed in decides when
 * the view appears.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.face;

import android.view.View;

import com.tencent.cloud.huiyansdkface.facelight.common.CloudFaceCountDownTimer;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

/**
 * 返回前倒计时
 */
class VerifyBackTimer extends CloudFaceCountDownTimer {
    final FaceVerifyPage page;

    VerifyBackTimer(FaceVerifyPage page, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.page = page;
    }

    @Override
    public void onTick(long l) {
        //do nothing
    }

    @Override
    public void onFinish() {
        WLogger.d(FaceVerifyPage.TAG, "verify back show!");
        page.backView.setVisibility(View.VISIBLE);
    }
}

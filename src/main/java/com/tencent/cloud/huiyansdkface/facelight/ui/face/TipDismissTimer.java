/*
 * Count-down timer that hides a tip when it finishes and ignores its ticks. The networkBad flag,
 * fixed at construction, picks which tip to hide: the network-bad tip, or the retry layout and its
 * text. On finish it clears page.tipTimer, and if shouldRestart is set it marks the tip as no
 * longer showing and returns verification to step 2.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.face;

import android.view.View;

import com.tencent.cloud.huiyansdkface.facelight.common.CloudFaceCountDownTimer;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

/**
 * 提示消失CDT
 */
class TipDismissTimer extends CloudFaceCountDownTimer {
    final boolean networkBad;
    final boolean shouldRestart;
    final FaceVerifyPage page;

    TipDismissTimer(FaceVerifyPage page, long millisInFuture, long countDownInterval, boolean networkBad, boolean shouldRestart) {
        super(millisInFuture, countDownInterval);
        this.page = page;
        this.networkBad = networkBad;
        this.shouldRestart = shouldRestart;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //do nothing
    }

    @Override
    public void onFinish() {
        if (networkBad) {
            WLogger.d(FaceVerifyPage.TAG, "will network bad tips dismiss!");
            page.networkBadTip.setVisibility(View.GONE);
        } else {
            WLogger.d(FaceVerifyPage.TAG, "willAnswerRetryTip dismiss!");
            page.retryTipLayout.setVisibility(View.GONE);
            page.retryTipText.setVisibility(View.GONE);
        }
        // After clearing, page.tipTimer no longer refers to this finished timer.
        if (page.tipTimer != null) {
            page.tipTimer = null;
        }
        // Step 2 is the same step onPreviewStarted sets for face finding.
        if (shouldRestart) {
            page.setTipShowing(false);
            page.faceVerifyStatus.setCurrentStep(2);
        }
    }
}

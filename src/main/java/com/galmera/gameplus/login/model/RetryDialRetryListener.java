package com.galmera.gameplus.login.model;

import android.app.Dialog;
import android.view.View;

import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.faceverify.FaceVerifyView;

/**
 * Retry button listener of the retry dialog. It reports action 1, which
 * FaceVerifyRetryDialCallback treats as retry, then cancels the dialog.
 */
public class RetryDialRetryListener extends NoFastClickListener {
    public final FaceVerifyView.DialCallback callback;
    public final Dialog dialog;

    public RetryDialRetryListener(FaceVerifyView.DialCallback dialCallback, Dialog dialog) {
        this.callback = dialCallback;
        this.dialog = dialog;
    }

    @Override
    public void onNoFastClick(View v) {
        this.callback.onActionCallback(1);
        this.dialog.cancel();
    }
}

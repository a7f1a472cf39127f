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
    public final FaceVerifyView.DialCallback val$callback;
    public final Dialog val$dialog;

    public RetryDialRetryListener(FaceVerifyView.DialCallback dialCallback, Dialog dialog) {
        this.val$callback = dialCallback;
        this.val$dialog = dialog;
    }

    @Override
    public void onNoFastClick(View v) {
        this.val$callback.onActionCallback(1);
        this.val$dialog.cancel();
    }
}

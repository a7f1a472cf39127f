package com.galmera.gameplus.login.model;

import android.app.Dialog;
import android.view.View;

import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.faceverify.FaceVerifyView;

/**
 * Close button listener of the retry dialog. It reports action 0, which
 * FaceVerifyRetryDialCallback treats as closing, then cancels the dialog.
 */
public class RetryDialCloseListener extends NoFastClickListener {
    public final FaceVerifyView.DialCallback callback;
    public final Dialog dialog;

    public RetryDialCloseListener(FaceVerifyView.DialCallback dialCallback, Dialog dialog) {
        this.callback = dialCallback;
        this.dialog = dialog;
    }

    @Override
    public void onNoFastClick(View v) {
        this.callback.onActionCallback(0);
        this.dialog.cancel();
    }
}

package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.login.ui.QuickLoginView;

/**
 * Dismiss action of the dialog raised on code 23. It cancels the login, removes the stored
 * quick-login entry for userId, then notifies quickLoginCallback if one is set.
 */
public class QuickAutoLoginCancelCallback implements ErrorCallback {
    public final QuickAutoLoginCallback quickAutoLoginCallback;

    public QuickAutoLoginCancelCallback(QuickAutoLoginCallback outer) {
        this.quickAutoLoginCallback = outer;
    }

    @Override
    public void callback(int code, String message) {
        this.quickAutoLoginCallback.loginManager.doCancel(this.quickAutoLoginCallback.confirm, this.quickAutoLoginCallback.callback);
        QuickLoginData.removeQuickLoginData(this.quickAutoLoginCallback.loginManager.context, this.quickAutoLoginCallback.userId);
        QuickLoginView.QuickLoginCallback quickLoginCallback = this.quickAutoLoginCallback.quickLoginCallback;
        if (quickLoginCallback != null) {
            quickLoginCallback.callBack(this.quickAutoLoginCallback.userId);
        }
    }
}

package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.login.ui.QuickLoginView;

/**
 * Dismiss action of the dialog raised on code 23. It cancels the login, removes the stored
 * quick-login entry for val$_userId, then notifies quickLoginCallback if one is set.
 */
public class QuickAutoLoginCancelCallback implements ErrorCallback {
    public final QuickAutoLoginCallback this$1;

    public QuickAutoLoginCancelCallback(QuickAutoLoginCallback outer) {
        this.this$1 = outer;
    }

    @Override
    public void callback(int code, String message) {
        this.this$1.this$0.doCancel(this.this$1.val$_confirm, this.this$1.val$_callback);
        QuickLoginData.removeQuickLoginData(this.this$1.this$0.context, this.this$1.val$_userId);
        QuickLoginView.QuickLoginCallback quickLoginCallback = this.this$1.val$quickLoginCallback;
        if (quickLoginCallback != null) {
            quickLoginCallback.callBack(this.this$1.val$_userId);
        }
    }
}

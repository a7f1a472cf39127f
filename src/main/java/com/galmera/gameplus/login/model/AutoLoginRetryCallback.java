/*
 * Retry choice offered after a failed automatic login. It ignores the code and message and calls
 * tryAutoLogin again with the same key, phone, confirm handler and status callback taken from the
 * AutoLoginCallback.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.ErrorCallback;

public class AutoLoginRetryCallback implements ErrorCallback {
    private AutoLoginCallback autoLoginCallback;

    public AutoLoginRetryCallback(AutoLoginCallback autoLoginCallback) {
        this.autoLoginCallback = autoLoginCallback;
    }

    @Override
    public void callback(int code, String msg) {
        autoLoginCallback.loginManager.tryAutoLogin(autoLoginCallback.autokey, autoLoginCallback.phone,
                autoLoginCallback.loginConfirm, autoLoginCallback.statusCallback);
    }
}

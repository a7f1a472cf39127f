/*
 * Logout choice offered after a failed automatic login. It clears saved login info by passing null
 * to saveLoginInfo, sets agreement_status to "ghome_logout", and opens the start page with the
 * original status callback; the error code and message are ignored.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.utils.SharedPreferencesUtil;

import java.util.HashMap;

public class AutoLoginLogoutCallback implements ErrorCallback {
    private AutoLoginCallback autoLoginCallback;

    public AutoLoginLogoutCallback(AutoLoginCallback autoLoginCallback) {
        this.autoLoginCallback = autoLoginCallback;
    }

    @Override
    public void callback(int code, String msg) {
        autoLoginCallback.loginManager.saveLoginInfo(null);
        SharedPreferencesUtil.setSharedPreferences(autoLoginCallback.loginManager.context, "agreement_status", "ghome_logout");
        autoLoginCallback.loginManager.onStartPageNaive(true, false, new HashMap(), autoLoginCallback.statusCallback);
    }
}

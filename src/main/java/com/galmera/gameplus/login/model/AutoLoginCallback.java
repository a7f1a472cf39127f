/*
 * Handles the server reply to an automatic login attempt. On status 0 it puts the phone used for
 * the attempt onto the returned login model, records login method 1, and saves quick-login data
 * plus three bind-related preferences before passing on to LoginManager.onLoginSuccess. On failure
 * it either returns to the start page with agreement_status set to "ghome_logout", or asks the
 * LoginConfirm to offer retry or logout. The retry and logout choices are AutoLoginRetryCallback
 * and AutoLoginLogoutCallback, which read this object's public fields.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.SharedPreferencesUtil;

import java.util.HashMap;

public class AutoLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    /**
     * These fields are public because the retry and logout callbacks read the manager, phone,
     * confirm handler, status callback and key from this object when the user picks an option.
     */
    public final LoginManager loginManager;
    public final String phone;
    public final StatusCallback statusCallback;
    public final LoginConfirm loginConfirm;
    public final String autokey;

    public AutoLoginCallback(LoginManager loginManager, String phone, StatusCallback statusCallback,
                      LoginConfirm loginConfirm, String autoKey) {
        this.loginManager = loginManager;
        this.phone = phone;
        this.statusCallback = statusCallback;
        this.loginConfirm = loginConfirm;
        this.autokey = autoKey;
    }

    @Override
    public void callback(int status, String message, LoginInfoModel data) {
        if (status == 0) {
            // Status 0 is taken to mean data is non-null. The phone this attempt was started with
            // is attached before the model is saved.
            data.setPhone(phone);
            loginManager.loginMethod = 1;
            QuickLoginData.setQuickLogin(loginManager.context, data);
            // The skip period, the skip-bind flag and the change-phone flag are copied from the
            // reply into preferences, in that order.
            SharedPreferencesUtil.setSharedPreferences(loginManager.context, "KEY_THIRD_BIND_PHONE_REFUSE_DAYS", data.getSkip_period());
            SharedPreferencesUtil.setSharedPreferences(loginManager.context, "KEY_LOGIN_SKIP_BIND", data.getCan_skip_bind());
            SharedPreferencesUtil.setSharedPreferences(loginManager.context, "KEY_LOGIN_CAN_CHANGE_BIND", data.getCan_change_phone());
            loginManager.onLoginSuccess(data, false, false, statusCallback);
        } else {
            // With no confirm handler, every failure goes straight to the start page without any
            // prompt.
            if (loginConfirm == null) {
                SharedPreferencesUtil.setSharedPreferences(loginManager.context, "agreement_status", "ghome_logout");
                loginManager.onStartPageNaive(true, false, new HashMap(), statusCallback);
            } else {
                // Status 23 skips the dialog and logs out exactly as the no-handler case does. Any
                // other failure offers the user a choice.
                if (23 != status) {
                    ErrorCallback cancelCallback = new AutoLoginRetryCallback(this);
                    ErrorCallback logoutCallback = new AutoLoginLogoutCallback(this);
                    String loginTips = null;
                    // The server message is shown only for status -10360602. For every other
                    // status loginTips stays null.
                    if (-10360602 == status) {
                        loginTips = message;
                    }
                    // The cancel slot retries. The other three slots all share the logout
                    // callback.
                    loginConfirm.confirm(loginTips, logoutCallback, cancelCallback, logoutCallback, logoutCallback);
                } else {
                    SharedPreferencesUtil.setSharedPreferences(loginManager.context, "agreement_status", "ghome_logout");
                    loginManager.onStartPageNaive(true, false, new HashMap(), statusCallback);
                }
            }
        }
    }
}

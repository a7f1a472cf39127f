/*
 * Handles the reply to a quick auto login. Code 0 puts the phone on the result, sets loginMethod
 * 2, saves the quick-login data and three binding preferences, then reports success. For
 * non-guests, code 23 resets the stored agreement state and raises a confirm dialog; its actions
 * are handled by QuickAutoLoginCancelCallback and QuickAutoLoginLogoutCallback, which read this
 * object's fields. Guests with code 23, and every other non-zero code, fail through onFailed, and
 * the other codes also set the agreement status to logout first.
 */
package com.galmera.gameplus.login.model;

import android.content.Context;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.ui.QuickLoginView;
import com.galmera.gameplus.utils.SharedPreferencesUtil;

public class QuickAutoLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager loginManager;
    public final String phoneStr;
    public final Context context;
    public final StatusCallback callback;
    public final boolean isGuest;
    public final LoginConfirm confirm;
    /**
     * Names the quick-login entry that both dialog callbacks remove.
     */
    public final String userId;
    public final QuickLoginView.QuickLoginCallback quickLoginCallback;
    /**
     * Used only in the parameter map built by QuickAutoLoginLogoutCallback.
     */
    public final int isPt;

    public QuickAutoLoginCallback(LoginManager loginManager, String phoneStr, Context context, StatusCallback statusCallback, boolean isGuest, LoginConfirm loginConfirm, String userId, QuickLoginView.QuickLoginCallback quickLoginCallback, int isPt) {
        this.loginManager = loginManager;
        this.phoneStr = phoneStr;
        this.context = context;
        this.callback = statusCallback;
        this.isGuest = isGuest;
        this.confirm = loginConfirm;
        this.userId = userId;
        this.quickLoginCallback = quickLoginCallback;
        this.isPt = isPt;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        if (code == 0) {
            // resultData must be non-null on code 0. The phone is set before setQuickLogin, so the
            // saved entry carries it.
            resultData.setPhone(this.phoneStr);
            this.loginManager.loginMethod = 2;
            QuickLoginData.setQuickLogin(this.loginManager.context, resultData);
            // ThirdLoginCallback writes the same three keys; these use the passed context, while
            // the quick-login save uses loginManager.context.
            SharedPreferencesUtil.setSharedPreferences(this.context, "KEY_THIRD_BIND_PHONE_REFUSE_DAYS", resultData.getSkip_period());
            SharedPreferencesUtil.setSharedPreferences(this.context, "KEY_LOGIN_SKIP_BIND", resultData.getCan_skip_bind());
            SharedPreferencesUtil.setSharedPreferences(this.context, "KEY_LOGIN_CAN_CHANGE_BIND", resultData.getCan_change_phone());
            this.loginManager.onLoginSuccess(resultData, false, false, this.callback);
        } else if (23 == code) {
            // Guests skip both the dialog and the agreement reset, and fail directly with code 23.
            if (this.isGuest) {
                this.loginManager.onFailed(code, message, this.callback);
                return;
            }
            SharedPreferencesUtil.setSharedPreferences(this.loginManager.context, "agreement_status", "ghome_logout");
            SharedPreferencesUtil.setSharedPreferences(this.loginManager.context, "agreement_checkbox_selected", false);
            // Both callbacks hold this instance and read its phone, userId, isPt and callbacks
            // only when clicked.
            QuickAutoLoginCancelCallback dismissPos = new QuickAutoLoginCancelCallback(this);
            QuickAutoLoginLogoutCallback login = new QuickAutoLoginLogoutCallback(this);
            // With no confirm handler, no dialog is shown and the status callback is not called for
            // this code.
            if (this.confirm != null) {
                // One QuickAutoLoginLogoutCallback instance serves three of the dialog actions.
                this.confirm.confirm(null, login, dismissPos, login, login);
            }
        } else {
            SharedPreferencesUtil.setSharedPreferences(this.loginManager.context, "agreement_status", "ghome_logout");
            this.loginManager.onFailed(code, message, this.callback);
        }
    }
}

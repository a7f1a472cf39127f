package com.galmera.gameplus.login.model;

import android.content.Context;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.ui.QuickLoginView;
import com.galmera.gameplus.utils.SharedPreferencesUtil;

/**
 * Handles the reply to login with a stored account. Code 0 completes login, code 23 asks the user
 * through a confirm dialog unless this is a guest login, and any other code fails.
 */
public class QuickAutoLoginCallback extends HttpDefaultCallback<LoginInfoModel> {
    public final LoginManager this$0;
    public final String val$phoneStr;
    public final Context val$_context;
    public final StatusCallback val$_callback;
    public final boolean val$isGuest;
    public final LoginConfirm val$_confirm;
    public final String val$_userId;
    public final QuickLoginView.QuickLoginCallback val$quickLoginCallback;
    public final int val$isPt;

    public QuickAutoLoginCallback(LoginManager loginManager, String phoneStr, Context context, StatusCallback statusCallback, boolean isGuest, LoginConfirm loginConfirm, String userId, QuickLoginView.QuickLoginCallback quickLoginCallback, int isPt) {
        this.this$0 = loginManager;
        this.val$phoneStr = phoneStr;
        this.val$_context = context;
        this.val$_callback = statusCallback;
        this.val$isGuest = isGuest;
        this.val$_confirm = loginConfirm;
        this.val$_userId = userId;
        this.val$quickLoginCallback = quickLoginCallback;
        this.val$isPt = isPt;
    }

    @Override
    public void callback(int code, String message, LoginInfoModel resultData) {
        if (code == 0) {
            // The phone is set on the result before setQuickLogin, so the saved entry includes it.
            resultData.setPhone(this.val$phoneStr);
            this.this$0.loginMethod = 2;
            QuickLoginData.setQuickLogin(this.this$0.context, resultData);
            SharedPreferencesUtil.setSharedPreferences(this.val$_context, "KEY_THIRD_BIND_PHONE_REFUSE_DAYS", resultData.getSkip_period());
            SharedPreferencesUtil.setSharedPreferences(this.val$_context, "KEY_LOGIN_SKIP_BIND", resultData.getCan_skip_bind());
            SharedPreferencesUtil.setSharedPreferences(this.val$_context, "KEY_LOGIN_CAN_CHANGE_BIND", resultData.getCan_change_phone());
            this.this$0.onLoginSuccess(resultData, false, false, this.val$_callback);
        } else if (23 == code) {
            // A guest login treats 23 like any other failure, but does not reset the agreement
            // status.
            if (this.val$isGuest) {
                this.this$0.onFailed(code, message, this.val$_callback);
                return;
            }
            // The agreement status and checkbox are reset before the dialog opens, whichever
            // button the user then picks.
            SharedPreferencesUtil.setSharedPreferences(this.this$0.context, "agreement_status", "ghome_logout");
            SharedPreferencesUtil.setSharedPreferences(this.this$0.context, "agreement_checkbox_selected", false);
            QuickAutoLoginCancelCallback dismissPos = new QuickAutoLoginCancelCallback(this);
            QuickAutoLoginLogoutCallback login = new QuickAutoLoginLogoutCallback(this);
            // With no confirm handler, no dialog is shown and val$_callback is not called for this
            // code.
            if (this.val$_confirm != null) {
                // One QuickAutoLoginLogoutCallback instance serves three of the dialog actions.
                this.val$_confirm.confirm(null, login, dismissPos, login, login);
            }
        } else {
            SharedPreferencesUtil.setSharedPreferences(this.this$0.context, "agreement_status", "ghome_logout");
            this.this$0.onFailed(code, message, this.val$_callback);
        }
    }
}

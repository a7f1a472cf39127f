package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Action for the other dialog buttons on code 23. It clears quick-login and saved login info, sets
 * the agreement status to logged out, and reopens the start page with the phone filled in.
 */
public class QuickAutoLoginLogoutCallback implements ErrorCallback {
    public final QuickAutoLoginCallback this$1;

    public QuickAutoLoginLogoutCallback(QuickAutoLoginCallback outer) {
        this.this$1 = outer;
    }

    @Override
    public void callback(int code, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", this.this$1.val$phoneStr);
        // isPt is passed as its decimal string, e.g. 1 becomes "1".
        map.put("isPt", this.this$1.val$isPt + "");
        QuickLoginData.removeQuickLoginData(this.this$1.this$0.context, this.this$1.val$_userId);
        this.this$1.this$0.saveLoginInfo(null);
        SharedPreferencesUtil.setSharedPreferences(this.this$1.this$0.context, "agreement_status", "ghome_logout");
        this.this$1.this$0.loginContext.inputPhoneStr = this.this$1.val$phoneStr;
        this.this$1.this$0.onStartPageNaive(false, false, map, this.this$1.val$_callback);
    }
}

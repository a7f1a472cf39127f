/*
 * Handles the dialog actions that sign the user out of quick login. It drops the stored
 * quick-login entry for userId, clears the saved login info, marks the agreement as logged out and
 * keeps the phone as the input phone. Then it opens the start page with the phone and isPt.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class QuickAutoLoginLogoutCallback implements ErrorCallback {
    public final QuickAutoLoginCallback quickAutoLoginCallback;

    public QuickAutoLoginLogoutCallback(QuickAutoLoginCallback outer) {
        this.quickAutoLoginCallback = outer;
    }

    @Override
    public void callback(int code, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", this.quickAutoLoginCallback.phoneStr);
        // isPt is an int, so it is turned into text for the string map; for example 1 becomes "1".
        map.put("isPt", this.quickAutoLoginCallback.isPt + "");
        QuickLoginData.removeQuickLoginData(this.quickAutoLoginCallback.loginManager.context, this.quickAutoLoginCallback.userId);
        this.quickAutoLoginCallback.loginManager.saveLoginInfo(null);
        SharedPreferencesUtil.setSharedPreferences(this.quickAutoLoginCallback.loginManager.context, "agreement_status", "ghome_logout");
        // Set before onStartPageNaive, so the phone is already in the login context when the start
        // page opens.
        this.quickAutoLoginCallback.loginManager.loginContext.inputPhoneStr = this.quickAutoLoginCallback.phoneStr;
        this.quickAutoLoginCallback.loginManager.onStartPageNaive(false, false, map, this.quickAutoLoginCallback.callback);
    }
}

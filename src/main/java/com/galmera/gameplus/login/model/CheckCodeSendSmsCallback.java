/*
 * Sorts the reply to a send-SMS request into one of LoginManager's outcomes. A reply carrying both
 * smsSendGuid and lastSafePhone, or a non-zero code with nextAction "8", ends in onFailed with a
 * map of extra values. Code 711 shows the no-safe-phone dialog and then fails, code 0 reports the
 * manager's current state, and everything else fails without extras. key and value hold the last
 * pair, which the put after the branches adds to the map.
 */
package com.galmera.gameplus.login.model;

import android.content.Context;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.GeneralModel;
import com.galmera.gameplus.utils.log.Log;

import java.util.HashMap;
import java.util.Map;

public class CheckCodeSendSmsCallback extends HttpDefaultCallback<GeneralModel> {
    private Context context;
    private LoginManager loginManager;
    private StatusCallback statusCallback;

    public CheckCodeSendSmsCallback(LoginManager loginManager, StatusCallback statusCallback, Context context) {
        this.loginManager = loginManager;
        this.statusCallback = statusCallback;
        this.context = context;
    }

    @Override
    public void callback(int code, String message, GeneralModel data) {
        Log.debug("LoginManager", "checkCodeSendSms code = " + code + ",message = " + message);
        // These are assigned only by branches that fall through to the shared put at the end.
        // Branches that return leave them unassigned.
        String key, value;
        Map<String, String> mapResult = new HashMap<>();
        // This test runs before the code is checked, and excludes both null and "" values.
        // A reply with both fields goes back through onFailed with lastSafePhone and smsSendGuid,
        // even on code 0.
        if (data != null && data.getSmsSendGuid() != null && !"".equals(data.getSmsSendGuid())
                && data.getLastSafePhone() != null && !"".equals(data.getLastSafePhone())) {
            mapResult.put("lastSafePhone", data.getLastSafePhone());
            key = "smsSendGuid";
            value = data.getSmsSendGuid();
        } else if (code == 711) {
            // The dialog is shown with the server message, and the failure is still reported
            // afterwards.
            loginManager.showNoSafePhoneDialog(context, message, null);
            loginManager.onFailed(code, message, statusCallback);
            return;
        } else if (code == 0) {
            // Success reports loginManager.state as it stands rather than a fixed code.
            loginManager.onCallback(loginManager.state, statusCallback, null);
            return;
        } else {
            // nextAction "8" yields two extras: checkCodeGuid is put here and checkCodeUrl by the
            // put after the branches. For example, code 5 with nextAction "8" ends as onFailed(5,
            // message, callback) with both keys in the map.
            if (data != null && data.getNextAction() != null && data.getNextAction().equals("8")) {
                key = "checkCodeGuid";
                value = data.getCheckCodeGuid();
                mapResult.put(key, value);
                key = "checkCodeUrl";
                value = data.getCheckCodeUrl();
            } else {
                loginManager.onFailed(code, message, statusCallback);
                return;
            }
        }
        mapResult.put(key, value);
        loginManager.onFailed(code, message, statusCallback, mapResult);
    }
}

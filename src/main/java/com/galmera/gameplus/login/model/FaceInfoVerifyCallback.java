/*
 * Handles the reply to a face verification request. A failed code or empty body shows the message
 * as a toast and reports status 1. Otherwise the face-verify flag in loginResult is cleared and
 * nextAction picks the next step: continue login with the new ticket, fail with the prompt, or
 * show a retry dialog whose choice FaceVerifyRetryDialCallback handles.
 */
package com.galmera.gameplus.login.model;

import android.widget.Toast;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.FaceVerifyResult;
import com.galmera.gameplus.impl.object.LoginInfoModel;

public class FaceInfoVerifyCallback extends HttpDefaultCallback<FaceVerifyResult> {
    public final LoginManager loginManager;
    public final StatusCallback statusCallback;

    public FaceInfoVerifyCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.statusCallback = statusCallback;
    }

    @Override
    public void callback(int code, String message, FaceVerifyResult data) {
        if (code != 0 || data == null) {
            Toast.makeText(this.loginManager.context, message, Toast.LENGTH_SHORT).show();
            this.loginManager.onCallback(1, this.statusCallback, null);
            return;
        }
        // Cleared before the switch, so the fail and retry branches also leave the flag false.
        this.loginManager.loginContext.loginResult.setNeedFaceVerify(false);
        String str = data.nextAction;
        // nextAction must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (str) {
            case "success":
                LoginInfoModel loginData = this.loginManager.loginContext.loginData;
                if (loginData != null) {
                    // The ticket is copied only when stored login data exists; onLoginContinue
                    // runs either way.
                    loginData.setTicket(data.ticket);
                }
                this.loginManager.onLoginContinue(this.statusCallback);
                return;
            case "fail":
                Toast.makeText(this.loginManager.context, data.promptMsg, Toast.LENGTH_SHORT).show();
                this.loginManager.onCallback(1, this.statusCallback, null);
                return;
            case "retry":
                // The retry callback keeps this instance and the result, so the later choice can
                // still reach loginManager and statusCallback.
                LoginManager.showRetryDial(this.loginManager.context, data.promptMsg, new FaceVerifyRetryDialCallback(this, data));
                return;
            // An unknown nextAction returns without calling statusCallback.
            default:
                return;
        }
    }
}

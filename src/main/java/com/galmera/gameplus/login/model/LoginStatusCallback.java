/*
 * Maps a general server reply onto the status callback. Status 0 reports loginManager.state as it
 * stands, and any other status goes to onFailed with the server message; the reply body is never
 * read.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.GeneralModel;

public class LoginStatusCallback extends HttpDefaultCallback<GeneralModel> {
    private LoginManager loginManager;
    private StatusCallback statusCallback;

    public LoginStatusCallback(LoginManager loginManager, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.statusCallback = statusCallback;
    }

    @Override
    public void callback(int status, String message, GeneralModel data) {
        if (status == 0) {
            loginManager.onCallback(loginManager.state, statusCallback, null);
        } else {
            loginManager.onFailed(status, message, statusCallback);
        }
    }
}

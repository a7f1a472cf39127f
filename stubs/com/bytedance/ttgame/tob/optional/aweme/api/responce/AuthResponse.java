// Stand-in for the Douyin link (GBLink) SDK (not on Maven Central): the Douyin app's authorisation answer.
package com.bytedance.ttgame.tob.optional.aweme.api.responce;

public class AuthResponse {
    public static final int OK = 0;
    public static final int CANCEL = -2;
    public final int errorCode;
    public final String errorMsg;
    public final String authCode;

    public AuthResponse(int errorCode, String errorMsg, String authCode) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.authCode = authCode;
    }

    public boolean isSuccess() {
        return errorCode == OK && authCode != null && !authCode.isEmpty();
    }

    public boolean isCancel() {
        return errorCode == CANCEL;
    }

    @Override
    public String toString() {
        return "errorCode=" + errorCode + ", errorMsg=" + errorMsg;
    }
}

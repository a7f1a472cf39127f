// Stand-in for the TapTap SDK (not on Maven Central): a failed call.
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    public final int code;

    public TapTapException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "TapTapException{code=" + code + ", message=" + getMessage() + "}";
    }
}

// Stand-in for the QQ open SDK (com.tencent.tauth, not on Maven Central): the sign-in listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}

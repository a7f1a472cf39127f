// Stand-in for the Douyin link (GBLink) SDK (not on Maven Central): init result.
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}

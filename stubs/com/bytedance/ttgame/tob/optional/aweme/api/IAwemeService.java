// Stand-in for the Douyin link (GBLink) SDK (not on Maven Central): Douyin account authorisation.
package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;

public interface IAwemeService {
    void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate);

    /** 0 when the Douyin app was asked; 1 when authorisation is unavailable. */
    int authorize(Activity activity, String scope, AwemeAuthCallback callback);
}

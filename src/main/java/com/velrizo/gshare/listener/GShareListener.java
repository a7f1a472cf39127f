/*
 * Receives a share's outcome, tagged with the platform that produced it; the engines map their SDK
 * callbacks onto these methods.
 */
package com.velrizo.gshare.listener;

import com.velrizo.gshare.GSharePlatformType;

public interface GShareListener {
    void onComplete(GSharePlatformType platformType);

    void onError(GSharePlatformType platformType, String errorMsg);

    void onCancel(GSharePlatformType platformType);
}

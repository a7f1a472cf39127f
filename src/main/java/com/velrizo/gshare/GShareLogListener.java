package com.velrizo.gshare;

import android.app.Activity;

import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.util.GShareLogUtils;

/**
 * Logs each share result, then hands it to the caller's listener (which may be null).
 */
public class GShareLogListener implements GShareListener {

    private static final String TAG = "GShareLogListener";
    private final GShareListener m_listener;

    public GShareLogListener(Activity activity, GShareListener listener) {
        m_listener = listener;
    }

    @Override
    public void onComplete(GSharePlatformType platformType) {
        GShareLogUtils.i(TAG, "onComplete: " + platformType);
        if (null != m_listener) m_listener.onComplete(platformType);
    }

    @Override
    public void onError(GSharePlatformType platformType, String errorMsg) {
        GShareLogUtils.i(TAG, "onError: " + platformType + ", " + errorMsg);
        if (null != m_listener) m_listener.onError(platformType, errorMsg);
    }

    @Override
    public void onCancel(GSharePlatformType platformType) {
        GShareLogUtils.i(TAG, "onCancel: " + platformType);
        if (null != m_listener) m_listener.onCancel(platformType);
    }
}

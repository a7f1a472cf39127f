package com.velrizo.gshare;

import android.app.Activity;
import android.content.Intent;

import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_media.GShareBaseMedia;

/**
 * 各平台SDK分享引擎的基类: onCreate 传入平台配置, share 发起分享, onActivityResult 接收平台返回.
 */
public abstract class GShareBaseEngine {

    protected GSharePlatformConfig.GSharePlatform m_platform;

    public void onCreate(Activity activity, GSharePlatformConfig.GSharePlatform platform) {
        m_platform = platform;
    }

    public abstract void share(Activity activity, GShareBaseMedia media, GShareListener listener);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

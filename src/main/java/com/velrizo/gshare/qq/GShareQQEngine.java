/*
 * Builds a Bundle of QQ share parameters from a media object and hands it to the Tencent SDK.
 * onCreate must run first, because it creates m_tencent from the configured app ID. share then
 * picks the request type by platform and media class, and writes any bitmap to a JPEG under the
 * app's external files directory so QQ gets a local path. The IUiListener kept in m_uiListener
 * maps the SDK result onto the GShareListener and clears itself, and onActivityResult forwards
 * results only while one is pending.
 */
package com.velrizo.gshare.qq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velrizo.gshare.GShareBaseEngine;
import com.velrizo.gshare.GSharePlatformConfig;
import com.velrizo.gshare.GSharePlatformType;
import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_media.GShareBaseMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKImageMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKMusicMedia;
import com.velrizo.gshare.share_media.GShareWebMedia;
import com.velrizo.gshare.util.GShareBitmapUtils;

import java.util.ArrayList;

/**
 * QQ好友/QQ空间的SDK分享. QQ好友 takes image, web page and music; QQ空间 takes web pages. Images go
 * to QQ as local files. The result comes back through onActivityResult.
 */
public class GShareQQEngine extends GShareBaseEngine {

    /**
     * req_type values put into the Bundle: TYPE_DEFAULT for web pages on both platforms,
     * TYPE_AUDIO for music, TYPE_IMAGE for a lone image.
     */
    private static final int TYPE_DEFAULT = 1;      // 图文(QQ) / 图文(QQ空间)
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_IMAGE = 5;
    private Tencent m_tencent;
    /**
     * Non-null only between a share call and its first complete, error or cancel callback.
     */
    private IUiListener m_uiListener;

    @Override
    public void onCreate(Activity activity, GSharePlatformConfig.GSharePlatform platform) {
        super.onCreate(activity, platform);
        Tencent.setIsPermissionGranted(true);
        // The cast means this engine only accepts a GShareQQPlatform config; the instance is built
        // on the application context, not the activity.
        m_tencent = Tencent.createInstance(((GSharePlatformConfig.GShareQQPlatform) platform).getAppID(), activity.getApplicationContext());
    }

    @Override
    public void share(Activity activity, GShareBaseMedia media, final GShareListener listener) {
        final GSharePlatformType type = m_platform.getType();
        Bundle params = new Bundle();
        if (media instanceof GShareWebMedia) {
            GShareWebMedia web = (GShareWebMedia) media;
            putPage(params, TYPE_DEFAULT, web.getTitle(), web.getDescription(), web.getUrl());
            // Null when the page has no thumbnail or the write fails; the share still goes out,
            // just without an image.
            String thumb = saveToFile(activity, web.getThumb());
            // Qzone takes a list of paths under imageUrl; the list stays empty rather than holding
            // null when no thumbnail was saved.
            if (type == GSharePlatformType.QZONE_PLATFORM) {
                ArrayList<String> images = new ArrayList<>();
                if (null != thumb) images.add(thumb);
                params.putStringArrayList("imageUrl", images);
            } else {
                params.putString("imageLocalUrl", thumb);
            }
        } else if (type == GSharePlatformType.QQ_PLATFORM && media instanceof GShareVendorSDKImageMedia) {
            params.putInt("req_type", TYPE_IMAGE);
            params.putString("imageLocalUrl", saveToFile(activity, ((GShareVendorSDKImageMedia) media).getImage()));
        } else if (type == GSharePlatformType.QQ_PLATFORM && media instanceof GShareVendorSDKMusicMedia) {
            GShareVendorSDKMusicMedia music = (GShareVendorSDKMusicMedia) media;
            // Music reuses the page keys with the music URL as targetUrl, and also sends it as
            // audio_url.
            putPage(params, TYPE_AUDIO, music.getTitle(), music.getDescription(), music.getMusicUrl());
            params.putString("audio_url", music.getMusicUrl());
            params.putString("imageLocalUrl", saveToFile(activity, music.getThumb()));
        } else {
            // Example: Qzone with a GShareVendorSDKImageMedia reports the platform name followed
            // by 不支持分享图片。
            listener.onError(type, m_platform.getPlatformName() + "不支持分享" + media.getMediaName() + "。");
            return;
        }
        // Checked after the media is converted, so a bitmap file may already be on disk when this
        // error is reported.
        if (null == m_tencent) {
            listener.onError(type, "QQ分享初始化失败。");
            return;
        }
        // A new listener for each share replaces any pending one, so only the latest share's
        // GShareListener gets the result.
        m_uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                m_uiListener = null;
                listener.onComplete(type);
            }

            @Override
            public void onError(UiError e) {
                m_uiListener = null;
                listener.onError(type, e.errorMessage);
            }

            @Override
            public void onCancel() {
                m_uiListener = null;
                listener.onCancel(type);
            }

            @Override
            public void onWarning(int code) {
            }
        };
        if (type == GSharePlatformType.QZONE_PLATFORM) {
            m_tencent.shareToQzone(activity, params, m_uiListener);
        } else {
            m_tencent.shareToQQ(activity, params, m_uiListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive with no share pending are dropped instead of being passed to the SDK
        // with a null listener.
        if (null != m_uiListener) {
            Tencent.onActivityResultData(requestCode, resultCode, data, m_uiListener);
        }
    }

    /**
     * Writes the four keys shared by web and music requests.
     */
    private static void putPage(Bundle params, int reqType, String title, String summary, String targetUrl) {
        params.putInt("req_type", reqType);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
    }

    private static String saveToFile(Activity activity, Bitmap bitmap) {
        // The file name is the current millisecond time plus .jpg, so each share normally writes a
        // new file; nothing here deletes it afterwards.
        String path = activity.getExternalFilesDir(null) + "/" + System.currentTimeMillis() + ".jpg";
        // Returns null for a null bitmap or a failed write, as saveBitmapFile reports.
        return GShareBitmapUtils.saveBitmapFile(bitmap, path) ? path : null;
    }
}

/*
 * Converts a media object into a WeiboMultiMessage and sends it through an IWBAPI that onCreate
 * creates and registers for the configured app key. share fills the text, image, web-page or
 * video-source slot by media class, then stores a WbShareCallback that forwards to the
 * GShareListener before calling shareMessage. onActivityResult hands the returned Intent to
 * doResultIntent together with that callback. The API and callback are engine fields, so onCreate
 * must come before share, and the latest share's callback receives the result.
 */
package com.velrizo.gshare.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.velrizo.gshare.GShareBaseEngine;
import com.velrizo.gshare.GSharePlatformConfig;
import com.velrizo.gshare.GSharePlatformType;
import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_media.GShareBaseMedia;
import com.velrizo.gshare.share_media.GShareTextMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKImageMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKVideoMedia;
import com.velrizo.gshare.share_media.GShareWebMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 新浪微博的SDK分享: text, image, web page, and local video files. The result comes back through
 * onActivityResult.
 */
public class GShareSinaWBEngine extends GShareBaseEngine {

    private IWBAPI m_api;
    /**
     * The key m_api was registered with; onCreate rebuilds the API only when this key changes or
     * no API exists yet.
     */
    private String m_strAppKey;
    private WbShareCallback m_callback;

    @Override
    public void onCreate(Activity activity, GSharePlatformConfig.GSharePlatform platform) {
        super.onCreate(activity, platform);
        String appKey = ((GSharePlatformConfig.GShareSinaWBPlatform) platform).getAppKey();
        // Example: two onCreate calls with the same key register once; switching to another key
        // creates and registers a fresh API.
        if (null == m_api || !TextUtils.equals(appKey, m_strAppKey)) {
            m_strAppKey = appKey;
            m_api = WBAPIFactory.createWBAPI(activity);
            m_api.registerApp(activity, new AuthInfo(activity, appKey, "", "all"));
        }
    }

    @Override
    public void share(Activity activity, GShareBaseMedia media, final GShareListener listener) {
        // Fixed here, unlike the QQ and WeChat engines, which read the type from m_platform.
        final GSharePlatformType type = GSharePlatformType.SINA_WB_PLATFORM;
        WeiboMultiMessage message = new WeiboMultiMessage();
        if (media instanceof GShareTextMedia) {
            message.textObject = text(((GShareTextMedia) media).getText());
        } else if (media instanceof GShareVendorSDKImageMedia) {
            GShareVendorSDKImageMedia image = (GShareVendorSDKImageMedia) media;
            // The description travels as a separate text object alongside the image.
            message.textObject = text(image.getDescription());
            message.imageObject = new ImageObject();
            message.imageObject.setImageData(image.getImage());
        } else if (media instanceof GShareWebMedia) {
            GShareWebMedia web = (GShareWebMedia) media;
            WebpageObject page = new WebpageObject();
            page.identify = String.valueOf(System.currentTimeMillis());
            page.title = web.getTitle();
            page.description = web.getDescription();
            page.actionUrl = web.getUrl();
            // The description doubles as the page's default text.
            page.defaultText = web.getDescription();
            // The thumbnail is forced to 150x150 whatever its aspect ratio, then compressed to
            // JPEG at quality 85; with no thumb, thumbData stays unset.
            if (null != web.getThumb()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Bitmap.createScaledBitmap(web.getThumb(), 150, 150, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
                page.thumbData = out.toByteArray();
            }
            message.mediaObject = page;
        } else if (media instanceof GShareVendorSDKVideoMedia) {
            GShareVendorSDKVideoMedia video = (GShareVendorSDKVideoMedia) media;
            message.textObject = text(video.getDescription());
            message.videoSourceObject = new VideoSourceObject();
            message.videoSourceObject.videoPath = Uri.fromFile(new File(video.getVideoUrl()));
        } else {
            // Example: a GShareVendorSDKMusicMedia ends here with the platform name followed by
            // 不支持分享音乐。
            listener.onError(type, m_platform.getPlatformName() + "不支持分享" + media.getMediaName() + "。");
            return;
        }
        // The callback is stored rather than passed to shareMessage; it only runs once the host
        // forwards onActivityResult.
        m_callback = new WbShareCallback() {
            @Override
            public void onComplete() {
                listener.onComplete(type);
            }

            @Override
            public void onError(UiError error) {
                listener.onError(type, error.errorMessage);
            }

            @Override
            public void onCancel() {
                listener.onCancel(type);
            }
        };
        m_api.shareMessage(activity, message, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first share m_callback is null and results are ignored; it is never cleared,
        // so later results still reach the last share's listener.
        if (null != m_callback) {
            m_api.doResultIntent(data, m_callback);
        }
    }

    /**
     * Wraps a string in a TextObject; a null string is stored unchanged.
     */
    private static TextObject text(String text) {
        TextObject object = new TextObject();
        object.text = text;
        return object;
    }
}

/*
 * Turns a media object into a WXMediaMessage and sends it through an IWXAPI that onCreate creates
 * on the application context and registers under the configured app ID. share picks the WeChat
 * object by media class, adds a square thumbnail when one exists, and picks the timeline or
 * session scene by platform type. The listener learns only whether sendReq accepted the request.
 * unregisterReceiver drops both the receiver and the API, so onCreate has to run again before the
 * next share.
 */
package com.velrizo.gshare.weixin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrizo.gshare.GShareBaseEngine;
import com.velrizo.gshare.GSharePlatformConfig;
import com.velrizo.gshare.GSharePlatformType;
import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_media.GShareBaseMedia;
import com.velrizo.gshare.share_media.GShareTextMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKImageMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKLinkMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKMusicMedia;
import com.velrizo.gshare.share_media.GShareWebMedia;
import com.velrizo.gshare.util.GShareBaseUtility;

/**
 * 微信好友/朋友圈的SDK分享. The app registers with WeChat, and again whenever WeChat starts
 * (ACTION_REFRESH_WXAPP), until unregisterReceiver. onComplete means WeChat took the request.
 */
public class GShareWXEngine extends GShareBaseEngine {

    /**
     * Thumbnail edge in pixels; thumbs are scaled to a square of this size whatever their aspect
     * ratio.
     */
    private static final int THUMB_SIZE = 150;
    private IWXAPI m_api;
    /**
     * The app ID m_api was registered with, compared on each onCreate.
     */
    private String m_strAppID;
    private BroadcastReceiver m_refreshReceiver;

    @Override
    public void onCreate(Activity activity, GSharePlatformConfig.GSharePlatform platform) {
        super.onCreate(activity, platform);
        final String appID = ((GSharePlatformConfig.GShareWeiXinPlatform) platform).getAppID();
        // Same app ID and a live API: keep the existing registration and receiver, so a repeated
        // onCreate does nothing more.
        if (null != m_api && TextUtils.equals(appID, m_strAppID)) {
            return;
        }
        // Removes any receiver left from an earlier app ID before a new one is registered, so the
        // old one doesn't stay registered alongside it.
        unregisterReceiver(activity);
        m_strAppID = appID;
        m_api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appID, false);
        m_api.registerApp(appID);
        m_refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Uses the appID captured from this onCreate call, not the m_strAppID field.
                m_api.registerApp(appID);
            }
        };
        IntentFilter filter = new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP);
        // From Android 13 the exported flag is passed explicitly; older versions use the overload
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {   // sent by the WeChat app
            activity.getApplicationContext().registerReceiver(m_refreshReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.getApplicationContext().registerReceiver(m_refreshReceiver, filter);
        }
    }

    public void unregisterReceiver(Context context) {
        // Does nothing if no receiver is registered or context is null; otherwise it also nulls
        // m_api, so share needs a new onCreate after this.
        if (null != m_refreshReceiver && null != context) {
            context.getApplicationContext().unregisterReceiver(m_refreshReceiver);
            m_refreshReceiver = null;
            m_api = null;
        }
    }

    @Override
    public void share(Activity activity, GShareBaseMedia media, GShareListener listener) {
        // WEIXIN_CIRCLE_PLATFORM selects the timeline scene below; any other type selects the
        // session scene.
        GSharePlatformType type = m_platform.getType();
        WXMediaMessage msg = new WXMediaMessage();
        Bitmap thumb = null;
        if (media instanceof GShareTextMedia) {
            String text = ((GShareTextMedia) media).getText();
            msg.mediaObject = new WXTextObject(text);
            // The text doubles as the message description.
            msg.description = text;
        } else if (media instanceof GShareVendorSDKImageMedia) {
            GShareVendorSDKImageMedia imageMedia = (GShareVendorSDKImageMedia) media;
            msg.mediaObject = new WXImageObject(imageMedia.getImage());
            msg.description = imageMedia.getDescription();
            // The full image also serves as the thumbnail, scaled down below.
            thumb = imageMedia.getImage();
        } else if (media instanceof GShareVendorSDKLinkMedia) {
            GShareVendorSDKLinkMedia link = (GShareVendorSDKLinkMedia) media;
            if (media instanceof GShareWebMedia) {
                WXWebpageObject web = new WXWebpageObject();
                web.webpageUrl = link.getUrl();
                msg.mediaObject = web;
            } else if (media instanceof GShareVendorSDKMusicMedia) {
                WXMusicObject music = new WXMusicObject();
                music.musicUrl = link.getUrl();
                msg.mediaObject = music;
            } else {
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = link.getUrl();
                msg.mediaObject = video;
            }
            msg.title = link.getTitle();
            msg.description = link.getDescription();
            thumb = link.getThumb();
        } else {
            listener.onError(type, m_platform.getPlatformName() + "不支持分享" + media.getMediaName() + "。");
            return;
        }
        if (null != thumb) {
            // Example: a 600x300 thumb becomes 150x150, stretched vertically relative to its
            // width.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction is gshare plus the millisecond clock, e.g. gshare123; nothing here matches
        // responses against it.
        req.transaction = "gshare" + System.currentTimeMillis();
        req.message = msg;
        req.scene = type == GSharePlatformType.WEIXIN_CIRCLE_PLATFORM
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (m_api.sendReq(req)) {
            GShareBaseUtility.doLogger("wechat share request sent, scene: " + req.scene);
            listener.onComplete(type);
        } else {
            // A false return from sendReq is reported with the related app's name and covers both
            // a missing app and invalid content.
            listener.onError(type, m_platform.getRelatedAppName() + "未安装或分享内容不正确。");
        }
    }
}

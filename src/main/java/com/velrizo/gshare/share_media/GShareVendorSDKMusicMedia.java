/*
 * Music link media whose URL QQ sends as both targetUrl and audio_url and WeChat as musicUrl;
 * Weibo rejects it.
 */
package com.velrizo.gshare.share_media;

import android.graphics.Bitmap;

public class GShareVendorSDKMusicMedia extends GShareVendorSDKLinkMedia {

    public GShareVendorSDKMusicMedia(String musicUrl, String title, String description, Bitmap thumb) {
        super(musicUrl, title, description, thumb);
    }

    public String getMusicUrl() {
        return getUrl();
    }

    @Override
    public String getMediaName() {
        return "音乐";
    }
}

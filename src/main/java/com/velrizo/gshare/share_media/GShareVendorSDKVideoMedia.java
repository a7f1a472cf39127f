/*
 * Video media whose URL WeChat treats as a web link but Weibo reads as a local file path; QQ
 * rejects it.
 */
package com.velrizo.gshare.share_media;

import android.graphics.Bitmap;

public class GShareVendorSDKVideoMedia extends GShareVendorSDKLinkMedia {

    public GShareVendorSDKVideoMedia(String videoUrl, String title, String description, Bitmap thumb) {
        super(videoUrl, title, description, thumb);
    }

    public String getVideoUrl() {
        return getUrl();
    }

    @Override
    public String getMediaName() {
        return "视频";
    }
}

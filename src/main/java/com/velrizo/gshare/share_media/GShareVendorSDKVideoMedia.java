package com.velrizo.gshare.share_media;

import android.graphics.Bitmap;

public class GShareVendorSDKVideoMedia extends GShareBaseMedia {
    private final String m_strVideoUrl;
    private final String m_strTitle;
    private final String m_strDescription;
    private final Bitmap m_thumb;

    public GShareVendorSDKVideoMedia(String videoUrl, String title, String description, Bitmap thumb) {
        m_strVideoUrl = videoUrl;
        m_strTitle = title;
        m_strDescription = description;
        m_thumb = thumb;
    }

    public String getVideoUrl() {
        return m_strVideoUrl;
    }

    public String getTitle() {
        return m_strTitle;
    }

    public String getDescription() {
        return m_strDescription;
    }

    public Bitmap getThumb() {
        return m_thumb;
    }

    @Override
    public String getMediaName() {
        return "视频";
    }
}

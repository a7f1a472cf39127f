package com.velrizo.gshare.share_media;

import android.graphics.Bitmap;

public class GShareVendorSDKMusicMedia extends GShareBaseMedia {
    private final String m_strMusicUrl;
    private final String m_strTitle;
    private final String m_strDescription;
    private final Bitmap m_thumb;

    public GShareVendorSDKMusicMedia(String musicUrl, String title, String description, Bitmap thumb) {
        m_strMusicUrl = musicUrl;
        m_strTitle = title;
        m_strDescription = description;
        m_thumb = thumb;
    }

    public String getMusicUrl() {
        return m_strMusicUrl;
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
        return "音乐";
    }
}

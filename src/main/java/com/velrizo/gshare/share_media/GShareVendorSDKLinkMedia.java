/*
 * Final-field base for URL-based media; subclasses only choose the media name and add a URL alias
 * getter. The thumbnail may be null: every engine skips a missing thumb, and WeChat handles all
 * subclasses in one branch.
 */
package com.velrizo.gshare.share_media;

import android.graphics.Bitmap;

/**
 * 网页、音乐、视频分享共有的内容: 链接、标题、描述和缩略图.
 */
public abstract class GShareVendorSDKLinkMedia extends GShareBaseMedia {
    private final String m_strUrl;
    private final String m_strTitle;
    private final String m_strDescription;
    private final Bitmap m_thumb;

    protected GShareVendorSDKLinkMedia(String url, String title, String description, Bitmap thumb) {
        m_strUrl = url;
        m_strTitle = title;
        m_strDescription = description;
        m_thumb = thumb;
    }

    public String getUrl() {
        return m_strUrl;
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
}

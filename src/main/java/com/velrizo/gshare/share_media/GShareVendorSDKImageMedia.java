/*
 * Bitmap plus caption for vendor-SDK shares. QQ writes only the bitmap to a JPEG file, WeChat uses
 * it as both image and thumbnail, and Weibo sends the description as text.
 */
package com.velrizo.gshare.share_media;

import android.graphics.Bitmap;

public class GShareVendorSDKImageMedia extends GShareBaseMedia {
    private final Bitmap m_image;
    private final String m_strDescription;

    public GShareVendorSDKImageMedia(Bitmap image, String description) {
        m_image = image;
        m_strDescription = description;
    }

    public Bitmap getImage() {
        return m_image;
    }

    public String getDescription() {
        return m_strDescription;
    }

    @Override
    public String getMediaName() {
        return "图片";
    }
}

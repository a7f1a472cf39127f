/*
 * Web page link media, the only kind QQ shares to Qzone; all three engines accept it.
 */
package com.velrizo.gshare.share_media;

import android.graphics.Bitmap;

public class GShareWebMedia extends GShareVendorSDKLinkMedia {

    public GShareWebMedia(String url, String title, String description, Bitmap thumb) {
        super(url, title, description, thumb);
    }

    @Override
    public String getMediaName() {
        return "网页";
    }
}

/*
 * Plain-text media holding one final string; the WeChat and Weibo engines accept it, while the QQ
 * engine reports it unsupported.
 */
package com.velrizo.gshare.share_media;

public class GShareTextMedia extends GShareBaseMedia {
    private final String m_strText;

    public GShareTextMedia(String text) {
        m_strText = text;
    }

    public String getText() {
        return m_strText;
    }

    @Override
    public String getMediaName() {
        return "文本";
    }
}

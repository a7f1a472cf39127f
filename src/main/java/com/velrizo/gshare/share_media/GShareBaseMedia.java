/*
 * Abstract root that the share engines dispatch on with instanceof checks.
 */
package com.velrizo.gshare.share_media;

/**
 * 分享媒体的基类; getMediaName 是出错提示里的媒体名称.
 */
public abstract class GShareBaseMedia {
    public abstract String getMediaName();
}

/*
 * Mutable holder: the description and paths are set after construction, and getMediaPaths returns
 * the live list, so anything added to it changes this media. Paths keep insertion order and allow
 * duplicates.
 */
package com.velrizo.gshare.share_media;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统分享的媒体: 本地文件路径加描述, getMediaType 是发送 Intent 的 MIME 类型.
 */
public abstract class GShareSystemPrimalMedia extends GShareBaseMedia {
    private String m_strDescription;
    private final List<String> m_lstMediaPaths = new ArrayList<>();

    public void setDescription(String description) {
        m_strDescription = description;
    }

    public String getDescription() {
        return m_strDescription;
    }

    public void addMediaPath(String path) {
        m_lstMediaPaths.add(path);
    }

    public List<String> getMediaPaths() {
        return m_lstMediaPaths;
    }

    public abstract String getMediaType();
}

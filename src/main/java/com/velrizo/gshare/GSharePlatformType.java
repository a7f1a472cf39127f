/*
 * Identifies share targets; engines and listeners tag each result with one.
 */
package com.velrizo.gshare;

/**
 * 分享平台类型; SDK_CHOOSE_PLATFORM 先弹出平台选择框.
 */
public enum GSharePlatformType {
    WEIXIN_PLATFORM,
    WEIXIN_CIRCLE_PLATFORM,
    QQ_PLATFORM,
    QZONE_PLATFORM,
    SINA_WB_PLATFORM,
    SDK_CHOOSE_PLATFORM
}

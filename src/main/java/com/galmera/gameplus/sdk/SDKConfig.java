/*
 * Holds shared static auth values read by DyGBLinkSdk's auth delegate.
 */
package com.galmera.gameplus.sdk;

public class SDKConfig {
    //抖音联运sdk使用
    public static String douYinAccessToken = "";
    public static String douYinOpenId = "";
}

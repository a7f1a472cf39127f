package com.velrizo.sdk;

/**
 * SDK版本信息
 *
 */
public class Version {
    /**
     * GHOME SDK 版本号, 格式 (9.9.9.9)
     */
    public static final String VERSION = "5.0.0.2";
}

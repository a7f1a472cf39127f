/*
 * Stores a fill-real-info flag through init; getSupportFillRealInfo returns it only while used is
 * true.
 */
package com.galmera.gameplus.config;

/**
 * 沙盒模式配置
 */
public class Sandbox {

    private static boolean fillRealInfo = false;
    public static boolean used = false;

    public static void init(boolean fRealInfo) {
        fillRealInfo = fRealInfo;
    }

    public static boolean getSupportFillRealInfo() {
        return used ? fillRealInfo : false;
    }
}

/*
 * Maps each supported channel to the NUWA_APP_CHANNEL metadata string that NuWaSdk.init compares
 * against to pick a stat type.
 */
package com.galmera.gameplus.sdk;

public enum NuWaChannelType {
    CHANNEL_TYPE_BYTEDANCE("zy_nuwa_plugin_bytedance"),
    CHANNEL_TYPE_GDT("zy_nuwa_plugin_gdt"),
    CHANNEL_TYPE_BAIDU("zy_nuwa_plugin_baidu"),
    CHANNEL_TYPE_UC("zy_nuwa_plugin_uc"),
    CHANNEL_TYPE_KS("zy_nuwa_plugin_ks");


    public final String channelName;

    NuWaChannelType(String channelName) {
        this.channelName = channelName;
    }
}

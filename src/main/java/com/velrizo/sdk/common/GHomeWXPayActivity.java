package com.velrizo.sdk.common;

/**
 * Holds the listener that the WeChat pay result activity (wxapi.WXPayEntryActivity) hands its
 * intents to. A static registry, not an Activity: an Activity cannot declare a static destroy().
 */
public final class GHomeWXPayActivity {

    private static GHomeActivityListener listener;

    private GHomeWXPayActivity() {
    }

    public static void setWXPayListener(GHomeActivityListener wxPayListener) {
        listener = wxPayListener;
    }

    public static GHomeActivityListener getWXPayListener() {
        return listener;
    }

    public static void destroy() {
        listener = null;
    }
}

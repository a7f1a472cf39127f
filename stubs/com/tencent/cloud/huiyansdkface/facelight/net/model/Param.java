// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): the app id and order of the current check.
package com.tencent.cloud.huiyansdkface.facelight.net.model;

public class Param {
    private static String appId = "";
    private static String orderNo = "";

    public static void set(String app, String order) {
        appId = app;
        orderNo = order;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getOrderNo() {
        return orderNo;
    }
}

/*
 * Holds six device and app identifiers, set once in the constructor and exposed only through
 * getters. Any of them may be null, since the constructor checks none.
 */
package com.zy.nuwa.ab;

/**
 * The device and app identifiers sent with every NuWa request.
 */
public class BaseParams {
    private final String androidId;
    private final String oaid;
    private final String imei1;
    private final String imei2;
    private final String deviceId;
    private final String appUuid;

    /**
     * All six parameters are Strings, so two swapped arguments still compile; their order has to
     * match the fields.
     */
    public BaseParams(String androidId, String oaid, String imei1, String imei2, String deviceId, String appUuid) {
        this.androidId = androidId;
        this.oaid = oaid;
        this.imei1 = imei1;
        this.imei2 = imei2;
        this.deviceId = deviceId;
        this.appUuid = appUuid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppUuid() {
        return appUuid;
    }
}

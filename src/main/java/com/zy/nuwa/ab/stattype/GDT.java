/*
 * Keeps an id, secret and channel and returns all three as a new map on each params() call.
 */
package com.zy.nuwa.ab.stattype;

import java.util.HashMap;

public class GDT implements IStatType {

    private String appId;
    private String appSecret;
    private String channel;

    /**
     * Arguments are stored as given; HashMap accepts nulls, so a missing value appears as a null
     * entry.
     */
    public GDT(String appId, String appSecret, String channel) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.channel = channel;
    }

    @Override
    public HashMap<String, String> params() {
        HashMap<String, String> dic = new HashMap<>();
        dic.put("GDT_ID", appId);
        dic.put("GDT_KEY", appSecret);
        dic.put("CHANNEL", channel);
        return dic;
    }
}

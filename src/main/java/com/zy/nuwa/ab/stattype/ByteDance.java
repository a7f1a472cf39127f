/*
 * Returns an app id and channel as a new map on each call; the CHANNEL key is also used by other
 * IStatType classes, so merging several maps keeps the last value.
 */
package com.zy.nuwa.ab.stattype;

import java.util.HashMap;

public class ByteDance implements IStatType {
    private String appId;
    private String channel;

    public ByteDance(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    @Override
    public HashMap<String, String> params() {
        HashMap<String, String> dic = new HashMap<>();
        dic.put("T_APPID", appId);
        dic.put("CHANNEL", channel);
        return dic;
    }
}

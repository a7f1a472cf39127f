/*
 * Keeps an app id, name and channel and returns them as a new three-entry map on each params()
 * call.
 */
package com.zy.nuwa.ab.stattype;

import java.util.HashMap;

public class KuaiShou implements IStatType {
    private String appId;
    private String appName;
    private String channel;

    /**
     * Arguments are stored unchecked, so null values pass straight into the returned map.
     */
    public KuaiShou(String appId, String appName, String channel) {
        this.appId = appId;
        this.appName = appName;
        this.channel = channel;
    }

    @Override
    public HashMap<String, String> params() {
        HashMap<String, String> dic = new HashMap<>();
        dic.put("K_APPID", appId);
        dic.put("K_APPNAME", appName);
        dic.put("CHANNEL", channel);
        return dic;
    }
}

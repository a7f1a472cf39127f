/*
 * Returns two app identifiers as a new map under fixed BD_ keys on every call; values are stored
 * as passed, so null arguments become null entries.
 */
package com.zy.nuwa.ab.stattype;

import java.util.HashMap;

public class Baidu implements IStatType {

    private String appId;
    private String appName;

    public Baidu(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    @Override
    public HashMap<String, String> params() {
        HashMap<String, String> dic = new HashMap<>();
        dic.put("BD_APPID", appId);
        dic.put("BD_APPNAME", appName);
        return dic;
    }
}

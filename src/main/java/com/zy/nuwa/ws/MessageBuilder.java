package com.zy.nuwa.ws;

import com.zy.nuwa.util.JsonUtils;

import java.util.HashMap;

/**
 * Builds a message shaped {"type": action, "data": {...}} and serialises it with fastjson.
 */
public class MessageBuilder {
    private HashMap<String, Object> map;
    private HashMap<String, Object> data;

    private MessageBuilder(String action) {
        map = new HashMap<String, Object>();
        data = new HashMap<String, Object>();

        map.put("type", action);
        // The data map is stored by reference, so later put calls still appear in toMsg.
        map.put("data", data);
    }

    public static MessageBuilder create(String action) {
        return new MessageBuilder(action);
    }

    public MessageBuilder put(String k, Object v) {
        // A repeated key overwrites the earlier value.
        data.put(k, v);
        return this;
    }

    public String toMsg() {
        return JsonUtils.toJson(map);
    }
}

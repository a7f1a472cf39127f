/*
 * Fluent builder over one HashMap: on() starts empty, every put returns the same builder, and
 * later puts overwrite earlier keys.
 */
package com.zy.nuwa.net;

import java.util.HashMap;

public class ParamsX {

    private ParamsX() {
    }

    private final HashMap<String, Object> map = new HashMap<>();

    public static ParamsX on() {
        return new ParamsX();
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, Object> map() {
        return map;
    }

    public ParamsX put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public ParamsX put(HashMap<String, Object> dic) {
        this.map.putAll(dic);
        return this;
    }
}

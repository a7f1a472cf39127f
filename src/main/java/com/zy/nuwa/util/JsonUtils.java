package com.zy.nuwa.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * Thin wrappers over fastjson's JSON class.
 */
public class JsonUtils {
    /**
     * The TypeReference overload keeps generic arguments such as HashMap<String, String>, which a
     * plain Class cannot carry.
     */
    public static <T> T fromJson(String data, TypeReference<T> typeReference) {
        return JSON.parseObject(data, typeReference);
    }

    public static <T> T fromJson(String str, Class<T> clz) {
        return JSON.parseObject(str, clz);
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> List<T> toList(String obj, Class<T> clz) {
        return JSON.parseArray(obj, clz);
    }
}

/*
 * Helpers between JSON text and Java maps or models. The bind methods delegate to ObjectMapper.
 * bindJsonAMap merges a string map into parsed JSON, and getUrlStringFromJson flattens that result
 * into query form. getValue looks up a top-level key case-insensitively, and the two map-to-JSON
 * methods serialize the non-null entries.
 */
package com.galmera.gameplus.utils;

import com.galmera.gameplus.utils.json.ObjectMapper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    //绑定中间层
    public static <T> T bindData(Object obj, Class<T> classOfT){
        // Passes obj.toString(), so obj must be non-null and its string form must be the JSON text
        // that ObjectMapper parses.
        return ObjectMapper.bindModel(obj.toString(), classOfT);
    }

    //绑定中间层
    public static <T> List<T> bindDataList(Object obj, Class<T> classOfT){
        return ObjectMapper.bindModelList(obj.toString(), classOfT);
    }

    public static Map bindDataToModel(String obj) {
        return ObjectMapper.bindDataToMap(obj);
    }

    /**
     * Entries from data override keys already present in json, while null values are skipped and
     * leave any existing value. For example, json {"a":"1"} with data {a:"2", b:null} gives
     * {"a":"2"}. Invalid json returns an empty object, so data is dropped as well.
     */
    public static JSONObject bindJsonAMap(String json, Map<String, String> data) {
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            if(data!=null){
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    if (obj.has(entry.getKey()) && entry.getValue()!= null) { // 移除data中存在的key
                        obj.remove(entry.getKey());
                    }
                    if(entry.getValue()!=null){
                        obj.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            obj= new JSONObject();
        }
        return obj;
    }

    /**
     * Values are appended without URL encoding, in the order obj.keys() yields them. For example,
     * {"a":"1"} merged with {b:"2"} gives a=1&b=2, or b=2&a=1. If getString fails partway, the
     * pairs built so far are returned.
     */
    public static String getUrlStringFromJson(String json, Map<String, String> data) {
        JSONObject obj = bindJsonAMap(json, data);
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        try {
            Iterator<String> i = obj.keys();
            while (i.hasNext()) {
                String k = i.next();
                String v = obj.getString(k);
                if (first) {
                    first = false;
                    sb.append(k);
                } else {
                    sb.append("&").append(k);
                }
                sb.append("=").append(v);
            }
        } catch (Exception e) {
            return sb.toString();
        }
        return sb.toString();
    }

    /**
     * Returns the value of the first top-level key that matches ignoring case, as a string.
     * Returns null when either argument is null, the json is invalid, or no key matches.
     */
    public static String getValue(String json, String key) {
        if (json != null && key != null) {
            try {
                JSONObject obj = new JSONObject(json);
                for (Iterator key1 = obj.keys(); key1.hasNext(); ) {
                    String                  string = key1.next().toString();
                    if (string.equalsIgnoreCase(key)) {
                        return obj.get(string).toString();
                    }
                }
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * A null map gives "{}" and null values are omitted. If put rejects a value, for example a
     * non-finite number, the result is an empty string.
     */
    public static String mapToJson(Map<String, Object> cp) {
        try {
            JSONObject json = new JSONObject();
            if (cp != null) {
                for (Map.Entry<String, Object> entry : cp.entrySet()) {
                    if(entry.getValue()!=null){
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            return json.toString();
        } catch (JSONException  e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * String-valued counterpart of mapToJson, with the same null handling.
     */
    public static String strMapToJson(Map<String, String> cp) {
        try {
            JSONObject json = new JSONObject();
            if (cp != null) {
                for (Map.Entry<String, String> entry : cp.entrySet()) {
                    if(entry.getValue()!=null){
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            return json.toString();
        } catch (JSONException  e) {
            e.printStackTrace();
        }
        return "";
    }
}

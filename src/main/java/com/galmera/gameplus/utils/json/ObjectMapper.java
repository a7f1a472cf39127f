package com.galmera.gameplus.utils.json;

import com.galmera.gameplus.utils.gson.GsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObjectMapper {

    public static <T> T bindModel(String json, Class<T> classOfT) {
        return GsonUtil.fromJson(json, classOfT);
    }

    public static <T> List<T> bindModelList(String json, Class<T> classOfT) {
        return GsonUtil.fromJson(json, TypeToken.getParameterized(List.class, classOfT).getType());
    }

    /**
     * A JSON object's top-level entries as Strings: numbers and booleans as text, nested objects and
     * arrays as JSON text, JSON null as null. Anything but a JSON object gives null.
     */
    public static Map bindDataToMap(String json) {
        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            Map<String, String> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                JsonElement v = e.getValue();
                map.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}

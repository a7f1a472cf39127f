/*
 * Produces request signatures by passing lowercased input to MD5Util.md5 and uppercasing the
 * result, built either from concatenated strings plus a trailing key or from a map serialized as a
 * key-sorted query string.
 */
package com.galmera.gameplus.utils;

import com.galmera.gameplus.utils.security.MD5Util;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignUtil {

    public static String sign(Map<String, String> map) {
        // Resolves to the varargs overload with the query string as the key and no data, so only
        // the lowercased query string is hashed.
        return sign(toSortedQueryString(map));
    }

    public static String sign(String key, String... datas) {
        StringBuffer buf = new StringBuffer();
        for (String data :
                datas) {
            buf.append(data);
        }
        return MD5Util.md5(
                (buf.toString() + key).toLowerCase()).toUpperCase();
    }

    public static String paySign(Map<String, String> map, String key) {
        // The key wraps the query string on both sides, e.g. key "k" and {a=1} hash "ka=1k".
        return MD5Util.md5(
                (key + toSortedQueryString(map) + key).toLowerCase()).toUpperCase();

    }

    public static String toSortedQueryString(Map<String, String> map) {
        StringBuffer buf = new StringBuffer();
        // The TreeMap orders entries by key, so {b=2, a=1, c=null} becomes "a=1&b=2&c="; null
        // values are written as empty.
        TreeMap<String, String> temp = new TreeMap<String, String>(map);
        Set<Map.Entry<String, String>> entrys = (Set<Map.Entry<String, String>>) temp.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            if (buf.length() > 1) {
                buf.append("&");
            }
            buf.append(entry.getKey());
            buf.append("=");
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            buf.append(value);
        }
        return buf.toString();
    }

}

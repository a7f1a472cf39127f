/*
 * Null-safe string helpers. str2Long returns the default for null, empty or unparsable text; for
 * example, str2Long("12x", 0) gives 0 and str2Long(" 5", 0) gives 0 because spaces fail parsing.
 */
package com.galmera.gameplus.sdk.glibutil;

public class StringUtils {

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * 将String转换为Long
     * @param str
     * @param defaultValue
     * @return
     */
    public static long str2Long(String str, long defaultValue){
        if(null == str || str.isEmpty()) return defaultValue;

        long result = defaultValue;
        try {
            result = Long.parseLong(str);
        } catch (Exception e) {
        }
        return result;
    }
}

package com.galmera.gameplus.utils;

/** The SDK's string helpers; isEmpty and str2Long come from the sdk.glibutil copy. */
public class StringUtils extends com.galmera.gameplus.sdk.glibutil.StringUtils {

    /** True for null or "". */
    public static boolean isNull(String s) {
        return isEmpty(s);
    }

    public static boolean isNULL(String s) {
        return isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True for null, "" or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** True when s is one or more decimal digits. */
    public static boolean isNumber(String s) {
        return s != null && s.matches("[0-9]+");
    }

    public static int str2Int(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** At most maxLen leading characters of s; null gives "". */
    public static String getSubString(String s, int maxLen) {
        if (s == null) return "";
        return s.length() > maxLen ? s.substring(0, maxLen) : s;
    }
}
